package yo.widget.forecast;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;

import rs.lib.RsSystemContext;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;

import yo.app.R;
import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.weather.WeatherPoint;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.widget.WidgetController;
import yo.widget.WidgetModel;

/**
 * The live part of the forecast widget: the weather now in the "Today" tile, and a bar of four
 * times of the day the widget shows (night, morning, afternoon, evening) with the forecast for
 * each. The time whose quarter of the day holds the widget's moment is highlighted; a tap on a
 * time shows the widget at that time.
 */
public class TimeBarController {
	/**
	 * Each is the middle of a six-hour quarter: 3 for 0–6, 9 for 6–12, 15 for 12–18 and 21 for
	 * 18–24.
	 */
	private static final int[] HOURS = new int[] {3, 9, 15, 21};
	/**
	 * The cells for 3 and 21 take night icons.
	 */
	private static final boolean[] IS_NIGHT = new boolean[] {true, false, false, true};
	/**
	 * These four view arrays are indexed like HOURS and must keep its length.
	 */
	private static final int[] CELLS = new int[] {
		R.id.time_cell0, R.id.time_cell1, R.id.time_cell2, R.id.time_cell3
	};
	private static final int[] CELL_TIMES = new int[] {
		R.id.time_text0, R.id.time_text1, R.id.time_text2, R.id.time_text3
	};
	private static final int[] CELL_ICONS = new int[] {
		R.id.time_icon0, R.id.time_icon1, R.id.time_icon2, R.id.time_icon3
	};
	private static final int[] CELL_TEMPERATURES = new int[] {
		R.id.time_temperature0, R.id.time_temperature1, R.id.time_temperature2, R.id.time_temperature3
	};

	private Context myContext;
	private WidgetModel myModel;

	public TimeBarController(Context context, WidgetModel model) {
		myContext = context;
		myModel = model;
	}

	public void update(RemoteViews views) {
		Location location = myModel.getLocation();
		Weather now = location.weather.current.weather;
		views.setTextViewText(R.id.t0, WeatherUtil.formatTemperature(now, false, true));
		// The "Today" icon follows whether it is night now; the cells use IS_NIGHT instead.
		updateIcon(views, R.id.w0, now, myModel.getMomentModel().isNight());

		Moment moment = myModel.getMomentModel().moment;
		Date day = TimeUtil.clone(moment.requestLocalTime());
		// Floored to local midnight; each cell counts its hours from here.
		TimeUtil.floorToDate(day);
		// Quarter of the day: an hour of 14.5 gives 14.5 / 6 = 2, the 15:00 cell. The min keeps an
		// hour of 24 at cell 3 instead of index 4.
		int selected = Math.min(HOURS.length - 1, (int) (moment.getLocalRealHour() / 6));
		float backgroundAlpha = Host.geti().getModel().getWidgetInfos().getBackgroundAlpha();
		for (int i = 0; i < HOURS.length; i++) {
			// Local time of cell i: midnight plus HOURS[i] hours, so cell 1 is 09:00.
			Date time = new Date(day.getTime() + HOURS[i] * 3600000L);
			views.setTextViewText(CELL_TIMES[i], RsSystemContext.geti().getTimeFormat().format(time, false, true));

			// The forecast is looked up by GMT, so the zone's offset in hours is subtracted: at
			// +3, 09:00 local is 06:00 GMT.
			Date gmt = new Date(time.getTime() - (long) (moment.getTimeZone() * 3600000));
			WeatherPoint point = location.weather.forecast.findForecastPointForGmt(gmt);
			// With no forecast point for that time, the temperature is blank and the icon is
			// hidden.
			Weather weather = point != null ? point.getWeather() : null;
			views.setTextViewText(CELL_TEMPERATURES[i], weather != null ? WeatherUtil.formatTemperature(weather, false, true) : "");
			updateIcon(views, CELL_ICONS[i], weather, IS_NIGHT[i]);

			int color = i == selected ? ForecastWidgetController.SELECTED_BACKGROUND : ForecastWidgetController.BACKGROUND;
			views.setImageViewResource(CELLS[i], R.drawable.solid_color);
			// Alpha 0–1 becomes 0–255: 0.5 gives 127.
			views.setInt(CELLS[i], "setAlpha", (int) (backgroundAlpha * 255));
			// The top byte is forced to ff, so only the alpha set above makes the cell
			// transparent.
			views.setInt(CELLS[i], "setColorFilter", 0xff000000 | color);
			views.setOnClickPendingIntent(CELLS[i], createTimePendingIntent(time));
		}
	}

	/**
	 * Hidden, keeping its space, while there is no icon for the weather.
	 */
	private void updateIcon(RemoteViews views, int viewId, Weather weather, boolean isNight) {
		// Expired weather is treated as no weather.
		int index = weather != null && !weather.isExpired() ? myModel.getWeatherIconPicker().pickForDayTime(weather, isNight) : -1;
		views.setViewVisibility(viewId, index != -1 ? View.VISIBLE : View.INVISIBLE);
		// The icons are drawables numbered on from w0, so the index is added to R.drawable.w0.
		if (index != -1) views.setImageViewResource(viewId, R.drawable.w0 + index);
	}

	private PendingIntent createTimePendingIntent(Date localTime) {
		Intent intent = new Intent(myContext, ForecastWidgetProvider.class);
		// An update broadcast to the forecast provider, with the widget id, location and the
		// cell's local time as extras.
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myModel.getInfo().id);
		intent.putExtra("locationId", myModel.getLocation().getLocationId());
		intent.putExtra("time", TimeUtil.formatIsoDateAndTime(localTime));
		// a request code of its own, as in ForecastWidgetController, so each time keeps its extras
		WidgetController.requestCounter++;
		// FLAG_UPDATE_CURRENT puts the new extras into an existing matching PendingIntent;
		// FLAG_IMMUTABLE keeps the sender from changing them.
		return PendingIntent.getBroadcast(myContext, WidgetController.requestCounter, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
