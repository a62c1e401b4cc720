package yo.lib.ui.forecastPanel;

import java.util.Date;

import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.controls.layout.VerticalLayout;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.RsKeyEvent;
import rs.lib.time.TimeUtil;

import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.lib.ui.weather.WeatherIcon;

/**
 * A day of the forecast panel: the day's name over its weather icon and afternoon temperature.
 * The tile of the day that the moment shows is selected and wears the selected skin; a focused
 * tile wears the focused skin and its text takes focusedColor.
 */
public class DayTile extends RsSkinnedContainer {
	/**
	 * Dispatched when the select key is pressed on the focused tile.
	 */
	public Signal onAction = new Signal();
	/**
	 * Only the text takes this colour while focused; the icon keeps its colour and takes only the
	 * scheme's alpha.
	 */
	public int focusedColor = 0xffffff;
	/**
	 * Between the icon and the temperature.
	 */
	public float temperatureGap = 0;
	public FontStyle smallFontStyle;
	public FontStyle mediumFontStyle;

	private Date myDate;
	private boolean myIsToday;
	private Weather myWeather;
	private boolean myIsSelected = false;
	private DisplayObject mySelectedSkin;
	private RsFlowContainer myContainer;
	private RsFlowContainer myWeatherRow;
	private TextField myNameTxt;
	private WeatherIcon myIcon;
	private TextField myTemperatureTxt;

	public DayTile() {
		super(null);
	}

	@Override
	protected void doInit() {
		VerticalLayout layout = new VerticalLayout();
		layout.setHorizontalAlign(VerticalLayout.HORIZONTAL_ALIGN_CENTER);
		layout.setVerticalAlign(VerticalLayout.VERTICAL_ALIGN_MIDDLE);
		// The same gap pads the column above and below as well as parting the icon from the
		// temperature.
		layout.setPaddingTop(temperatureGap);
		layout.setPaddingBottom(temperatureGap);
		myContainer = new RsFlowContainer(layout);
		myNameTxt = new TextField(smallFontStyle);
		myContainer.addChild(myNameTxt);

		HorizontalLayout rowLayout = new HorizontalLayout();
		rowLayout.setVerticalAlign(HorizontalLayout.VERTICAL_ALIGN_MIDDLE);
		rowLayout.setGap(temperatureGap);
		myWeatherRow = new RsFlowContainer(rowLayout);
		myIcon = new WeatherIcon();
		myWeatherRow.addChild(myIcon);
		myTemperatureTxt = new TextField(mediumFontStyle);
		myWeatherRow.addChild(myTemperatureTxt);
		myContainer.addChild(myWeatherRow);
		setContent(myContainer);
		// A day set before init was only stored, so the texts are filled here.
		update();
	}

	/**
	 * The day, as its local midnight, and its weather; an empty weather when the forecast doesn't
	 * reach the day.
	 */
	public void setDay(Date date, boolean isToday, Weather weather) {
		myDate = date;
		myIsToday = isToday;
		myWeather = weather;
		// Before init the texts don't exist yet; doInit() fills them from the stored day.
		if (isInitialized()) update();
	}

	public Date getDate() {
		return myDate;
	}

	public boolean isToday() {
		return myIsToday;
	}

	public void setSelectedSkin(DisplayObject skin) {
		mySelectedSkin = skin;
		invalidateSkin();
	}

	public boolean isSelected() {
		return myIsSelected;
	}

	public void setSelected(boolean value) {
		// An unchanged state returns early, so the skin isn't picked again for nothing.
		if (myIsSelected == value) return;
		myIsSelected = value;
		invalidateSkin();
	}

	/**
	 * Focus wins over selection, selection over the default and pressed skins.
	 */
	@Override
	protected DisplayObject doPickSkin() {
		// The selected skin loses only to a focused tile that has a focused skin; without a
		// selected skin the base class picks.
		if (myIsSelected && mySelectedSkin != null && !(myIsFocused && myFocusedSkin != null)) return mySelectedSkin;
		return super.doPickSkin();
	}

	@Override
	protected void doKeyAction(RsKeyEvent e) {
		onAction.dispatch(null);
		// Consumed, so the key goes no further once the tile has dispatched its action.
		e.consumed = true;
	}

	@Override
	protected void doLayout() {
		super.doLayout();
		// The colours come from the stage's UI manager, so off a stage they wait for a layout on
		// one.
		if (stage != null) updateColor();
	}

	private void update() {
		// No day yet: the texts stay as they are until setDay() gives one.
		if (myDate == null) return;
		String name = myIsToday ? RsLocale.get("Today") : TimeUtil.formatDateShort(myDate, RsLocale.getLocaleLang(RsLocale.getLocale()));
		myNameTxt.setText(name);
		myIcon.selectWeather(myWeather, false);
		myTemperatureTxt.setText(WeatherUtil.formatTemperature(myWeather, false, true));
		// The texts may have changed size, so both rows are laid out again.
		myWeatherRow.invalidate();
		myContainer.invalidate();
	}

	private void updateColor() {
		UiManager uiManager = stage.getUiManager();
		int color = myIsFocused ? focusedColor : uiManager.getSchemeInt("color");
		float alpha = uiManager.getSchemeFloat("alpha");
		myNameTxt.setColor(color);
		myNameTxt.setAlpha(alpha);
		myTemperatureTxt.setColor(color);
		myTemperatureTxt.setAlpha(alpha);
		myIcon.setAlpha(alpha);
	}
}
