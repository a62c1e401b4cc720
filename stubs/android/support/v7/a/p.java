package android.support.v7.a;

import android.app.ActionBar;
import android.support.v4.app.y;
import android.support.v7.view.b_2;
import android.support.v7.view.c_2;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stands in for appcompat's AppCompatActivity, known to the app by its shrunk name `p`: a
 * FragmentActivity (`y`) whose support action bar hands on to the framework's action bar, which
 * the activity's theme provides.
 */
public class p extends y {
    private a mySupportActionBar;

    /** getSupportActionBar(); null when the theme has no action bar */
    public a getSupportActionBar() {
        if (mySupportActionBar == null) {
            ActionBar actionBar = getActionBar();
            if (actionBar == null) return null;
            mySupportActionBar = new a(actionBar);
        }
        return mySupportActionBar;
    }

    /** supportRequestWindowFeature(featureId) */
    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    /** startSupportActionMode(callback), handed on to the framework's action mode */
    public void startSupportActionMode(final c_2 callback) {
        // AppCompatActivity returns the started mode; here the caller gets it only through the
        // callbacks.
        startActionMode(new ActionMode.Callback() {
            private b_2 mySupportMode;

            private b_2 wrap(ActionMode mode) {
                if (mySupportMode == null) mySupportMode = new b_2(mode);
                return mySupportMode;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return callback.onCreateActionMode(wrap(mode), menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(wrap(mode), menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(wrap(mode), item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(wrap(mode));
            }
        });
    }
}
