package android.support.v17.leanback.widget;

/**
 * Stands in for leanback's HeaderItem, known to the app by its shrunk name `bc`: the name a row
 * shows.
 */
public class bc {
    private final String myName;

    public bc(String name) {
        myName = name;
    }

    public final String getName() {
        return myName;
    }
}
