package android.support.v17.leanback.widget;

/**
 * Stands in for leanback's Row, known to the app by its shrunk name `cq`: one row of a list of
 * rows, with its header item.
 */
public class cq {
    private final bc myHeaderItem;

    public cq(bc headerItem) {
        myHeaderItem = headerItem;
    }

    /** getHeaderItem() */
    public final bc d() {
        return myHeaderItem;
    }
}
