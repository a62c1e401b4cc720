package android.support.v7.a;

import android.app.ActionBar;

/**
 * Stands in for appcompat's ActionBar (shrunk name `a`), with the shrunk method names the app
 * calls, each handing on to the framework's ActionBar.
 */
public class a {
    private ActionBar myActionBar;

    a(ActionBar actionBar) {
        myActionBar = actionBar;
    }

    /** setDisplayHomeAsUpEnabled(value) */
    public void a(boolean value) {
        myActionBar.setDisplayHomeAsUpEnabled(value);
    }

    /** setTitle(title) */
    public void a(CharSequence title) {
        myActionBar.setTitle(title);
    }

    /** setElevation(elevation) */
    public void a(float elevation) {
        myActionBar.setElevation(elevation);
    }

    /** hide() */
    public void b() {
        myActionBar.hide();
    }
}
