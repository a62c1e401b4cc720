/*
 * Shows the day of week, day number and month for the widget's moment, and redraws when the day
 * changes. The timer is created with the instance and is only subscribed in doStart. Each tick
 * asks the host to redraw and then re-arms the timer. updateTimer stops the timer before
 * recomputing, so only one delay is pending at a time.
 */
package yo.widget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import java.util.Date;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.locale.TimeLocale;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.util.Timer;

import yo.app.R;

public class DateController extends WidgetPartController {

	public DateController(WidgetController hostController) {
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
	
	private void updateContent(RemoteViews views) {
		Date t = myHost.getModel().getMomentModel().moment.requestLocalTime();
		// Date.getDay counts Sunday as 0 and getMonth counts January as 0, so both index the
		// locale name lists from zero.
		String dayOfWeek = (String) TimeLocale.getTwoLetterDayNames().get(t.getDay());
		String dayNumber = "" + t.getDate();
		int id = t.getMonth();
		String month = (String) TimeLocale.getShortMonthNames().get(id);
		String text = TimeUtil.formatDateTextParts(dayOfWeek, month, dayNumber, RsLocale.getLocaleLang(RsLocale.getLocale()));
		views.setTextViewText(R.id.date_text_view, text);
		AppWidgetManager.getInstance(myHost.getContext()).updateAppWidget(myHost.getModel().getInfo().id, views);
	}

	final void updateTimer() {
		Moment moment = myHost.getModel().getMomentModel().moment;
		myTimer.stop();
		if (moment.isLive()) {
			long t2 = 100;// we start timer from 100 ms later, to omit compute
							// precision.
			long delay = 24 * 60 * 60 * 1000 - (moment.requestLocalTime().getTime() - TimeUtil.timezoneOffset * 60000L) % (24 * 60 * 60 * 1000) + t2;
			myTimer.setDelay(delay);
			myTimer.start();
		}
	}

	private EventListener onTick = new EventListener() {
		public void onEvent(Event e) {
			myHost.updateRemoteViews();
			updateTimer();
		}
	};
	private Timer myTimer = new Timer(1000);

}
