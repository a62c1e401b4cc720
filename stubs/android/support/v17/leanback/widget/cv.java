package android.support.v17.leanback.widget;

import android.view.View;

/**
 * Stands in for leanback's RowPresenter.ViewHolder, known to the app by its shrunk name `cv`: the
 * view of a row, the row bound to it and the listener its item clicks go to.
 */
public class cv extends ch {
    cq myRow;
    private cb myOnItemViewClickedListener;

    public cv(View view) {
        super(view);
    }

    public final cq getRow() {
        return myRow;
    }

    public final void setOnItemViewClickedListener(cb listener) {
        myOnItemViewClickedListener = listener;
    }

    public final cb getOnItemViewClickedListener() {
        return myOnItemViewClickedListener;
    }

    /**
     * Gives an item view of the row the row's activated state.
     */
    public final void syncActivatedStatus(View itemView) {
        itemView.setActivated(view.isActivated());
    }
}
