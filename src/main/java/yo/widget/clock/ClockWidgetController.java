package yo.widget.clock;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import yo.app.R;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.weather.WeatherUtil;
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
		myClockController.start();
		myDateController.start();
		updateRemoteViews();
		addChangeListener();
	}

	@Override
	protected void doDispose() {
		removeChangeListener();
		myClockController.dispose();
		myDateController.dispose();
	}

	@Override
	protected void doUpdateRemoteViews() {
		int layoutId = myModel.getInfo().providerId == WidgetProvider.CLOCK_SMALL ? R.layout.clock_small_widget : R.layout.clock_widget;
		RemoteViews views = new RemoteViews(myContext.getPackageName(), layoutId);
		LocationInfo info = myModel.getLocation().getInfo();
		views.setTextViewText(R.id.name, info != null ? info.getName() : "?");
		views.setTextViewText(R.id.temperature, WeatherUtil.formatTemperature(myModel.getMomentModel().weather, false, true));
		updateWeatherIcon(views, layoutId, R.drawable.w0);
		updateBackground(views, R.id.background);
		views.setOnClickPendingIntent(R.id.background, createWallpaperPendingIntent());
		myClockController.updateRemoteViews(views);
		myDateController.updateRemoteViews(views);
		AppWidgetManager.getInstance(myContext).updateAppWidget(getId(), views);
	}

	@Override
	public void onReceive(Intent intent) {
		if (!tryToSelect(intent.getStringExtra("locationId"))) launchApp();
	}
}
