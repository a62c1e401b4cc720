package android.support.v17.leanback.widget;

import android.view.ViewGroup;

/**
 * Stands in for leanback's RowPresenter, known to the app by its shrunk name `ct`: a presenter of
 * rows (cq), whose subclasses make and bind the row views. Rows are drawn without header views
 * and without a select effect here, and no transitions freeze them.
 */
public abstract class ct extends cg {

    /**
     * The app shows its rows without headers (null).
     */
    public final void setHeaderPresenter(cg headerPresenter) {
    }

    protected abstract cv createRowViewHolder(ViewGroup parent);

    /**
     * Called once for a new row view holder.
     */
    protected void initializeRowViewHolder(cv holder) {
    }

    protected void onBindRowViewHolder(cv holder, Object item) {
        holder.myRow = (cq) item;
    }

    protected void onUnbindRowViewHolder(cv holder) {
        holder.myRow = null;
    }

    protected void onSelectLevelChanged(cv holder) {
    }

    public void freeze(cv holder, boolean freeze) {
    }

    public boolean isUsingDefaultSelectEffect() {
        return true;
    }

    @Override
    public final ch onCreateViewHolder(ViewGroup parent) {
        cv holder = createRowViewHolder(parent);
        initializeRowViewHolder(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(ch viewHolder, Object item) {
        onBindRowViewHolder((cv) viewHolder, item);
    }

    @Override
    public final void onUnbindViewHolder(ch viewHolder) {
        onUnbindRowViewHolder((cv) viewHolder);
    }
}
