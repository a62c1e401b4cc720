package android.support.v7.widget;

/**
 * Stands in for appcompat's SearchView.OnQueryTextListener, known to the app by its shrunk name
 * `dp`: the framework's listener of the same two methods, so the stand-in SearchView takes it as
 * it is.
 */
public interface dp extends android.widget.SearchView.OnQueryTextListener {
}
