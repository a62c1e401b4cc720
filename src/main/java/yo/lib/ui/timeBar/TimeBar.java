package yo.lib.ui.timeBar;

import android.view.MotionEvent;

import java.util.Date;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.time.Moment;
import rs.lib.unit.UnitManager;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.weather.WeatherPoint;
import yo.lib.model.yodata.YoNumber;

/**
 * The hours of the moment's day on a bar: a time layer with the hour marks on a stripe, over it a
 * temperature layer with the forecast temperature at each mark, and the cursor at the moment's
 * time. The day runs from sideMargin to the width less sideMargin. Touching the bar, or dragging
 * along it, moves the moment to the hour under the finger.
 */
public class TimeBar extends RsControl {
	/**
	 * The hours that have a mark.
	 */
	static final int[] MARK_HOURS = new int[] {3, 6, 9, 12, 15, 18, 21};

	public float sideMargin = 0;
	/**
	 * Between the temperature layer and the time layer.
	 */
	public float gap = 0;

	private MomentModel myMomentModel;
	private DisplayObject mySkin;
	private TimeLayer myTimeLayer;
	private TemperatureLayer myTemperatureLayer;
	private TimeBarCursor myCursor;
	private boolean myIsDragging = false;
	/**
	 * Finds the forecast for an hour of the day, in the location's time zone.
	 */
	private Moment myScratchMoment = new Moment();
	private Point myHelperPoint = new Point();

	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			MomentModel.Delta delta = (MomentModel.Delta) e;
			// Temperatures are worked out again only when the day or the world changes; the cursor
			// moves on every change.
			if (delta.all || delta.world || delta.day) {
				updateTemperatures();
			}
			updateCursor();
		}
	};

	/**
	 * The location's weather or the unit system changed; the units are chosen on the main thread.
	 */
	private EventListener onWeatherChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					if (isDisposed()) return;
					updateTemperatures();
				}
			});
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myTimeLayer.invalidate();
			myTemperatureLayer.invalidate();
		}
	};

	/**
	 * The touch goes on to the nodes underneath too, so a swipe that starts on the bar still
	 * moves the HUD; its drag cancels the time change.
	 */
	private EventListener onMotionSignal = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			e.transparent = true;
			// A drag starts only with a down, so moves that had no down on the bar are ignored.
			if (e.isDown()) myIsDragging = true;
			if (!myIsDragging) return;
			// An up or cancel ends the drag without setting the hour; the down and each move do
			// set it.
			if (e.isUp() || e.getActionId() == MotionEvent.ACTION_CANCEL) {
				myIsDragging = false;
				return;
			}
			myHelperPoint.x = e.getX();
			myHelperPoint.y = e.getY();
			DisplayUtil.globalToLocal(TimeBar.this, myHelperPoint, myHelperPoint);
			// Clamped to the day, so dragging past either end stops at 0 or 23.99; 24 would be the
			// next day.
			float hour = Math.max(0, Math.min(xToHour(myHelperPoint.x), 23.99f));
			setHour(hour);
		}
	};

	public TimeBar(MomentModel momentModel) {
		myMomentModel = momentModel;
		myTemperatureLayer = new TemperatureLayer(this);
		addChild(myTemperatureLayer);
		myTimeLayer = new TimeLayer(this);
		addChild(myTimeLayer);
		myCursor = new TimeBarCursor(this);
		// Focusable only on TV, where there is no touch.
		myCursor.setFocusable(DeviceProfile.isTv);
		addChild(myCursor);
		setInteractive(true);
		onMotion.add(onMotionSignal);
	}

	/**
	 * Drawn behind the layers over the whole bar.
	 */
	public void setSkin(DisplayObject skin) {
		if (mySkin != null) removeChild(mySkin);
		mySkin = skin;
		// Index 0 puts the skin behind the layers and the cursor.
		if (skin != null) addChildAt(skin, 0);
		invalidate();
	}

	public TimeLayer getTimeLayer() {
		return myTimeLayer;
	}

	public TemperatureLayer getTemperatureLayer() {
		return myTemperatureLayer;
	}

	public TimeBarCursor getCursor() {
		return myCursor;
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myMomentModel.onChange.add(onMomentModelChange);
		myMomentModel.location.weather.onChange.add(onWeatherChange);
		UnitManager.geti().onChange.add(onWeatherChange);
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		updateTemperatures();
		updateCursor();
	}

	@Override
	protected void doStageRemoved() {
		myMomentModel.onChange.remove(onMomentModelChange);
		myMomentModel.location.weather.onChange.remove(onWeatherChange);
		UnitManager.geti().onChange.remove(onWeatherChange);
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	/**
	 * The moment goes to the hour of its day, e.g. 15.5 for 15:30.
	 */
	final void setHour(float hour) {
		myMomentModel.moment.setLocalRealHour(hour);
		// apply() fires the model's change, which moves the cursor.
		myMomentModel.apply();
	}

	final float getHour() {
		return myMomentModel.moment.getLocalRealHour();
	}

	final float hourToX(float hour) {
		// E.g. width 1000 and sideMargin 20 put hour 12 at 20 + 960 * 0.5 = 500.
		return sideMargin + (getWidth() - 2 * sideMargin) * hour / 24;
	}

	private float xToHour(float x) {
		return (x - sideMargin) * 24 / (getWidth() - 2 * sideMargin);
	}

	private void updateCursor() {
		myCursor.setLive(myMomentModel.moment.isLive());
		invalidate();
	}

	/**
	 * The forecast temperature at each mark of the moment's day; null where the forecast doesn't
	 * reach. Within a forecast interval the temperature goes over to the next interval's.
	 */
	private void updateTemperatures() {
		String[] texts = new String[MARK_HOURS.length];
		// A scratch copy, so the model's own moment is not changed.
		myScratchMoment.assign(myMomentModel.moment);
		for (int i = 0; i < MARK_HOURS.length; i++) {
			myScratchMoment.setLocalRealHour(MARK_HOURS[i]);
			Date gmt = myScratchMoment.requestGmt();
			WeatherPoint point = myMomentModel.location.weather.forecast.findForecastPointForGmt(gmt);
			// No forecast point leaves this mark's text null.
			if (point == null) continue;
			YoNumber temperature = new YoNumber();
			temperature.setValue(point.getWeather().temperature.getValue());
			if (point.getNext() != null) {
				long start = point.getStart().getTime();
				// The share of the interval gone by at the mark, e.g. 13:00 in 12:00..15:00 gives
				// 1/3.
				float t = (gmt.getTime() - start) / (float) (point.getEnd().getTime() - start);
				temperature.interpolate(point.getNext().getWeather().temperature, t);
			}
			// A temperature that is unknown after interpolation leaves the mark empty.
			if (temperature.error != null) continue;
			texts[i] = UnitManager.geti().formatAspect("temperature", temperature.getValue(), false) + "\u00b0";
		}
		myTemperatureLayer.setTemperatures(texts);
	}

	@Override
	protected void doLayout() {
		float width = getWidth();
		float height = getHeight();
		if (mySkin != null) DisplayUtil.hackSetSize(mySkin, width, height);

		// The layers are validated first so their heights are known before they are stacked.
		myTemperatureLayer.setWidth(width);
		myTemperatureLayer.validate();
		myTimeLayer.setWidth(width);
		myTimeLayer.validate();
		// The temperature layer, the gap and the time layer are centred together vertically,
		// floored to a whole pixel.
		float top = (float) Math.floor((height - (myTemperatureLayer.getHeight() + gap + myTimeLayer.getHeight())) / 2);
		myTemperatureLayer.setY(top);
		myTimeLayer.setY(top + myTemperatureLayer.getHeight() + gap);

		// the cursor stands on the time stripe at the moment's time
		myCursor.validate();
		// The cursor is centred on the moment's x.
		myCursor.setX((float) Math.floor(hourToX(getHour()) - myCursor.getWidth() / 2));
		myCursor.setY((float) Math.floor(myTimeLayer.getY() + (myTimeLayer.getHeight() - myCursor.getHeight()) / 2));
	}
}
