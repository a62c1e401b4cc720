package android.support.v17.leanback.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Stands in for leanback's ObjectAdapter, known to the app by its shrunk name `bv`: a list of
 * items, all shown by one presenter, that tells its observers (the framework's DataSetObserver)
 * when the items change.
 */
public abstract class bv {
    private final cg myPresenter;
    private final DataSetObservable myObservable = new DataSetObservable();

    protected bv(cg presenter) {
        myPresenter = presenter;
    }

    public final cg getPresenter() {
        return myPresenter;
    }

    /** size() */
    public abstract int a();

    public abstract Object get(int position);

    public final void registerObserver(DataSetObserver observer) {
        myObservable.registerObserver(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        myObservable.unregisterObserver(observer);
    }

    protected final void notifyChanged() {
        myObservable.notifyChanged();
    }
}
