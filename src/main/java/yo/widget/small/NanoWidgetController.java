package yo.widget.small;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import yo.app.R;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.weather.WeatherUtil;
import yo.widget.WidgetController;
import yo.widget.WidgetInfo;

/**
 * The smallest widget: the location's sky icon, temperature and name on a background that is
 * emphasised while the wallpaper shows this location. A tap selects the location on the playing
 * wallpaper, or opens the app.
 */
public class NanoWidgetController extends WidgetController {

	public NanoWidgetController(Context context, WidgetInfo info) {
		super(context, info);
	}

	@Override
	protected void doStart() {
		updateRemoteViews();
		addChangeListener();
	}

	@Override
	protected void doDispose() {
		removeChangeListener();
	}

	@Override
	protected void doUpdateRemoteViews() {
		RemoteViews views = new RemoteViews(myContext.getPackageName(), R.layout.nano_widget);
		LocationInfo info = myModel.getLocation().getInfo();
		views.setTextViewText(R.id.name, info != null ? info.getName() : "?");
		views.setTextViewText(R.id.temperature, WeatherUtil.formatTemperature(myModel.getMomentModel().weather, false, true));
		updateWeatherIcon(views, R.layout.nano_widget, R.drawable.w0);
		updateBackground(views, R.id.background);
		views.setOnClickPendingIntent(R.id.background, createWallpaperPendingIntent());
		AppWidgetManager.getInstance(myContext).updateAppWidget(getId(), views);
	}

	@Override
	public void onReceive(Intent intent) {
		if (!tryToSelect(intent.getStringExtra("locationId"))) launchApp();
	}
}
