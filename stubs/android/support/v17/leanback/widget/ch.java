package android.support.v17.leanback.widget;

import android.view.View;

/**
 * Stands in for leanback's Presenter.ViewHolder, known to the app by its shrunk name `ch`: the
 * view a presenter made for an item.
 */
public class ch {
    public final View view;

    public ch(View view) {
        this.view = view;
    }
}
