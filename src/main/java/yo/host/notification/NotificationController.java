/*
 * Keeps an ongoing status-bar notification showing home-location weather in step with the
 * notification options. start() creates a NotificationModel and runs update(). When the enabled
 * option changes, update() either subscribes to moment changes and turns weather auto-update on,
 * or cancels the notification and turns all of that off. While notifications are enabled, update()
 * calls render(), which builds either a custom RemoteViews layout (API 11 and up) or a plain title
 * and text, both using findSmallIconFileName and formatWind, and posts it under one fixed id.
 * Option and moment-model change listeners both re-enter update(), and dispose() detaches them.
 */
package yo.host.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.be;
import android.view.View;
import android.widget.RemoteViews;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitConverter;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;
import rs.lib.unit.Units;
import rs.lib.util.RsUtil;
import rs.lib.util.StringUtil;

import yo.app.R;
import yo.app.activity.AppActivity;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsNotification;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.weather.CurrentWeather;
import yo.lib.model.location.weather.ForecastWeather;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.weather.SkyDescriptionLocale;
import yo.lib.model.weather.WeatherRequestAutoUpdater;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.Wind;
import yo.lib.ui.weather.WeatherIcon;

/**
 * Controls showing the current weather in the status bar notification
 */
public class NotificationController {
	/**
	 * A fixed id means each render replaces the previous notification, and
	 * removeTemperatureNotification cancels that same one.
	 */
	private static final int TEMPERATURE_NOTIFICATION_ID = 30;

	private NotificationModel myModel;
	private EventListener onOptionsChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
		}
	};
	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
		}
	};
	/**
	 * Last enabled state acted on. Because it starts false, a first update with notifications off
	 * does no teardown, while one with them on runs the full setup.
	 */
	private boolean myIsNotificationsEnabled = false;

	public NotificationController() {
		// init android system code

		RsSystemContext.geti().getContext();
	}

	public void start() {
		if(myModel != null) {
			D.severeStackTrace("NotificationController.start() called for the second time");
		}
		
		// update() reads myModel, so the model must exist before the first update and before
		// option changes are listened for.
		myModel = new NotificationModel();
		
		update();
		
		Options.geti().onChange.add(onOptionsChange);
	}
	
	public void dispose() {
		// The null check makes dispose do nothing before start or when called again.
		if(myModel != null) {
			Options.geti().onChange.remove(onOptionsChange);
			// Both listeners are detached before the model is dropped, so no event calls update()
			// against a null myModel.
			myModel.getMomentModel().onChange.remove(onMomentModelChange);
			myModel.dispose();
			myModel = null;
		}
	}

	/**
	 * Listener registration and auto-update switching happen only when the option differs from
	 * myIsNotificationsEnabled, not on every options event.
	 */
	final void update() {
		Location location = myModel.getLocation();
		location.name = "Notification";
		LocationWeather locationWeather = location.weather;
		CurrentWeather currentWeather = locationWeather.current;
		ForecastWeather forecastWeather = locationWeather.forecast;
		MomentModel momentModel = myModel.getMomentModel();
		
		boolean isNotificationsEnabled = OptionsNotification.isNotificationsEnabled();
		
		if(myIsNotificationsEnabled != isNotificationsEnabled) {
			myIsNotificationsEnabled = isNotificationsEnabled;
			// Turning off cancels the posted notification and stops the weather refreshes and
			// moment events that would otherwise keep calling render.
			if(!isNotificationsEnabled) {
				removeTemperatureNotification();
				momentModel.onChange.remove(onMomentModelChange);
				currentWeather.setAutoUpdate(false);
				forecastWeather.setAutoUpdate(false);
				return;
			} 
			
			momentModel.onChange.add(onMomentModelChange);
			// Turning on always points the model's location at the home location, and the retry
			// intervals are set before each auto-update is enabled.
			location.setLocationId(Location.ID_HOME);
			if(!D.NO_WEATHER_AUTO_UPDATE) {
				currentWeather.metar.getAutoUpdater().setRetryIntervals(WeatherRequestAutoUpdater.LONG_CURRENT_RETRY_INTERVALS);
				currentWeather.setAutoUpdate(true);
				forecastWeather.getAutoUpdater().setRetryIntervals(WeatherRequestAutoUpdater.LONG_FORECAST_RETRY_INTERVALS);
				forecastWeather.setAutoUpdate(true);
			}
		}
		
		// Runs on every call while enabled, including calls triggered by changes to unrelated
		// options.
		if(myIsNotificationsEnabled) render();
	}
	
	
	private void render() {
		Context context = RsSystemContext.geti().getContext();

		NotificationManager notificationManager;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		be builder = new be(context);

		// On SDK 16 and up the value is 2 when the temperature option is on and -2 otherwise.
		if (Build.VERSION.SDK_INT >= 16) {
			builder.b(OptionsNotification.isTemperatureEnabled() ? 2 : -2);
		}
		
		// 1 when the lock-screen option is on or the SDK is below 21, otherwise -1; for example,
		// SDK 26 with the option off gives -1.
		int priority = OptionsNotification.showOnLockScreen() || Build.VERSION.SDK_INT < 21 ? 1 : -1;
		builder.c(priority); // public on the lock screen, or secret to hide it there

		// API 11 and up uses the custom layout; older versions get only title, text and small
		// icon.
		if (Build.VERSION.SDK_INT >= 11) {
			customUpdateNotificationBuilder(builder);
		} else {
			classicUpdateNotificationBuilder(builder);
		}

		Intent intent = new Intent(context, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across renders, and
		// SINGLE_TOP avoids launching another AppActivity when one is already on top.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.a(pendingIntent);

		builder.c(false); // do not auto-cancel
		builder.b(false);
		builder.a(true); // ongoing

		// show notification
		notificationManager.notify(TEMPERATURE_NOTIFICATION_ID, builder.a());
	}

	/**
	 * Fills the custom layout with the small icon, the weather icon, a title, a wind line, the
	 * temperature and a sky-dependent tint for the icon backdrop.
	 */
	private void customUpdateNotificationBuilder(be builder) {
		int titleColor = 0xFFFFFFFF;
		int textColor = 0xFFFFFFFF;
		// Three device checks match manufacturer and model strings by prefix or substring; the
		// second check compares its model strings case-sensitively.
		boolean isMeizuM3 = (Build.MANUFACTURER.toLowerCase().indexOf("Meizu".toLowerCase()) == 0 && (Build.MODEL
				.toLowerCase().indexOf("M3".toLowerCase()) == 0
				|| Build.MODEL.toLowerCase().indexOf("M353".toLowerCase()) == 0 || Build.MODEL.toLowerCase()
				.indexOf("PRO 5".toLowerCase()) == 0));

		boolean isHuawei = Build.MANUFACTURER.toLowerCase().indexOf("Huawei".toLowerCase()) != -1
				&& Build.VERSION.SDK_INT >= 21 && Build.MODEL.indexOf("Nexus") == -1 && Build.MODEL.indexOf("Y") == -1;

		boolean isXiaomi = Build.MANUFACTURER.toLowerCase().indexOf("Xiaomi".toLowerCase()) != -1
				&& Build.VERSION.SDK_INT >= 21
				&& (Build.MODEL.toLowerCase().indexOf("Redmi Note 2".toLowerCase()) != -1
						|| Build.MODEL.toLowerCase().indexOf("Redmi 3".toLowerCase()) != -1 || Build.MODEL
						.toLowerCase().indexOf("MI 4S".toLowerCase()) != -1);

		// On matched devices the text becomes translucent white (alpha 0xDE for the title, 0x8A
		// for the rest). Elsewhere the colors stay 0xFFFFFFFF, so the later checks skip
		// setTextColor and the layout's own colors apply.
		if (isMeizuM3 || isHuawei || isXiaomi) {
			D.p("before titleColor=" + (titleColor));
			D.p("before textColor=" + (textColor));
			titleColor = 0xDEFFFFFF;
			textColor = 0x8AFFFFFF;
		}

		Context context = RsSystemContext.geti().getContext();

		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);
		builder.a(contentView);
		MomentModel momentModel = myModel.getMomentModel();

		Weather weather = momentModel.weather;
		
		{
			String iconFileName = findSmallIconFileName();
			builder.a(context.getResources().getIdentifier(iconFileName, "drawable", context.getPackageName()));
		}

		{
			String iconName = "ic_yowindow";
			int relativeIconNumber = Host.geti().getModel().getWeatherIconPicker()
					.pickForDayTime(weather, momentModel.isNight());
			// A result of -1 keeps the generic app icon; any other number selects a
			// "weather_icons_" drawable by its zero-padded number.
			if(relativeIconNumber != -1) {
				iconName = "weather_icons_"+StringUtil.zeroPad(relativeIconNumber);
			}
			
			// An unsupported icon hides both the icon and the arrow view behind it, using
			// INVISIBLE so their space is kept.
			boolean isWeatherIconSupported = relativeIconNumber != WeatherIcon.UNSUPPORTED;

			contentView.setImageViewResource(R.id.weather_icon, context.getResources().getIdentifier(iconName,
					"drawable", context.getPackageName()));

			contentView.setViewVisibility(R.id.weather_icon, isWeatherIconSupported ? View.VISIBLE : View.INVISIBLE);
			contentView.setViewVisibility(R.id.weather_icon_arrow, isWeatherIconSupported ? View.VISIBLE : View.INVISIBLE);
		}

		Location location = myModel.getLocation();

		// Without a location id there is no info to read a name from, so "?" is shown.
		String locationName = "?";
		if(location.getLocationId() != null) {
			locationName = location.getInfo().getName(); 
		}
		
		String descriptionString = "";
		// The sky description is used only for present, unexpired weather and only when non-empty;
		// it becomes SkyDescriptionLocale.get(description) followed by ". " ahead of the location
		// name.
		if(weather.have && !weather.isExpired()) {
			String description = weather.sky.description.getValue();
			if(description != null && !"".equals(description)) {
				descriptionString = SkyDescriptionLocale.get(description)+". "; 
			}
		}
		
		String title = descriptionString + locationName;

		String description = "";
		// Stays empty when formatWind returns null, which happens when the wind speed is NaN.
		if (weather.have && !weather.isExpired()) {
			String windRepresentation = formatWind(weather);
			if (windRepresentation != null) {
				description = RsLocale.get("Wind") + " " + windRepresentation;
			}
		}
		
		contentView.setTextViewText(R.id.title, title);
		if(titleColor != 0xFFFFFFFF) {
			contentView.setTextColor(R.id.title, titleColor); 
		}
		contentView.setTextViewText(R.id.description, description);
		if(textColor != 0xFFFFFFFF) {
			contentView.setTextColor(R.id.description, textColor); 
		}

		String temperatureString = WeatherUtil.formatTemperature(weather, false, true);
		contentView.setTextViewText(R.id.temperature, temperatureString);
		if(textColor != 0xFFFFFFFF) {
			contentView.setTextColor(R.id.temperature, textColor);;
		}

		// Backdrop tint: "mostlyCloudy" clouds are checked first, then overcast, then everything
		// else, and each case has a separate night value.
		int color = 0xFF017EBC; 
		if(RsUtil.equal(weather.sky.clouds.getValue(), "mostlyCloudy")) {
			color = 0xFF4B7D94;

			if (momentModel.isNight()) {
				color = 0xFF31444A;
			}
		} else if (weather.sky.isOvercast()) {
			color = 0xFF9AA2A5;

			if (momentModel.isNight()) {
				color = 0xFF3B4143;
			}
		} else {
			if (momentModel.isNight()) {
				color = 0xFF222F55;
			}
		}
		
		// The tint is applied to the arrow view, which is given the backdrop drawable while the
		// original backdrop view is hidden; OR-ing 0xFF000000 forces full opacity.
		contentView.setViewVisibility(R.id.weather_icon_bg, View.INVISIBLE);
		contentView.setImageViewResource(R.id.weather_icon_arrow, R.drawable.notification_weather_icon_bg);
		contentView.setInt(R.id.weather_icon_arrow,"setColorFilter", color|0xFF000000); 
	}

	/**
	 * Unlike the custom path, any non-null description, even an empty one, adds ".", and the
	 * separating space is always added, so a title without a description starts with a space.
	 */
	private void classicUpdateNotificationBuilder(be builder) {
		Context context = RsSystemContext.geti().getContext();
		Location location = myModel.getLocation();
		MomentModel momentModel = myModel.getMomentModel();

		String locationName = "?";
		if(location.getLocationId() != null) {
			locationName = location.getInfo().getName(); 
		}
		
		String descriptionString = "";
		
		Weather weather = momentModel.weather;
		if(weather.have && !weather.isExpired()) {
			String description = weather.sky.description.getValue();
			if(description != null) {
				descriptionString = SkyDescriptionLocale.get(description)+"."; 
			}
		}
		
		String title = descriptionString + " " + locationName;

		String description = "";
		if (weather.have && !weather.isExpired()) {
			String windRepresentation = formatWind(weather);
			if (windRepresentation != null) {
				description = RsLocale.get("Wind") + " " + windRepresentation;
			}
		}
		
		builder.a(title);
		builder.b(description);
		String iconName = findSmallIconFileName();
		builder.a(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
	}
	
	/**
	 * Returns null when the speed is NaN. Otherwise it joins the absolute speed, an optional gust
	 * value after a hyphen, the unit postfix, and either "Variable" or the direction in
	 * parentheses. Gusts are added only when they differ from the speed by more than 0.01: speeds
	 * 5 and 9 give two values joined by "-", while 5 and 5.005 give one.
	 */
	private String formatWind(Weather weather) {
		String windRepresentation = null;
		Wind wind = weather.wind;
		float windSpeed = wind.speed.getValue();
		if (!Float.isNaN(windSpeed)) {
			windRepresentation = UnitManager.geti().formatAspect("wind_speed", Math.abs(windSpeed), false);

			float gustsSpeed = wind.gustsSpeed.getValue();
			if(!Float.isNaN(gustsSpeed) && Math.abs(Math.abs(windSpeed)-Math.abs(gustsSpeed)) > 0.01) {
				windRepresentation += "-" + UnitManager.geti().formatAspect("wind_speed", Math.abs(gustsSpeed), false);
			}
			windRepresentation += " " + Units.getPostfix(UnitManager.geti().getUnitSystem().getUnit("wind_speed"));

			if (wind.direction.variable) {
				windRepresentation += " " + RsLocale.get("Variable");
			} else {
				float windDirection = wind.direction.getValue();
				if(!Float.isNaN(windDirection)) {
					windRepresentation += " ("+WeatherUtil.formatWindDirection(windDirection, true, false)+")";
				}
			}
		}
		return windRepresentation;
	}
	
	/**
	 * Converts the temperature from the "cwf" unit system to the user's, then rounds and clamps it
	 * to -60..130 to name a drawable: 21.6 gives "t22", -3.4 gives "t_3", and 150 gives "t130".
	 */
	private String findSmallIconFileName() {
		Weather weather = myModel.getMomentModel().weather;
		float temperature = weather.temperature.getValue();
		UnitSystem cwfUnitSystem = UnitManager.geti().getUnitSystem("cwf");
		String dstUnit = UnitManager.geti().getUnitSystem().getUnit("temperature");
		String srcUnit = cwfUnitSystem.getUnit("temperature");
		float temperatureUser = UnitConverter.geti().convert(srcUnit, dstUnit, temperature);
		
		// Expired weather is treated like a missing reading, which leaves the
		// "ic_yowindow_transparent" name below.
		if(weather.isExpired()) temperatureUser = Float.NaN;
		
		String iconFileName = "ic_yowindow_transparent";
		if(!Float.isNaN(temperatureUser)) {
			int temperature_user_i = 0;
			if(temperatureUser >= 0) {
				if(temperatureUser > 130) {
					temperature_user_i = 130;
				} else {
					temperature_user_i = Math.round(temperatureUser);
				}
			} else {
				if(temperatureUser < -60) {
					temperature_user_i = -60;
				} else {
					temperature_user_i = Math.round(temperatureUser);
				}
			}
			if(temperature_user_i >= 0) {
				iconFileName = "t"+Integer.toString(temperature_user_i);
			} else {
				iconFileName = "t_"+Integer.toString(Math.abs(temperature_user_i));
			}
		}
		return iconFileName;
	}

	/**
	 * Cancels by the same id that render posts under; called when notifications are switched off.
	 */
	private void removeTemperatureNotification() {
		Context context = RsSystemContext.geti().getContext();
		
		NotificationManager notificationManager;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(TEMPERATURE_NOTIFICATION_ID);
	}

	/**
	 * Null before start() and after dispose().
	 */
	public NotificationModel getModel() {
		return myModel;
	}
	

}
