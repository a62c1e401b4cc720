/*
 * Base for the settings activities in this package; the screens shown here extend it and place
 * their own preference fragment.
 */
package yo.host.ui.options;

import android.os.Bundle;
import android.support.v7.a.p;

public class AbstractSettingsActivity extends p {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
