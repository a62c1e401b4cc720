/*
 * Shows how long ago the weather was updated, and redraws at each whole minute of that age while
 * the age is known. doStart only subscribes the tick listener. Each tick redraws through the host,
 * and updateTimer then re-arms the timer.
 */
package yo.widget;

import android.widget.RemoteViews;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.Timer;

import yo.app.R;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;

public class UpdateTimeController extends WidgetPartController {

	public UpdateTimeController(WidgetController hostController) {
		super(hostController);
	}
	
	@Override
	protected void doStart() {
		myTimer.onTick.add(onTick);
	}

	@Override
	protected void doDispose() {
		myTimer.onTick.remove(onTick);
		myTimer.stop();
	}

	@Override
	protected void doUpdateRemoteViews(RemoteViews views) {
		updateContent(views);
		updateTimer();
	}

	final void updateTimer() {
		Weather weather = myHost.getModel().getMomentModel().weather;
		myTimer.stop();
		long ageSec = WeatherUtil.getWeatherAgeSec(weather);
		// An age of -1 leaves the timer stopped, so the text stays as it is until a redraw comes
		// from elsewhere.
		if (ageSec == -1) return;
		// The timer fires one second past the next whole minute of age. For example, ageSec=125
		// gives 60-5+1=56 s, which reaches 181 s.
		long nextUpdateSec = 60 - (ageSec % 60) + 1;
		myTimer.setDelay(nextUpdateSec * 1000);
		myTimer.start();
	}

	private void updateContent(RemoteViews views) {
		Weather weather = myHost.getModel().getMomentModel().weather;
		views.setTextViewText(R.id.updateTimeTextView, WeatherUtil.formatUpdateTime(weather));
	}

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			myHost.updateRemoteViews();
			updateTimer();
		}
	};
	private Timer myTimer = new Timer(1000);

}
