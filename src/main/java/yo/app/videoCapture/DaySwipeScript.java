package yo.app.videoCapture;

import rs.lib.script.Script;
import rs.lib.time.Moment;

import yo.app.App;
import yo.lib.model.location.moment.MomentModel;

/**
 * Debug only, for capturing a video of a day: sweeps the app's moment through the hours of its
 * day, round and round, at HOURS_PER_SECOND, while played. Ticks with the stage on the GL thread.
 */
public class DaySwipeScript extends Script {
	private static final float HOURS_PER_SECOND = 1;

	private App myApp;

	public DaySwipeScript(App app) {
		myApp = app;
		setTicker(app.getView().screen.yostage.getStageModel().ticker);
	}

	@Override
	protected void doTick(float msDelta) {
		MomentModel momentModel = myApp.getModel().getMomentModel();
		Moment moment = momentModel.moment;
		// msDelta is in milliseconds: a 16 ms frame moves the hour on by 0.016, about a minute.
		float hour = moment.getLocalRealHour() + msDelta / 1000 * HOURS_PER_SECOND;
		// Past midnight the hour wraps to 0, e.g. 23.99 + 0.016 gives 0.006.
		moment.setLocalRealHour(hour % 24);
		// Nothing sees the new hour until apply().
		momentModel.apply();
	}
}
