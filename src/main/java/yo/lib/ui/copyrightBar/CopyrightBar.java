package yo.lib.ui.copyrightBar;

import java.util.ArrayList;

import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;

import yo.lib.model.location.Location;
import yo.lib.model.weather.WeatherManager;

/**
 * The bar along the bottom of the screen that names the providers of the location's weather, of
 * its current weather and of its forecast, e.g. "Weather: METAR, yr.no". The text sits at the
 * right, inside the stage's side margin, over a background that can be hidden.
 */
public class CopyrightBar extends RsControl {
	public FontStyle fontStyle;
	/**
	 * Set by the theme.
	 */
	public DisplayObject background;

	private Location myLocation;
	private TextField myTxt;
	private boolean myIsBackgroundVisible = false;
	private float myStageHorizontalMargin = 0;

	/**
	 * On the location's thread, which is the bar's.
	 */
	private EventListener onLocationWeatherChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateColor();
		}
	};

	public CopyrightBar(Location location) {
		myLocation = location;
	}

	@Override
	protected void doInit() {
		if (background != null) addChild(background);
		myTxt = new TextField(fontStyle);
		myTxt.align = 2;
		addChild(myTxt);
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myLocation.weather.onChange.add(onLocationWeatherChange);
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		update();
	}

	@Override
	protected void doStageRemoved() {
		myLocation.weather.onChange.remove(onLocationWeatherChange);
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	public void setBackgroundVisible(boolean value) {
		if (myIsBackgroundVisible == value) return;
		myIsBackgroundVisible = value;
		invalidate();
	}

	public void setStageHorizontalMargin(int value) {
		// The int margin is compared with the stored float, so an equal value causes no layout.
		if (myStageHorizontalMargin == value) return;
		myStageHorizontalMargin = value;
		invalidate();
	}

	/**
	 * Without a height of its own the bar is as high as its text.
	 */
	@Override
	protected void doLayout() {
		// explicitHeight is NaN when no height was given.
		float height = Float.isNaN(explicitHeight) ? myTxt.getHeight() : explicitHeight;
		// E.g. a bar 720 wide with a margin of 16 puts the text at x 704; flooring keeps it on
		// whole pixels.
		myTxt.setX((float) Math.floor(getWidth() - myStageHorizontalMargin));
		myTxt.setY((float) Math.floor(height / 2 - myTxt.getHeight() / 2));
		if (background != null) {
			background.setVisible(myIsBackgroundVisible);
			// The background takes the bar's size even while hidden, so showing it needs no other
			// layout.
			DisplayUtil.hackSetSize(background, getWidth(), height);
		}
		setSizeInternal(getWidth(), height, false);
	}

	private void update() {
		ArrayList<String> names = new ArrayList<String>();
		// The current weather's provider comes first; a provider of both is named once.
		addProvider(names, myLocation.weather.current.metar.getDataProviderId());
		addProvider(names, myLocation.weather.forecast.getDataProviderId());
		String text = "";
		for (int i = 0; i < names.size(); i++) {
			// E.g. two names give "Weather: A, B"; with no provider the text is empty.
			text += (i == 0 ? RsLocale.get("Weather") + ": " : ", ") + names.get(i);
		}
		myTxt.setText(text);
		// update() runs only on the stage, where the scheme is there to read.
		updateColor();
		invalidate();
	}

	private void addProvider(ArrayList<String> names, String providerId) {
		// A part of the weather with no provider adds no name.
		if (providerId == null) return;
		String name = WeatherManager.getProviderName(providerId);
		// An id without a known name is shown as it is.
		if (name == null) name = providerId;
		if (!names.contains(name)) names.add(name);
	}

	private void updateColor() {
		myTxt.setColor(stage.getUiManager().getSchemeInt("minorColor"));
		myTxt.setAlpha(stage.getUiManager().getSchemeFloat("alpha"));
	}
}
