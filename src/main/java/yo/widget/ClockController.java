/*
 * Shows the current time, plus an AM/PM label when the time format yields one, and keeps it
 * current by re-arming the Timer to fire just after each minute boundary. doStart creates the
 * timer and subscribes to ticks and to time-format changes. Both listeners ask the host to redraw,
 * which reaches doUpdateRemoteViews, and then re-arm the timer. myTimer doubles as the started
 * flag: it is null before doStart and after doDispose, and every entry point returns early then.
 */
package yo.widget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Moment;
import rs.lib.time.TimeFormat;
import rs.lib.util.Timer;

import yo.app.R;

public class ClockController extends WidgetPartController {
	Timer myTimer;
	private EventListener onTimeFormatChange = new EventListener() {
		public void onEvent(Event e) {
			if (myTimer == null) return;
			myHost.updateRemoteViews();
			updateTimer();
		}
	};
	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			if (myTimer == null) return;
			myHost.updateRemoteViews();
			updateTimer();
		}
	};

	public ClockController(WidgetController hostController) {
		super(hostController);
	}

	@Override
	protected void doStart() {
		myTimer = new Timer(1000);
		myTimer.onTick.add(onTick);
		RsSystemContext.geti().onTimeFormatChange.add(onTimeFormatChange);
	}

	@Override
	protected void doDispose() {
		myTimer.onTick.remove(onTick);
		RsSystemContext.geti().onTimeFormatChange.remove(onTimeFormatChange);
		myTimer.stop();
		// Nulling the timer makes any listener call or redraw that arrives after disposal return
		// immediately.
		myTimer = null;
	}

	@Override
	protected void doUpdateRemoteViews(RemoteViews views) {
		if (myTimer == null) return;
		updateContent(views);
		updateTimer();
	}

	private void updateContent(RemoteViews views) {
		Moment moment = myHost.getModel().getMomentModel().moment;
		TimeFormat format = RsSystemContext.geti().getTimeFormat();
		Date t = moment.requestLocalTime();
		String text = format.format(t, false, false);
		views.setTextViewText(R.id.time_text_view, text);
		String ampm = format.ampm(t);
		// An empty ampm string means the format has no AM/PM marker, so the label is removed with
		// GONE instead of being left blank.
		boolean ampmFlag = !"".equals(ampm);
		views.setViewVisibility(R.id.ampm_text_view, ampmFlag ? View.VISIBLE : View.GONE);
		if (ampmFlag) views.setTextViewText(R.id.ampm_text_view, ampm);
		AppWidgetManager.getInstance(myHost.getContext()).updateAppWidget(myHost.getModel().getInfo().id, views);
		
		D.p("ClockController, updated with text: " + text);
	}

	final void updateTimer() {
		Moment moment = myHost.getModel().getMomentModel().moment;
		// The timer is stopped first, so at most one pending delay is active at a time.
		myTimer.stop();
		// For a non-live moment the timer stays stopped and the text is not refreshed by ticks.
		if (moment.isLive()) {
			Date t = moment.requestLocalTime();
			long t2 = 100;// we start timer from 100 ms later, to omit compute
							// precision.
			long seconds = 60 - t.getSeconds();
			// This is the delay to just past the next minute. For example, at 12:00:20.300,
			// seconds=40 and delay=1000-300+100+39*1000=39800 ms, which fires at 12:01:00.100.
			long delay = 1000 - t.getTime() % 1000 + t2 + (seconds - 1) * 1000;
			myTimer.setDelay(delay);
			myTimer.start();
		}
	}
}
