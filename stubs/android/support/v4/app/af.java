package android.support.v4.app;

/**
 * Stands in for support-v4's FragmentManager.OnBackStackChangedListener, known to the app by its
 * shrunk name `af`; ae hands it on to the framework's listener.
 */
public interface af {
    void onBackStackChanged();
}
