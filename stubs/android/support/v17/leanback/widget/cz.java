package android.support.v17.leanback.widget;

/**
 * Stands in for leanback's SearchOrbView.Colors, known to the app by its shrunk name `cz`: the
 * colour of an orb.
 */
public class cz {
    public final int color;

    public cz(int color) {
        this.color = color;
    }
}
