package yo.widget.inspector;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

import yo.app.R;
import yo.lib.model.weather.SkyDescriptionLocale;
import yo.lib.model.weather.model.Weather;
import yo.widget.WidgetInfo;
import yo.widget.small.MiniWidgetController;

/**
 * The inspector widget, the app's weather inspector on the home screen: the location's name,
 * temperature, sky icon and description, wind, pressure and how long ago the weather was
 * updated. A tap selects the location on the playing wallpaper, or opens the app.
 */
public class InspectorWidgetController extends MiniWidgetController {

	public InspectorWidgetController(Context context, WidgetInfo info) {
		super(context, info);
	}

	@Override
	protected void doUpdateRemoteViews() {
		RemoteViews views = new RemoteViews(myContext.getPackageName(), R.layout.inspector_widget);
		updateLocationViews(views, R.layout.inspector_widget);
		Weather weather = myModel.getMomentModel().weather;

		// Description and wind are shown only for weather that is present and not expired;
		// otherwise they are blank.
		boolean isFresh = weather.have && !weather.isExpired();
		String description = isFresh ? weather.sky.description.getValue() : null;
		views.setTextViewText(R.id.description, description != null ? SkyDescriptionLocale.get(description) : "");
		String wind = "";
		float windSpeed = weather.wind.speed.getValue();
		// NaN means there is no wind value, and the wind text then stays empty.
		if (isFresh && !Float.isNaN(windSpeed)) {
			// Only the magnitude is shown: a negative speed prints as positive.
			wind = RsLocale.get("Wind") + " " + UnitManager.geti().formatAspect("wind_speed", Math.abs(windSpeed), true);
		}
		views.setTextViewText(R.id.wind, wind);
		updatePressure(views, R.id.pressure);
		// This override replaces MiniWidgetController's, so the inherited update-time part is
		// filled here.
		myUpdateTimeController.updateRemoteViews(views);
		AppWidgetManager.getInstance(myContext).updateAppWidget(getId(), views);
	}
}
