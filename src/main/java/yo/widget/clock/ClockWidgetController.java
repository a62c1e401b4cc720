package yo.widget.clock;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import yo.app.R;
import yo.widget.ClockController;
import yo.widget.DateController;
import yo.widget.WidgetController;
import yo.widget.WidgetInfo;
import yo.widget.WidgetProvider;

/**
 * The clock widgets (CLOCK and the smaller CLOCK_SMALL, which differ by layout only): the
 * location's local time and date, name, temperature and sky icon. A tap selects the location on
 * the playing wallpaper, or opens the app.
 */
public class ClockWidgetController extends WidgetController {
	private ClockController myClockController;
	private DateController myDateController;

	public ClockWidgetController(Context context, WidgetInfo info) {
		super(context, info);
		myClockController = new ClockController(this);
		myDateController = new DateController(this);
	}

	@Override
	protected void doStart() {
		// The parts start before the first update, so it can fill their views; listening for
		// changes comes last.
		myClockController.start();
		myDateController.start();
		updateRemoteViews();
		addChangeListener();
	}

	@Override
	protected void doDispose() {
		// Listening stops first, so no change triggers an update on parts being disposed.
		removeChangeListener();
		myClockController.dispose();
		myDateController.dispose();
	}

	@Override
	protected void doUpdateRemoteViews() {
		// Any id other than CLOCK_SMALL gets the full clock layout.
		int layoutId = myModel.getInfo().providerId == WidgetProvider.CLOCK_SMALL ? R.layout.clock_small_widget : R.layout.clock_widget;
		// A new RemoteViews is built on every update, so the whole widget is redrawn, not patched.
		RemoteViews views = new RemoteViews(myContext.getPackageName(), layoutId);
		updateLocationViews(views, layoutId);
		myClockController.updateRemoteViews(views);
		myDateController.updateRemoteViews(views);
		AppWidgetManager.getInstance(myContext).updateAppWidget(getId(), views);
	}
}
