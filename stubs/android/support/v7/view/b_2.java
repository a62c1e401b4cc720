package android.support.v7.view;

import android.view.ActionMode;
import android.view.MenuInflater;

/**
 * Stands in for appcompat's ActionMode, known to the app by its shrunk name `b` (written b_2),
 * with the shrunk method names the app calls, each handing on to the framework's ActionMode.
 */
public class b_2 {
    private ActionMode myMode;

    public b_2(ActionMode mode) {
        myMode = mode;
    }

    /** getMenuInflater() */
    public MenuInflater a() {
        return myMode.getMenuInflater();
    }

    /** finish() */
    public void c() {
        myMode.finish();
    }
}
