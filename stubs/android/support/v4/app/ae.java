package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Stands in for support-v4's FragmentManager, known to the app by its shrunk name `ae`, with the
 * shrunk method names the app calls, each handing on to the framework's FragmentManager.
 */
public class ae {
    private FragmentManager myManager;

    ae(FragmentManager manager) {
        myManager = manager;
    }

    /** beginTransaction() */
    public ak a() {
        return new ak(myManager.beginTransaction());
    }

    /** findFragmentById(id) */
    public Fragment a(int id) {
        return myManager.findFragmentById(id);
    }

    /** popBackStack(name, flags) */
    public void a(String name, int flags) {
        myManager.popBackStack(name, flags);
    }

    /** popBackStack() */
    public void b() {
        myManager.popBackStack();
    }

    /** addOnBackStackChangedListener(listener) */
    public void a(final af listener) {
        myManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                listener.onBackStackChanged();
            }
        });
    }
}
