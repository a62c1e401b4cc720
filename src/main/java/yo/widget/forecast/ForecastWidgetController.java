/*
 * Builds and pushes the views for a home-screen forecast widget: a live "today" tile followed by
 * nine day tiles, each with two gap strips that share its background, opacity and tap intent.
 * doStart renders once and then subscribes to moment-model and widget-selection changes, and each
 * of those events renders again; doDispose removes the same two listeners, so the two calls must
 * pair. A tile tap sends an update broadcast carrying the location id and the tile's date to
 * ForecastWidgetProvider. onReceive then moves the shared moment to that day, to a given time or
 * back to live, and either opens the app or applies the moment and records the selection.
 */
package yo.widget.forecast;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.unit.UnitManager;
import rs.lib.util.RsUtil;

import yo.app.R;
import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.weather.ForecastWeather;
import yo.lib.model.location.weather.WeatherPoint;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.yodata.YoNumber;
import yo.widget.WidgetController;
import yo.widget.WidgetInfo;

public class ForecastWidgetController extends WidgetController {


	public static final int BACKGROUND = 0x2192e;
	public static final int SELECTED_BACKGROUND = 0x3d5161;
	/**
	 * Tile i uses GAPS[2*i] and GAPS[2*i+1], so this array must hold at least twice as many
	 * entries as DAY_TILES.
	 */
	private static final int[] GAPS = new int[]{
		R.id.gap1, R.id.gap2, R.id.gap3, R.id.gap4, R.id.gap5, R.id.gap6, R.id.gap7,
		R.id.gap8, R.id.gap9, R.id.gap10, R.id.gap11, R.id.gap12, R.id.gap13, R.id.gap14,
		R.id.gap15, R.id.gap16, R.id.gap17, R.id.gap18, R.id.gap19, R.id.gap20};
		/**
		 * DAY_NAMES, DAY_TEMPERATURES and DAY_WEATHER_ICONS are parallel to this array and indexed
		 * by the same tile index; index 0 is the live tile.
		 */
		private static final int[] DAY_TILES = new int[] {
			R.id.d0, R.id.d1, R.id.d2, R.id.d3, R.id.d4, R.id.d5, R.id.d6, R.id.d7, R.id.d8, R.id.d9
		};
		private static final int[] DAY_NAMES = new int[] {
			R.id.dayname0, R.id.dayname1, R.id.dayname2, R.id.dayname3, R.id.dayname4, R.id.dayname5,
			R.id.dayname6, R.id.dayname7, R.id.dayname8, R.id.dayname9
		};
		private static final int[] DAY_TEMPERATURES = new int[] {
			R.id.t0, R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7, R.id.t8, R.id.t9
		};
		private static final int[] DAY_WEATHER_ICONS = new int[] {
			R.id.w0, R.id.w1, R.id.w2, R.id.w3, R.id.w4, R.id.w5, R.id.w6, R.id.w7, R.id.w8, R.id.w9
		};
		/**
		 * Plain RGB with no alpha byte; the opaque alpha is ORed in where the colour is applied.
		 */
		private static int HOLIDAY_RED = 0xf7665e;
		private EventListener onMomentModelChange = new EventListener() {
			
			@Override
			public void onEvent(Event event) {
				updateRemoteViews();
			}
		};


		private EventListener onWidgetSelectionChange = new EventListener() {
			
			@Override
			public void onEvent(Event event) {
				updateRemoteViews();
			}
		};
	

		private TimeBarController myTimeBarController;

	public ForecastWidgetController(Context context, WidgetInfo info) {
		super(context, info);
		// The time bar works from the same model and is redrawn into the same RemoteViews on every
		// render.
		myTimeBarController = new TimeBarController(context, myModel);
	}

	@Override
	protected void doStart() {
		updateRemoteViews();
		
		MomentModel momentModel = myModel.getMomentModel();
		momentModel.onChange.add(onMomentModelChange);
		Host h = Host.geti();
		h.getWidgetSelectionController().onSelectionChange.add(onWidgetSelectionChange);
	}

	@Override
	protected void doDispose() {
		MomentModel momentModel = myModel.getMomentModel();
		momentModel.onChange.remove(onMomentModelChange);
		Host h = Host.geti();
		h.getWidgetSelectionController().onSelectionChange.remove(onWidgetSelectionChange);
	}

	@Override
	protected void doUpdateRemoteViews () {
		String locationId = myModel.getLocation().getResolvedId();

		LocationInfo info = LocationInfoCollection.geti().get(locationId);
		// Without location info nothing is pushed, so the widget keeps whatever views it last
		// showed.
		if (info == null) {
			D.severe("WidgetController.updateRemoteViews(), info is null, locationId=" + locationId + ", skipped");
			return;
		}

		RemoteViews views = new RemoteViews(myContext.getPackageName(), R.layout.yoforecast);

		// localDay anchors the dates of the day tiles, and requestMoment decides which tile is
		// highlighted as selected.
		Date localDay = myModel.getMomentModel().moment.requestTodayDate();
		Moment moment = myModel.getMomentModel().moment;
		Date requestMoment = moment.requestLocalTime();

		// One Date is reset for each tile and handed to updateDayTile and createDayPendingIntent
		// within the same iteration, before the next tile overwrites it.
		Date tileMoment = new Date();
		int count = DAY_TILES.length;
		for (int i = 0; i < count; i++) {
			int tileId = DAY_TILES[i];
			PendingIntent pendingIntent;
			boolean isSelectedTileDate = false;
			if (tileId == R.id.d0) {
				updateLiveTile(views, info);
				isSelectedTileDate = moment.isToday();
			}
			else {
				// 15:00 of the i-th day after today
				tileMoment.setTime((long)TimeUtil.getDateMs(localDay) + 15 * 3600000L + (long)86400000L * i);
				// For example, with i=3 the time is today's midnight plus 54,000,000 ms plus
				// 259,200,000 ms, which is 15:00 three days ahead.
				updateDayTile(views, info, i, tileMoment);
				isSelectedTileDate = TimeUtil.getDayDelta(tileMoment, requestMoment) == 0;
			}

			if (tileId == R.id.d0) {
				// A null day is formatted into the "date" extra; onReceive goes live only when
				// that extra parses to no date and no "time" extra is present.
				pendingIntent = createDayPendingIntent(views, info, null);
			}
			else {
				pendingIntent = createDayPendingIntent(views, info, tileMoment);
			}

			// The shared widget opacity is scaled to 0..255 below; for example 0.5 becomes 127.
			float backgroundAlpha = Host.geti().getModel().getWidgetInfos().getBackgroundAlpha();
			int backgroundColor = BACKGROUND;
			if (isSelectedTileDate) {
				backgroundColor = SELECTED_BACKGROUND;
				// keep a minimum opacity for a selected day tile
				float MIN_SELECTED_BACKGROUND_ALPHA = 0.37f;
				// The live tile is exempt from the minimum opacity. For example, a global alpha of
				// 0.2 on the selected day 3 tile is raised to 0.37, which becomes 94 after
				// scaling.
				if (tileId != R.id.d0 && backgroundAlpha < MIN_SELECTED_BACKGROUND_ALPHA) {
					backgroundAlpha = MIN_SELECTED_BACKGROUND_ALPHA;
				}
			}

			views.setImageViewResource(tileId, R.drawable.solid_color);
			views.setInt(tileId, "setAlpha", (int)(backgroundAlpha * 255)); 
			// Forcing the colour opaque leaves the setAlpha call as the only source of
			// transparency.
			views.setInt(tileId, "setColorFilter", 0xff000000 | backgroundColor);
			views.setOnClickPendingIntent(tileId, pendingIntent);
			
			int gap = GAPS[i * 2];
			views.setImageViewResource(gap, R.drawable.solid_color);
			views.setInt(gap, "setAlpha", (int)(backgroundAlpha * 255)); 
			views.setInt(gap, "setColorFilter", 0xff000000 | backgroundColor);
			views.setOnClickPendingIntent(gap, pendingIntent);
			
			gap = GAPS[i * 2 + 1];
			views.setImageViewResource(gap, R.drawable.solid_color);
			views.setInt(gap, "setAlpha", (int)(backgroundAlpha * 255)); 
			views.setInt(gap, "setColorFilter", 0xff000000 | backgroundColor);
			views.setOnClickPendingIntent(gap, pendingIntent);
		}

		// Drawn after the tiles and before the single updateAppWidget call, so one push carries
		// both.
		myTimeBarController.update(views);
		
		int appWidgetId = this.getId();
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myContext);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
		
	
	/** Updates live tile. */
	private void updateLiveTile(RemoteViews views, LocationInfo info) {
		
		// Only the localized label and the location name are set here; the live tile's weather
		// fields are not touched.
		String name = RsLocale.get("Today");
		
		views.setTextViewText(R.id.dayname0, name);
		views.setTextViewText(R.id.name, info.getName());
	}
	
	/** Updates tile of the day in the forecast. */
	private void updateDayTile(RemoteViews views, LocationInfo info, int index, Date dayRequested) {
		
		Location location = myModel.getLocation();
		ForecastWeather forecast = location.weather.forecast;
		float timeZone = location.getInfo().getTimeZone();
		
		// The date is cloned so that flooring it does not change the caller's shared tileMoment.
		Date requested = TimeUtil.clone(dayRequested);
		TimeUtil.floorToDate(requested);
		// Converts 15:00 local time to GMT. With timeZone 3 the floored date moves forward 12 h,
		// and with timeZone 5.5 it moves forward 9.5 h.
		requested.setTime(requested.getTime() + (long)((15 - timeZone) * 3600000));
		
		// find point for the requested date
		WeatherPoint forecastPoint = forecast.findForecastPointForGmt(requested);
		
		if (forecastPoint == null) {
			// Without a forecast point the tile keeps its previous text, icon and visibility.
			return;
		}
		
		Weather weather = forecastPoint.getWeather();
		YoNumber temperature = new YoNumber();
		temperature.setValue(weather.temperature.getValue());
		
		if (forecastPoint.getNext() != null) {
			// t is the requested time's fraction of the point's span. For example, a point from
			// 12:00 to 18:00 and a request at 15:00 give t=0.5, blending halfway toward the next
			// point's temperature.
			float t = (float)(requested.getTime() - forecastPoint.getStart().getTime()) /
				(float)(forecastPoint.getEnd().getTime() - forecastPoint.getStart().getTime());
			temperature.interpolate(forecastPoint.getNext().getWeather().temperature, t);
		}
		
		// The first five tiles always stay visible; later tiles collapse when their weather has no
		// data.
		if (index < 5 || (weather != null && weather.have)) {
			views.setViewVisibility(DAY_TILES[index], View.VISIBLE);
		}
		else {
			views.setViewVisibility(DAY_TILES[index], View.GONE);
		}
		
		if (weather != null) {
			// The short date is built from the tile's own moment, not from the floored GMT time
			// used for lookup.
			String dayName = TimeUtil.formatDateShort(dayRequested, RsLocale.getLocaleLang(RsLocale.getLocale()));
			
			// highlight weekends
			int textColorArgb = 0xffffff;
			if (TimeUtil.isWeekend(dayRequested)) {
				textColorArgb = HOLIDAY_RED;
			}			
			views.setTextColor(DAY_NAMES[index], 0xff000000 | textColorArgb);
			
			views.setTextViewText(DAY_NAMES[index], dayName);
			
			// The label becomes "?" when the weather is expired or the temperature carries an
			// error.
			String temperatureLabel = formatTemperature(temperature, weather.isExpired());
			views.setTextViewText(DAY_TEMPERATURES[index], temperatureLabel);
			views.setTextColor(DAY_TEMPERATURES[index], 0xccffffff);
			boolean showIcon = weather.have && !weather.isExpired();
			// INVISIBLE rather than GONE keeps the icon's space, so the tile layout does not shift
			// when the icon is missing.
			views.setViewVisibility(DAY_WEATHER_ICONS[index], showIcon ? View.VISIBLE : View.INVISIBLE);
			if (showIcon) {
				int iconId = pickWeatherIconId(weather, false);
				views.setImageViewResource(DAY_WEATHER_ICONS[index], iconId);
			}
		}
	}

	private String formatTemperature(YoNumber temperature, boolean isExpired) {
		float t = temperature.getValue();
		String temperatureLabel = "?";
		if (temperature != null && !isExpired && temperature.error == null) {
			temperatureLabel = UnitManager.geti().formatAspect("temperature", t, false);
			// The degree sign is appended only when the unit system does not show a plus sign.
			if (!UnitManager.geti().getUnitSystem().showPlusSign()) {
				temperatureLabel = temperatureLabel + "°";
			}
		}
		return temperatureLabel;
	}
	
	private int pickWeatherIconId(Weather weather, boolean isDarkBg) {
		int iconIndex = myModel.getWeatherIconPicker().pickForDayTime(weather, isDarkBg);
		// The picked index is added to R.drawable.w0, which requires the weather icons to have
		// consecutive resource ids; -1 is passed through unchanged.
		return iconIndex != -1 ? R.drawable.w0 + iconIndex : -1;
	}
	
	private PendingIntent createDayPendingIntent(RemoteViews views, LocationInfo info, Date day) {
	
		// The update action and the widget id route the tap broadcast back to this widget's
		// provider, which passes it on to onReceive.
		Intent intent = new Intent(myContext, ForecastWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myModel.getInfo().id);
		intent.putExtra("locationId", myModel.getLocation().getLocationId());
		intent.putExtra("date", TimeUtil.formatIsoDate(day));
		// Every PendingIntent gets a fresh request code. Intents that differ only in extras count
		// as equal, so a shared code with FLAG_UPDATE_CURRENT would overwrite the extras of the
		// other tiles.
		requestCounter++;
		int tag = requestCounter;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(myContext, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		return pendingIntent;
	}

	@Override
	public void onReceive(Intent intent) {
		
		Bundle extras = intent.getExtras();
		String locationId = extras.getString("locationId");
		// Broadcasts without a location id, such as plain system updates, are ignored.
		if (locationId == null) {
			return;
		}
		// A tile tap supplies "date"; "time" may come from other senders, and either may be
		// absent.
		String isoDate = extras.getString("date");
		Date dateMoment = TimeUtil.parseIsoDate(isoDate); 
		String isoMoment = extras.getString("time");
		Date timeMoment = TimeUtil.parseIsoDateAndTime(isoMoment); 
		
			if (myModel != null) {
				MomentModel momentModel = myModel.getMomentModel();
				Moment moment = momentModel.moment;
				
				boolean updated = false;
				if (dateMoment != null) {
					Date currMoment = moment.getLocalTime();
					// A date tap changes the moment when it is on another day or outside the "day"
					// part of the day, so tapping today's tile at night still moves it.
					if (TimeUtil.getDayDelta(currMoment, dateMoment) != 0 || !"day".equals(moment.getDayPart())) {
						moment.setLocalDay(dateMoment);
						updated = true;
					}
				}
				else if (timeMoment != null) {
					if (moment.getLocalTimeMs() != timeMoment.getTime()) {
						moment.setLocalTime(timeMoment);
						updated = true;
					}
				}
				else if (!moment.isLive()) {
					moment.goLive();
					updated = true;
				}
				
				String selectedLocationId = Host.geti().getWidgetSelectionController().getLocationId();
				String selectedResolvedLocationId = Host.geti().getModel().getLocationManager().resolveId(selectedLocationId);


				// The app opens only when the tap changed nothing and the tapped location is the
				// selected one, either as stored or as resolved, so a second tap on the already
				// selected tile launches the app.
				boolean launchApp = !updated && (RsUtil.equal(selectedLocationId, locationId) || RsUtil.equal(selectedResolvedLocationId, locationId));
				if (launchApp) {
					launchApp(isoDate, isoMoment);
				}
				else {
					// The moment is applied before the model is invalidated and applied, and the
					// selection is recorded last with the final moment.
					moment.apply();
					momentModel.invalidateAll();
					momentModel.apply();
					
					Host.geti().getWidgetSelectionController().setSelection(locationId, moment);
				}
			}
	}

	@Override
	public void onUpdate() {
		// A system update simply renders again from the current model.
		updateRemoteViews();
	}
}
