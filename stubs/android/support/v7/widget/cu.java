package android.support.v7.widget;

/**
 * Stands in for the support library's RecyclerView.OnScrollListener, known to the app by its
 * shrunk name `cu`. RecyclerView reports its scrolls through onScrolled; it scrolls at once (no
 * fling or smooth scroll), so the scroll state does not change.
 */
public abstract class cu {

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
