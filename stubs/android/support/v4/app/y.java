package android.support.v4.app;

import android.app.Activity;

/**
 * Stands in for support-v4's FragmentActivity, known to the app by its shrunk name `y`: an
 * activity whose support fragment manager hands on to the framework's own fragment manager.
 */
public class y extends Activity {
    private ae mySupportFragmentManager;

    /** getSupportFragmentManager() */
    public ae getSupportFragmentManager() {
        if (mySupportFragmentManager == null) {
            mySupportFragmentManager = new ae(getFragmentManager());
        }
        return mySupportFragmentManager;
    }
}
