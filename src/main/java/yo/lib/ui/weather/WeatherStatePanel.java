package yo.lib.ui.weather;

import android.view.MotionEvent;

import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.unit.UnitManager;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.SkyDescriptionLocale;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;

/**
 * The state of the weather that a moment model shows: its icon, the temperature and the sky's
 * description, with a warning under them when the weather is out of date and
 * showWeatherExpiredWarning is set. Hidden while there is no weather. An editable panel is a
 * button; its onAction comes with a tap.
 */
public class WeatherStatePanel extends RsButton {
	public boolean showWeatherExpiredWarning = false;

	private MomentModel myMomentModel;
	private WeatherIcon myIcon;
	private boolean myIsEditable = false;
	private boolean myIsTouched = false;

	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			MomentModel.Delta delta = (MomentModel.Delta) e;
			// Astro changes can switch between the day and night icons through isNight.
			if (delta.all || delta.weather || delta.astro) update();
		}
	};

	/**
	 * The units are chosen on the main thread.
	 */
	private EventListener onUnitSystemChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					// The queued run can come after the panel is disposed.
					if (isDisposed()) return;
					update();
				}
			});
		}
	};

	/**
	 * Runs after the button's own motion listener; a gesture whose press was cancelled leaves the
	 * panel disabled until it ends.
	 */
	private EventListener onMotionSignal = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			if (e.isDown()) {
				// This marks that a cancelPress has a press to drop.
				myIsTouched = true;
			} else if (e.isUp() || e.getActionId() == MotionEvent.ACTION_CANCEL) {
				myIsTouched = false;
				// When the gesture ends, the panel is enabled again only if it is editable, which
				// undoes cancelPress.
				setEnabled(myIsEditable);
			}
		}
	};

	public WeatherStatePanel(MomentModel momentModel) {
		myMomentModel = momentModel;
		// The panel takes no taps until setEditable(true).
		setEnabled(false);
		onMotion.add(onMotionSignal);
		momentModel.onChange.add(onMomentModelChange);
		UnitManager.geti().onChange.add(onUnitSystemChange);
	}

	@Override
	protected void doInit() {
		// The label has to exist before update writes to it.
		requestLabel();
		myIcon = new WeatherIcon();
		setDefaultIcon(myIcon);
		setIconAlign(ICON_ALIGN_LEFT);
		update();
	}

	@Override
	protected void doDispose() {
		myMomentModel.onChange.remove(onMomentModelChange);
		UnitManager.geti().onChange.remove(onUnitSystemChange);
		super.doDispose();
	}

	/**
	 * An editable panel takes taps.
	 */
	public void setEditable(boolean value) {
		myIsEditable = value;
		setEnabled(value);
	}

	/**
	 * The touch on the panel is no tap any more, e.g. the HUD under it scrolled: the press goes
	 * and the rest of the gesture does nothing.
	 */
	public void cancelPress() {
		// Without a touch there is no gesture whose end would enable the panel again, so it would
		// stay disabled.
		if (!myIsTouched) return;
		setPressed(false);
		setEnabled(false);
	}

	public void update() {
		Weather weather = myMomentModel.weather;
		// Visibility follows the weather even before init.
		setVisible(weather.have);
		// the text is made once the theme has styled the panel
		if (!isInitialized()) return;
		String text = WeatherUtil.formatTemperature(weather, false, true);
		String description = weather.sky.description.getValue();
		if (description != null && description.length() != 0) {
			// Two spaces part the temperature from the description.
			text += "  " + SkyDescriptionLocale.get(description);
		}
		if (showWeatherExpiredWarning && weather.isExpired()) {
			text += "\n" + RsLocale.get("Weather is out of date");
		}
		getLabel().setText(text);
		myIcon.selectWeather(weather, myMomentModel.isNight());
		// The content lays out again for the new text and icon.
		getContent().invalidate();
	}
}
