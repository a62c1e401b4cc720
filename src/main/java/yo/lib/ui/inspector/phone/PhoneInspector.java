package yo.lib.ui.inspector.phone;

import java.util.Locale;

import rs.lib.controls.RsControl;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;
import rs.lib.unit.Units;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.Wind;
import yo.lib.ui.inspector.Inspector;

/**
 * The phone's inspector: the weather that the moment model shows, in the chosen units, on two
 * pages swiped sideways. The first page has the big temperature and, beside it, the sky, what it
 * feels like, the wind and the pressure; the second the humidity, visibility, dew point, the age
 * of the weather and its provider. Rows whose value is unknown are left out. Its width is given
 * by its owner.
 */
public class PhoneInspector extends Inspector {
	private static final float PADDING = 24;
	private static final float ROW_GAP = 6;

	public FontStyle fontStyle;
	public FontStyle smallFontStyle;
	public FontStyle temperatureFontStyle;
	public int fontColor = 0xffffff;

	private TextField myTemperatureTxt;
	private TextField[] myMainRows;
	private TextField[] myMoreRows;

	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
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
					// The inspector may have been disposed by the time the queued update runs.
					if (isDisposed()) return;
					update();
				}
			});
		}
	};

	private EventListener onSwipeScrollX = new EventListener() {
		@Override
		public void onEvent(Event e) {
			reflectScrollX();
		}
	};

	private EventListener onSwipeIndexChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myCrumbBar.setIndex(mySwipeController.getSelectedIndex());
		}
	};

	public PhoneInspector(MomentModel momentModel) {
		super(momentModel);
		name = "inspector";
	}

	@Override
	protected void doInit() {
		super.doInit();
		// One page to a swipe cell, and no edge.
		mySwipeController.setPageCellCount(1);
		mySwipeController.setEdgeWidth(0);
		mySwipeController.onScrollX.add(onSwipeScrollX);
		mySwipeController.onIndexChange.add(onSwipeIndexChange);

		// The rows are indexed in update(), so their order on the pages must match it.
		RsControl page = new RsControl();
		myTemperatureTxt = new TextField(temperatureFontStyle);
		page.addChild(myTemperatureTxt);
		myMainRows = new TextField[4];
		for (int i = 0; i < myMainRows.length; i++) {
			myMainRows[i] = new TextField(fontStyle);
			page.addChild(myMainRows[i]);
		}
		myPages.add(page);
		myScrolledContainer.addChild(page);

		page = new RsControl();
		myMoreRows = new TextField[5];
		for (int i = 0; i < myMoreRows.length; i++) {
			// the age of the weather and its provider are minor
			myMoreRows[i] = new TextField(i < 3 ? fontStyle : smallFontStyle);
			page.addChild(myMoreRows[i]);
		}
		myPages.add(page);
		myScrolledContainer.addChild(page);
	}

	@Override
	protected void doBeforeChildrenDispose() {
		// doInit may not have run, and then there is no swipe controller.
		if (mySwipeController != null) {
			mySwipeController.onScrollX.remove(onSwipeScrollX);
			mySwipeController.onIndexChange.remove(onSwipeIndexChange);
		}
		super.doBeforeChildrenDispose();
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		// The listeners are held only while on a stage, so the update below picks up changes made
		// while off it.
		myMomentModel.onChange.add(onMomentModelChange);
		UnitManager.geti().onChange.add(onUnitSystemChange);
		update();
	}

	@Override
	protected void doStageRemoved() {
		myMomentModel.onChange.remove(onMomentModelChange);
		UnitManager.geti().onChange.remove(onUnitSystemChange);
		super.doStageRemoved();
	}

	@Override
	protected void doSchemeChange() {
		updateColor();
	}

	/**
	 * The pages are as high as the higher of them; the crumb bar goes under them.
	 */
	@Override
	protected void doLayout() {
		// Before doInit there are no rows to lay out.
		if (mySwipeController == null) return;
		// laid out again once on a stage, whose UI manager gives the dpi
		if (stage == null) {
			// Invalidating makes sure the layout runs again.
			invalidate();
			return;
		}
		float dpiScale = stage.getUiManager().dpiScale;
		float padding = PADDING * dpiScale;
		float gap = ROW_GAP * dpiScale;
		float pageWidth = getWidth() - 2 * padding;

		myTemperatureTxt.setX(0);
		myTemperatureTxt.setY(0);
		// The main column starts two paddings to the right of the temperature, floored to a whole
		// pixel.
		float columnX = (float) Math.floor(myTemperatureTxt.getWidth() + 2 * padding);
		// Only the first row, the sky description, is capped to the room to the right of the
		// temperature.
		myMainRows[0].setMaxWidth(pageWidth - columnX);
		// Both pages take the height of whichever is tallest: the temperature, the main column or
		// the second page's column.
		float height = Math.max(myTemperatureTxt.getHeight(), layoutColumn(myMainRows, columnX, gap));
		height = Math.max(height, layoutColumn(myMoreRows, 0, gap));
		for (int i = 0; i < myPages.size(); i++) {
			myPages.get(i).setSize(pageWidth, height);
		}

		((HorizontalLayout) myScrolledContainer.getLayout()).setGap(2 * padding);
		myScrolledContainer.setY(padding);
		myScrolledContainer.invalidate();
		myScrolledContainer.validate();
		mySwipeController.setCellCount(myPages.size());
		mySwipeController.setCellWidth(pageWidth);
		mySwipeController.setSeparatorWidth(2 * padding);
		// Repositions the container with the new padding and page width.
		reflectScrollX();

		myCrumbBar.setCount(myPages.size());
		myCrumbBar.setY(padding + height);
		myCrumbBar.setWidth(getWidth());
		myCrumbBar.validate();
		// This height is padding above the pages, then the pages, then the crumb bar; there is no
		// padding below.
		float totalHeight = padding + height + myCrumbBar.getHeight();

		if (allowClip) {
			myHelperRect.x = 0;
			myHelperRect.y = 0;
			myHelperRect.width = getWidth();
			myHelperRect.height = totalHeight;
			setClipRect(myHelperRect);
		}
		if (skin != null) {
			skin.setX(0);
			skin.setY(0);
			DisplayUtil.hackSetSize(skin, getWidth(), totalHeight);
		}
		// The width stays the owner's; only the height comes from the content.
		setSizeInternal(getWidth(), totalHeight, false);
	}

	/**
	 * Puts the visible rows one under the other and returns the bottom of the last.
	 */
	private float layoutColumn(TextField[] rows, float x, float gap) {
		float y = 0;
		// With no visible row the column is 0 high, and gaps come only between visible rows.
		float bottom = 0;
		for (int i = 0; i < rows.length; i++) {
			TextField row = rows[i];
			if (!row.isVisible()) continue;
			row.setX(x);
			row.setY(y);
			bottom = y + row.getHeight();
			y = bottom + gap;
		}
		return bottom;
	}

	private void reflectScrollX() {
		float padding = PADDING * stage.getUiManager().dpiScale;
		// The container starts one padding in and follows the swipe scroll, floored to a whole
		// pixel.
		myScrolledContainer.setX((float) Math.floor(padding + mySwipeController.getScrollX()));
	}

	/**
	 * Writes the moment model's weather into the rows.
	 */
	private void update() {
		Weather w = myMomentModel.weather;
		UnitManager units = UnitManager.geti();
		myTemperatureTxt.setText(WeatherUtil.formatTemperature(w, false, true));

		// The first letter is upper-cased in the default locale, e.g. "light rain" becomes "Light
		// rain"; a null or empty description hides the row.
		String description = w.sky.description.getValue();
		setRow(myMainRows[0], description == null || description.length() == 0 ? null
				: description.substring(0, 1).toUpperCase(Locale.getDefault()) + description.substring(1));
		setRow(myMainRows[1], w.feelsLikeTemperature.error != null ? null
				: RsLocale.get("Feels like") + "  " + units.formatAspect("temperature", w.feelsLikeTemperature.getValue(), false) + "\u00b0");
		setRow(myMainRows[2], w.wind.error != null ? null : formatWind(w.wind));
		setRow(myMainRows[3], w.pressure.error != null ? null
				: RsLocale.get("Pressure") + "  " + WeatherUtil.formatPressureValue(w));

		setRow(myMoreRows[0], w.humidity.error != null ? null
				: RsLocale.get("Humidity") + "  " + Math.round(w.humidity.getValue()) + "%");
		setRow(myMoreRows[1], w.visibility.error != null ? null
				: RsLocale.get("Visibility") + "  " + units.formatAspect("distance", w.visibility.getValue(), true));
		setRow(myMoreRows[2], w.dewPoint.error != null ? null
				: RsLocale.get("Dew point") + "  " + units.formatAspect("temperature", w.dewPoint.getValue(), false) + "\u00b0");
		setRow(myMoreRows[3], w.updateTime == null ? null
				: RsLocale.get("Updated") + " " + WeatherUtil.formatUpdateTime(w));
		// An unknown provider id or name hides the row.
		String provider = w.providerId == null ? null : WeatherManager.getProviderName(w.providerId);
		setRow(myMoreRows[4], provider == null ? null : RsLocale.get("Weather") + ": " + provider);

		// without weather only the "?" of the temperature shows
		if (!w.have) {
			// This must come after the setRow calls above, which would otherwise show the rows
			// again.
			for (int i = 0; i < myMainRows.length; i++) myMainRows[i].setVisible(false);
			for (int i = 0; i < myMoreRows.length; i++) myMoreRows[i].setVisible(false);
		}
		updateColor();
		// Row visibility and text change the height, so the layout runs again.
		invalidate();
	}

	/**
	 * A null text hides the row.
	 */
	private void setRow(TextField row, String text) {
		row.setVisible(text != null);
		// A hidden row keeps its old text.
		if (text != null) row.setText(text);
	}

	/**
	 * E.g. "Wind  5-8 m/s SW": the speed, the gusts when they differ, and where it blows from.
	 */
	private String formatWind(Wind wind) {
		String text = RsLocale.get("Wind") + "  ";
		// When it is calm, the speed, gusts and direction are left out.
		if (wind.speed.calm) return text + RsLocale.get("Calm");

		UnitManager units = UnitManager.geti();
		float speed = Math.abs(wind.speed.getValue());
		text += units.formatAspect("wind_speed", speed, false);
		float gusts = wind.gustsSpeed.getValue();
		// Gusts are shown only when known and more than 0.01 off the speed, e.g. 5 and 5.005 print
		// just "5".
		if (!Float.isNaN(gusts) && Math.abs(speed - Math.abs(gusts)) > 0.01) {
			text += "-" + units.formatAspect("wind_speed", Math.abs(gusts), false);
		}
		// The unit follows both numbers once.
		text += " " + Units.getPostfix(units.getUnitSystem().getUnit("wind_speed"));
		// A variable direction wins over a value; an unknown direction is left out.
		if (wind.direction.variable) {
			text += " " + RsLocale.get("Variable").toLowerCase(Locale.getDefault());
		}
		else if (wind.direction.error == null) {
			text += " " + WeatherUtil.formatWindDirection(wind.direction.getValue(), true, false);
		}
		return text;
	}

	private void updateColor() {
		int color = getTextColor();
		float alpha = getTextAlpha();
		myTemperatureTxt.setColor(color);
		myTemperatureTxt.setAlpha(alpha);
		for (int i = 0; i < myMainRows.length; i++) {
			myMainRows[i].setColor(color);
			myMainRows[i].setAlpha(alpha);
		}
		for (int i = 0; i < myMoreRows.length; i++) {
			myMoreRows[i].setColor(color);
			myMoreRows[i].setAlpha(alpha);
		}
	}
}
