/*
 * Base for widget controllers. It owns the WidgetModel for one widget, holds the context, and
 * provides the drawing helpers the concrete widgets share for name, temperature, weather icon,
 * pressure and background. start turns on weather auto-update and then calls the subclass's
 * doStart. dispose calls doDispose before disposing and dropping the model, after which isDisposed
 * is true. A tap arrives through onReceive, which first tries to move the wallpaper's widget
 * selection to this widget and opens the app only when that selects nothing.
 */
package yo.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.time.Moment;
import rs.lib.util.RsUtil;

import yo.app.R;
import yo.app.activity.AppActivity;
import yo.host.Host;
import yo.host.controller.WidgetSelectionController;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.weather.CurrentWeather;
import yo.lib.model.location.weather.ForecastWeather;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.weather.WeatherRequestAutoUpdater;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Pressure;
import yo.lib.model.weather.model.Weather;
import yo.widget.small.NanoWidgetProvider;

public abstract class WidgetController {
	public WidgetModel myModel;
	protected Context myContext;
	private boolean myIsRunning = false;
	/**
	 * Shared by the moment-model and selection events, so either one triggers a full redraw.
	 */
	private EventListener onChange = new EventListener() {
		public void onEvent(Event e) {
			updateRemoteViews();
		}
	};
	
	public WidgetController(Context context, WidgetInfo info) {
		myContext = context;
		myModel = new WidgetModel(info);
	}

	public void dispose() {
		// doDispose runs while myModel is still set, so subclasses can still unsubscribe from it.
		// After this, methods that read myModel, such as getId, must not be called.
		doDispose();
		myModel.dispose();
		myModel = null;
	}
	
	public void onWidetInfoUpdated() {
		// Copies the location id from the updated info into the model's location before redrawing,
		// so the redraw uses the new location.
		myModel.getLocation().setLocationId(myModel.getInfo().locationId);
		updateRemoteViews();
	}

	protected abstract void doDispose();

	protected abstract void doStart();

	public void start() {
		if (D.TRACE_WIDGET) D.p("WidgetController.start(), id=" + getId());
		myIsRunning = true;
		LocationWeather weather = myModel.getLocation().weather;
		// The long retry intervals are set before auto-update is switched on. With
		// D.NO_WEATHER_AUTO_UPDATE set, neither is touched.
		if (!D.NO_WEATHER_AUTO_UPDATE) {
			CurrentWeather current = weather.current;
			current.metar.getAutoUpdater().setRetryIntervals(WeatherRequestAutoUpdater.LONG_CURRENT_RETRY_INTERVALS);
			current.setAutoUpdate(true);
			ForecastWeather forecast = weather.forecast;
			forecast.getAutoUpdater().setRetryIntervals(WeatherRequestAutoUpdater.LONG_FORECAST_RETRY_INTERVALS);
			forecast.setAutoUpdate(true);
		}
		doStart();
	}

	/**
	 * For the subclasses that redraw when the moment model or the wallpaper's widget selection
	 * changes: they add the listener on start and remove it on dispose.
	 */
	protected void addChangeListener() {
		myModel.getMomentModel().onChange.add(onChange);
		Host.geti().getWidgetSelectionController().onSelectionChange.add(onChange);
	}

	protected void removeChangeListener() {
		myModel.getMomentModel().onChange.remove(onChange);
		Host.geti().getWidgetSelectionController().onSelectionChange.remove(onChange);
	}
	
	public void onReceive(Intent intent) {
		// tryToSelect returns false when the wallpaper isn't playing or this widget's location and
		// moment are already selected, and in those cases the tap opens the app.
		if (!tryToSelect(intent.getStringExtra("locationId"))) launchApp();
	}
	
	public void onUpdate() {
	}
	
	public void onAppWidgetOptionsChanged() {
	}

	protected void launchApp() {
		launchApp(null, null);
	}

	protected void launchApp(String dateString, String timeString) {
		String locationId = myModel.getLocation().getLocationId();
		
		Intent intent = new Intent(myContext, AppActivity.class);

		intent.setAction("open");
		// NEW_TASK is needed to start an activity from a Context that need not be an Activity.
		// SINGLE_TOP reuses an AppActivity already on top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("locationId", locationId);
		intent.putExtra("date", dateString);
		intent.putExtra("time", timeString);
     		
		myContext.startActivity(intent);		
	}
	
	protected int pickWeatherIconId(int resId, Weather weather, boolean isNight) {
		int index = myModel.getWeatherIconPicker().pickForDayTime(weather, isNight);
		// This relies on the icon drawables having consecutive resource ids from resId. For
		// example, index 3 with R.drawable.w0 gives w0's id + 3. A -1 from the picker is passed
		// through.
		if (index != -1) return resId + index;
		return -1;
	}

	public static int requestCounter = 0;

	protected abstract void doUpdateRemoteViews();
	
	protected void updateWeatherIcon(RemoteViews views, int layoutId, int iconId) {
		Weather weather = myModel.getMomentModel().weather;
		int visibility = View.VISIBLE;
		// INVISIBLE keeps the icon's space, so the layout does not shift while weather is missing
		// or expired.
		if (!weather.have || weather.isExpired()) {
			visibility = View.INVISIBLE;
		}
		views.setViewVisibility(R.id.weather_image_view, visibility);
		if (visibility == View.VISIBLE) views.setImageViewResource(R.id.weather_image_view, pickWeatherIconId(iconId, weather, myModel.getMomentModel().isNight()));
	}
	
	/**
	 * What the small widgets share: the location's name, temperature and sky icon on the
	 * background, whose tap comes back to onReceive.
	 */
	protected void updateLocationViews(RemoteViews views, int layoutId) {
		LocationInfo info = myModel.getLocation().getInfo();
		views.setTextViewText(R.id.name, info != null ? info.getName() : "?");
		views.setTextViewText(R.id.temperature, WeatherUtil.formatTemperature(myModel.getMomentModel().weather, false, true));
		updateWeatherIcon(views, layoutId, R.drawable.w0);
		updateBackground(views, R.id.background);
		views.setOnClickPendingIntent(R.id.background, createWallpaperPendingIntent());
	}

	protected void updatePressure(RemoteViews views, int viewId) {
		Weather weather = myModel.getMomentModel().weather;
		Pressure pressure = weather.pressure;
		String pressureText = RsLocale.get("Pressure") + " ";
		// Either a pressure error or no weather at all shows "?" after the label.
		if (pressure.error != null || !weather.have) {
			pressureText += "?";
		}
		else {
			pressureText += WeatherUtil.formatPressureValue(weather);
			if (Float.isNaN(pressure.trend)) {
			}
		}
		views.setTextViewText(viewId, pressureText);
	}

	protected void updateBackground(RemoteViews views, int viewId) {
		views.setImageViewResource(viewId, R.drawable.widget_background3);
		String widgetId = myModel.getLocation().getResolvedId();
		String selectedId = Host.geti().getWidgetSelectionController().getLocationId();
		String homeResolvedId = Host.geti().getModel().getLocationManager().getSafeHomeId();
		// the selected widget is highlighted, unless it shows the home location
		boolean isEmphasised = RsUtil.equal(widgetId, selectedId) && !RsUtil.equal(widgetId, homeResolvedId);
		// A widget that is not emphasised uses the shared background alpha. The emphasised one is
		// forced to 0.8 with a different tint.
		float alpha = Host.geti().getModel().getWidgetInfos().getBackgroundAlpha();
		int color = 0x0002192e;
		if (isEmphasised) 
		{
			alpha = 0.8f;
			color = 0x00117eb1;
		}
		
		// Converts the alpha fraction to the 0–255 int that setAlpha takes, e.g. 0.8 → 204.
		views.setInt(viewId, "setAlpha", (int)(alpha * 255));
		// ORing in 0xff000000 makes the filter colour fully opaque, since both colour constants
		// carry zero alpha.
		views.setInt(viewId, "setColorFilter", 0xff000000 | color);
	}
	
	protected PendingIntent createWallpaperPendingIntent() {
    	Intent intent = new Intent(myContext, NanoWidgetProvider.class);
            				
    	intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myModel.getInfo().id);
            	intent.putExtra("locationId", myModel.getLocation().getLocationId());
            	intent.putExtra("date", (String)null);
            	// PendingIntent matching ignores extras, so a fresh request code per call keeps
            	// one widget's intent from being replaced by another's under FLAG_UPDATE_CURRENT.
            	// The counter is static and shared by all controllers.
            	requestCounter++;
                PendingIntent pi = PendingIntent.getBroadcast(myContext, requestCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                return pi;
	}

	protected boolean tryToSelect(String targetId) {
		boolean result = false;
		if (Host.geti().isWallpaperPlaying())	{
			WidgetSelectionController widgetSelk = Host.geti().getWidgetSelectionController();
			Moment moment = myModel.getMomentModel().moment;
			LocationManager locationManager = Host.geti().getModel().getLocationManager();
			String currentId = widgetSelk.getLocationId();
			String resolvedCurrentId = locationManager.resolveId(currentId);
			// A selection is made when the moment differs, or when the target matches neither the
			// current id nor its resolved form. For example, a current id that resolves to "x",
			// with target "x" and the same moment, selects nothing and returns false.
			if (!widgetSelk.getMoment().equals(moment) || !(RsUtil.equal(currentId, targetId) || RsUtil.equal(resolvedCurrentId, targetId))) {
				result = true;
				widgetSelk.setSelection(targetId, moment);
			}
		}
		return result;
	}

	public WidgetModel getModel() {
		return myModel;
	}
	
	public Context getContext() {
		return myContext;
	} 

	public int getId() {
		return myModel.getInfo().id;
	}

	public boolean isRunning() {
		return myIsRunning;
	}
	
	public void updateRemoteViews() {
		doUpdateRemoteViews();
	}
	
	/**
	 * Disposal is detected by the null model, because dispose clears it.
	 */
	public boolean isDisposed() {
		return myModel == null;
	}

}
