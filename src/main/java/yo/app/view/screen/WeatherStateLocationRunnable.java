/*
 * Runs when the weather state is tapped: it sends a tracker event built from the strings below,
 * then opens the location properties screen on the app activity.
 */
package yo.app.view.screen;

import com.google.android.gms.analytics.d_2;

import yo.host.Host;

class WeatherStateLocationRunnable implements Runnable {
	final WeatherStateActionListener listener;

	WeatherStateLocationRunnable(WeatherStateActionListener listener) {
        this.listener = listener;
    }

    @Override
	public void run() {
		Host.geti().getTracker().a(new d_2().a("Action").b("locationProperties").c("tap weather state").a());
		listener.infoPanel.myHost.getApp().getAppActivity().openLocationProperties();
	}
}
