/*
 * Hosts a settings screen for picking the current weather provider, the forecast provider, and
 * whether NWS forecasts are used for the USA. The fragment fills two lists with fixed provider ids
 * and with labels from the weather manager. It loads the stored options on start, updates each
 * list's summary as it changes, and writes all three choices back on pause. An empty id stands for
 * the default provider in the lists and is stored as null.
 */
package yo.host.ui.options;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.g.a_2;

import java.util.Arrays;
import java.util.List;

import rs.lib.D;
import rs.lib.locale.RsLocale;
import rs.lib.util.RsUtil;

import yo.app.R;
import yo.host.model.options.OptionsWeather;
import yo.lib.model.weather.WeatherManager;

public class WeatherSettingsActivity extends AbstractSettingsActivity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is added only on a fresh start; on recreation the fragment manager restores
		// the existing one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
		}
		setTitle(RsLocale.get("Weather"));
	}

	public static class MyFragment extends a_2 implements Preference.OnPreferenceChangeListener {
		private static final String DEFAULT = "";
		/**
		 * DEFAULT is first in both value arrays, so index 0 is the default provider. The summary
		 * updates fall back to this index.
		 */
		private static final String[] CURRENT_WEATHER_VALUES = {DEFAULT, "metar", "owm", "wunderground"};
		private static final String[] FORECAST_VALUES = {DEFAULT, "yrno"};
		private List<String> myCurrentWeatherValues;
		private List<String> myForecastValues;
		private String[] myCurrentWeatherLabels;
		private String[] myForecastLabels;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.layout.weather_preferences);

			String[] currentWeatherProviderValues = CURRENT_WEATHER_VALUES;

			myCurrentWeatherLabels = new String[currentWeatherProviderValues.length];
			for (int i = 0; i < currentWeatherProviderValues.length; i++) {
				String id = currentWeatherProviderValues[i];
				myCurrentWeatherLabels[i] = WeatherManager.getProviderName(id);
			}
			// These lists keep the same order as the label arrays, so indexOf on a value gives the
			// position of its label.
			myCurrentWeatherValues = Arrays.asList(currentWeatherProviderValues);

			ListPreference currentWeatherPref = (ListPreference) findPreference("current_weather_provider");
			currentWeatherPref.setOnPreferenceChangeListener(this);
			currentWeatherPref.setTitle(RsLocale.get("Current weather"));
			currentWeatherPref.setEntries(myCurrentWeatherLabels);
			currentWeatherPref.setEntryValues(currentWeatherProviderValues);

			myForecastLabels = new String[FORECAST_VALUES.length];
			for (int i = 0; i < FORECAST_VALUES.length; i++) {
				String id = FORECAST_VALUES[i];
				myForecastLabels[i] = WeatherManager.getProviderName(id);
			}
			myForecastValues = Arrays.asList(FORECAST_VALUES);

			ListPreference forecast_provider = (ListPreference) findPreference("forecast_provider");
			forecast_provider.setOnPreferenceChangeListener(this);
			forecast_provider.setTitle(RsLocale.get("Weather forecast"));

			forecast_provider.setEntries(myForecastLabels);
			forecast_provider.setEntryValues(FORECAST_VALUES);

			CheckBoxPreference nws = (CheckBoxPreference) findPreference("nws_forecast_for_usa");
			nws.setTitle(RsLocale.get("NWS forecasts for the USA"));
		}

		@Override
		public void onStart() {
			super.onStart();
			// Runs on every start, so the lists are reloaded from the stored options each time the
			// screen returns.
			fill();
		}

		@Override
		public void onPause() {
			apply();
			super.onPause();
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			String key = preference.getKey();
			// Keys are compared ignoring case. Any other key returns false, which tells the
			// framework not to store the new value.
			if ("current_weather_provider".equalsIgnoreCase(key)) {
				updateCurrentWeatherSummary(((String) newValue));
			} else if ("forecast_provider".equalsIgnoreCase(key)) {
				updateForecastSummary((String) newValue);
			} else {
				return false;
			}
			return true;
		}

		private void fill() {
			ListPreference pref = (ListPreference) findPreference("current_weather_provider");
			String id = OptionsWeather.getCurrentProviderId();
			// A null stored id means default and is mapped to the empty value, so the list selects
			// the default entry.
			if (id == null) id = DEFAULT;
			pref.setValue(id);
			updateCurrentWeatherSummary(id);

			pref = (ListPreference) findPreference("forecast_provider");
			id = OptionsWeather.getForecastProviderId();
			if (id == null) id = DEFAULT;
			pref.setValue(id);
			updateForecastSummary(id);

			CheckBoxPreference nws = (CheckBoxPreference) findPreference("nws_forecast_for_usa");
			// The box is checked only when the stored USA forecast id equals "nws".
			nws.setChecked(RsUtil.equal(OptionsWeather.getUsaForecastProviderId(), "nws"));
		}

		private void updateCurrentWeatherSummary(String id) {
			ListPreference pref = (ListPreference) findPreference("current_weather_provider");
			int i = myCurrentWeatherValues.indexOf(id);
			// An unknown id is logged with a stack trace, and the summary falls back to index 0,
			// the default label, instead of failing.
			if (i == -1) {
				D.severeStackTrace("current weather provider not found");
				i = 0;
			}
			pref.setSummary(myCurrentWeatherLabels[i]);
		}

		private void updateForecastSummary(String id) {
			ListPreference pref = (ListPreference) findPreference("forecast_provider");
			int i = myForecastValues.indexOf(id);

			if (i < 0) {
				D.severeStackTrace("forecast provider not found, index=" + i + ", id=" + id);
				i = 0;
			}
			pref.setSummary(myForecastLabels[i]);
		}

		private void apply() {
			String id;
			ListPreference currentWeatherPref = (ListPreference) findPreference("current_weather_provider");
			id = currentWeatherPref.getValue();
			// The empty default value is stored as null, which reverses the mapping in fill.
			OptionsWeather.setCurrentProviderId(DEFAULT.equals(id) ? null : id);

			ListPreference pref = (ListPreference) findPreference("forecast_provider");
			id = pref.getValue();
			OptionsWeather.setForecastProviderId(DEFAULT.equals(id) ? null : id);

			CheckBoxPreference forecastUsaPref = (CheckBoxPreference) findPreference("nws_forecast_for_usa");
			// An unchecked box stores null, not another provider id.
			OptionsWeather.setUsaForecastProviderId(forecastUsaPref.isChecked() ? "nws" : null);
		}
	}
}
