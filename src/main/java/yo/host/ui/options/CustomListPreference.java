package yo.host.ui.options;

import android.content.Context;
import android.preference.ListPreference;

/**
 * A list row made in code for one unit aspect or the pressure level. Its value belongs to the
 * UnitManager, which the units screen fills it from and applies it to, so the row keeps nothing
 * in the shared preferences under its key.
 */
public class CustomListPreference extends ListPreference {

	public CustomListPreference(Context context) {
		super(context);
		// Without this, choosing a value would also write it to the shared preferences under the
		// row's key.
		setPersistent(false);
	}
}
