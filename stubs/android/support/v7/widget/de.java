package android.support.v7.widget;

import android.view.View;

/**
 * Stands in for the support library's RecyclerView.ViewHolder, known to the app by its shrunk
 * name `de`: holds the view of one item of a RecyclerView.
 */
public abstract class de {
    public final View itemView;

    /**
     * Where the item view stood before a move, for the item animator; set by RecyclerView.
     */
    int myMoveFromX;
    int myMoveFromY;

    /**
     * A null view is kept here; the support library's ViewHolder throws on it.
     */
    public de(View itemView) {
        this.itemView = itemView;
    }
}
