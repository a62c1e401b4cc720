package yo.widget.inspector;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

import yo.app.R;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.weather.SkyDescriptionLocale;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.widget.UpdateTimeController;
import yo.widget.WidgetController;
import yo.widget.WidgetInfo;

/**
 * The inspector widget, the app's weather inspector on the home screen: the location's name,
 * temperature, sky icon and description, wind, pressure and how long ago the weather was
 * updated. A tap selects the location on the playing wallpaper, or opens the app.
 */
public class InspectorWidgetController extends WidgetController {
	private UpdateTimeController myUpdateTimeController;

	public InspectorWidgetController(Context context, WidgetInfo info) {
		super(context, info);
		myUpdateTimeController = new UpdateTimeController(this);
	}

	@Override
	protected void doStart() {
		myUpdateTimeController.start();
		updateRemoteViews();
		addChangeListener();
	}

	@Override
	protected void doDispose() {
		removeChangeListener();
		myUpdateTimeController.dispose();
	}

	@Override
	protected void doUpdateRemoteViews() {
		RemoteViews views = new RemoteViews(myContext.getPackageName(), R.layout.inspector_widget);
		Weather weather = myModel.getMomentModel().weather;
		LocationInfo info = myModel.getLocation().getInfo();
		views.setTextViewText(R.id.name, info != null ? info.getName() : "?");
		views.setTextViewText(R.id.temperature, WeatherUtil.formatTemperature(weather, false, true));
		updateWeatherIcon(views, R.layout.inspector_widget, R.drawable.w0);

		boolean isFresh = weather.have && !weather.isExpired();
		String description = isFresh ? weather.sky.description.getValue() : null;
		views.setTextViewText(R.id.description, description != null ? SkyDescriptionLocale.get(description) : "");
		String wind = "";
		float windSpeed = weather.wind.speed.getValue();
		if (isFresh && !Float.isNaN(windSpeed)) {
			wind = RsLocale.get("Wind") + " " + UnitManager.geti().formatAspect("wind_speed", Math.abs(windSpeed), true);
		}
		views.setTextViewText(R.id.wind, wind);
		updatePressure(views, R.id.pressure);

		updateBackground(views, R.id.background);
		myUpdateTimeController.updateRemoteViews(views);
		views.setOnClickPendingIntent(R.id.background, createWallpaperPendingIntent());
		AppWidgetManager.getInstance(myContext).updateAppWidget(getId(), views);
	}

	@Override
	public void onReceive(Intent intent) {
		if (!tryToSelect(intent.getStringExtra("locationId"))) launchApp();
	}
}
