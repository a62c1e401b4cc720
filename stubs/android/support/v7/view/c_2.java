package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Stands in for appcompat's ActionMode.Callback, known to the app by its shrunk name `c` (written
 * c_2); p.startSupportActionMode hands it on to the framework's action mode.
 */
public interface c_2 {
    boolean onCreateActionMode(b_2 mode, Menu menu);

    boolean onPrepareActionMode(b_2 mode, Menu menu);

    boolean onActionItemClicked(b_2 mode, MenuItem item);

    void onDestroyActionMode(b_2 mode);
}
