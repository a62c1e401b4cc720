package android.support.v17.leanback.widget;

import android.view.ViewGroup;

/**
 * Stands in for leanback's Presenter, known to the app by its shrunk name `cg`: makes the view of
 * an item and binds items to it.
 */
public abstract class cg {

    public abstract ch onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ch viewHolder, Object item);

    public abstract void onUnbindViewHolder(ch viewHolder);
}
