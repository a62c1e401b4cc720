package android.support.v4.g;

import android.preference.PreferenceFragment;

/**
 * Stands in for the support preference fragment known to the app by its shrunk name `a`
 * (written a_2): the framework's PreferenceFragment does the work (addPreferencesFromResource,
 * findPreference), hosted through the stand-in fragment manager `ae`.
 */
public class a_2 extends PreferenceFragment {
}
