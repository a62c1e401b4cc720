package android.support.v17.leanback.widget;

import java.util.ArrayList;

/**
 * Stands in for leanback's ArrayObjectAdapter, known to the app by its shrunk name `b` (written
 * b_2): an ObjectAdapter over a list of items.
 */
public class b_2 extends bv {
    private final ArrayList<Object> myItems = new ArrayList<Object>();

    public b_2(cg presenter) {
        super(presenter);
    }

    /** add(item) */
    public void a(Object item) {
        myItems.add(item);
        notifyChanged();
    }

    /** clear() */
    public void b() {
        myItems.clear();
        notifyChanged();
    }

    /** size() */
    @Override
    public int a() {
        return myItems.size();
    }

    @Override
    public Object get(int position) {
        return myItems.get(position);
    }
}
