package yo.lib.ui.forecastPanel;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.unit.UnitManager;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.location.weather.WeatherPoint;
import yo.lib.model.weather.model.Weather;

/**
 * The forecast days of a moment model's location in a row of day tiles: today's, then one a day
 * for as long as the forecast reaches the day's afternoon. The tile of the moment's day is
 * selected. Selecting a tile moves the moment to that day, or back to live for today's tile.
 * <p>
 * The tiles are minCellWidth wide at least, between side margins; a fixed-width panel keeps them
 * at minCellWidth, otherwise they share the width. Tiles that don't fit are left out. A backdrop
 * skin, square or with a round top, is drawn behind the tiles and, with showSideFields, the side
 * margins.
 */
public class ForecastPanel extends RsControl {
	/**
	 * A fixed 24 hours, though a day can be 23 or 25 around a change of summer time; the half-day
	 * offset below covers that.
	 */
	private static final long DAY_MS = 24 * 3600 * 1000L;

	public boolean isFixedWidth = false;
	public float topMargin = 0;
	public float sideMargin = 0;
	public boolean showSideFields = true;
	public float minCellWidth = 0;
	/**
	 * Backdrops set by the theme; null for none.
	 */
	public DisplayObject skin;
	public DisplayObject roundTopSkin;

	private MomentModel myMomentModel;
	private ArrayList<DayTile> myTiles = new ArrayList<DayTile>();
	private ArrayList<DayTileSeparator> mySeparators = new ArrayList<DayTileSeparator>();
	private boolean myIsRoundTop = false;
	private DayTile myPressedTile;
	/**
	 * Finds the forecast for a day's local time, in the location's time zone.
	 */
	private Moment myScratchMoment = new Moment();

	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			MomentModel.Delta delta = (MomentModel.Delta) e;
			// A new world, day or full change rebuilds the tiles; a move of the moment alone only
			// moves the selection.
			if (delta.all || delta.world || delta.day) {
				update();
			} else if (delta.moment) {
				updateSelection();
			}
		}
	};

	/**
	 * The location's weather or the unit system changed; the units are chosen on the main thread.
	 */
	private EventListener onWeatherChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The rebuild is queued on the thread controller and skipped if the panel was disposed
			// before it runs.
			getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					if (isDisposed()) return;
					update();
				}
			});
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The tiles take their colours in their layout, so invalidating them applies the new
			// scheme.
			for (DayTile tile : myTiles) {
				tile.invalidate();
			}
		}
	};

	private EventListener onTileAction = new EventListener() {
		@Override
		public void onEvent(Event e) {
			for (DayTile tile : myTiles) {
				// The action carries no sender; the focused tile is the one whose select key was
				// pressed.
				if (tile.isFocused()) selectTile(tile);
			}
		}
	};

	/**
	 * A tap on a tile selects it. The touch goes on to the nodes underneath too, so a swipe that
	 * starts on the panel still moves the HUD; its drag cancels the tap.
	 */
	private EventListener onMotionSignal = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			e.transparent = true;
			if (e.isDown()) {
				// The pressed tile is remembered from the down; a down outside every tile leaves
				// nothing to select.
				myPressedTile = findTileAt(e.getX(), e.getY());
				if (myPressedTile != null) myPressedTile.setPressed(true);
				return;
			}
			if (myPressedTile == null) return;
			if (e.isMove()) {
				// Dragging off the tile unpresses it; dragging back presses it again.
				myPressedTile.setPressed(findTileAt(e.getX(), e.getY()) == myPressedTile);
			} else if (e.isUp()) {
				myPressedTile.setPressed(false);
				// Selects only if released over the tile it was pressed on.
				if (findTileAt(e.getX(), e.getY()) == myPressedTile) selectTile(myPressedTile);
				myPressedTile = null;
			} else if (e.getActionId() == MotionEvent.ACTION_CANCEL) {
				myPressedTile.setPressed(false);
				myPressedTile = null;
			}
		}
	};

	public ForecastPanel(MomentModel momentModel) {
		myMomentModel = momentModel;
		setInteractive(true);
		onMotion.add(onMotionSignal);
	}

	@Override
	protected void doInit() {
		if (skin != null) addChildAt(skin, 0);
		// Both go in at index 0, so the round-top skin ends up under the square one and both under
		// the tiles; reflectRoundTop() shows only one.
		if (roundTopSkin != null) addChildAt(roundTopSkin, 0);
		reflectRoundTop();
	}

	public void setRoundTop(boolean value) {
		if (myIsRoundTop == value) return;
		myIsRoundTop = value;
		if (isInitialized()) reflectRoundTop();
	}

	/**
	 * The panel passes the focus to its selected tile; the arrow keys move it between the tiles.
	 */
	@Override
	public void setFocused(boolean value) {
		// The panel's own focus isn't set; with no selected tile the call does nothing.
		DayTile tile = findSelectedTile();
		if (tile != null) tile.setFocused(value);
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myMomentModel.onChange.add(onMomentModelChange);
		myMomentModel.location.weather.onChange.add(onWeatherChange);
		UnitManager.geti().onChange.add(onWeatherChange);
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		// The listeners are off while the panel is off a stage, so changes made meanwhile are
		// picked up here.
		update();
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
	 * Today's tile goes live, another day's tile shows that day.
	 */
	private void selectTile(DayTile tile) {
		Moment moment = myMomentModel.moment;
		if (tile.isToday()) {
			moment.goLive();
		} else {
			moment.setLocalDay(tile.getDate());
		}
		// The selection isn't set here; it follows when the model reports the change.
		myMomentModel.apply();
	}

	/**
	 * Makes a tile a day, reusing the tiles there are.
	 */
	private void update() {
		Moment moment = myMomentModel.moment;
		long todayMs = moment.requestTodayDate().getTime();
		// A copy, so looking the days up leaves the model's moment untouched.
		myScratchMoment.assign(moment);
		int count = 0;
		while (true) {
			// noon keeps the day right across a change of summer time
			Date day = new Date(todayMs + count * DAY_MS + DAY_MS / 2);
			// E.g. the third tile: today's midnight plus 2.5 days lands at noon of the day after
			// tomorrow even across a 23 or 25-hour day, and is then brought down to that day's
			// midnight.
			TimeUtil.floorToDate(day);
			myScratchMoment.setLocalDay(day);
			WeatherPoint point = myMomentModel.location.weather.forecast.findForecastPointForGmt(myScratchMoment.requestGmt());
			// Today always has a tile, with an empty Weather if the forecast misses it; the first
			// later day without a forecast point ends the row.
			if (count != 0 && point == null) break;
			DayTile tile = requestTile(count);
			tile.setDay(day, count == 0, point != null ? point.getWeather() : new Weather());
			count++;
		}
		// Tiles and separators are made and dropped in pairs, so the two lists always have the
		// same length.
		while (myTiles.size() > count) {
			myTiles.remove(myTiles.size() - 1).dispose();
			mySeparators.remove(mySeparators.size() - 1).dispose();
		}
		updateSelection();
		invalidate();
	}

	private DayTile requestTile(int index) {
		if (index < myTiles.size()) return myTiles.get(index);
		DayTile tile = new DayTile();
		// Tiles take the focus only on TV, where the arrow keys move it.
		tile.setFocusable(DeviceProfile.isTv);
		tile.onAction.add(onTileAction);
		addChild(tile);
		myTiles.add(tile);
		DayTileSeparator separator = new DayTileSeparator();
		addChild(separator);
		mySeparators.add(separator);
		return tile;
	}

	private void updateSelection() {
		Date localTime = myMomentModel.moment.requestLocalTime();
		for (DayTile tile : myTiles) {
			tile.setSelected(TimeUtil.getDayDelta(localTime, tile.getDate()) == 0);
		}
	}

	private DayTile findSelectedTile() {
		for (DayTile tile : myTiles) {
			if (tile.isSelected()) return tile;
		}
		return null;
	}

	private DayTile findTileAt(float stageX, float stageY) {
		for (DayTile tile : myTiles) {
			// Tiles left out by the layout catch no touches.
			if (tile.isVisible() && tile.hitTest(stageX, stageY)) return tile;
		}
		return null;
	}

	private void reflectRoundTop() {
		if (skin != null) skin.setVisible(!myIsRoundTop);
		if (roundTopSkin != null) roundTopSkin.setVisible(myIsRoundTop);
	}

	@Override
	protected void doLayout() {
		int count = myTiles.size();
		// With an explicit height the tiles fill it below the top margin; otherwise they are as
		// high as the tallest tile.
		float tileHeight = Float.isNaN(explicitHeight) ? 0 : explicitHeight - topMargin;
		if (Float.isNaN(explicitHeight)) {
			for (DayTile tile : myTiles) {
				tile.validate();
				tileHeight = Math.max(tileHeight, tile.getHeight());
			}
		}
		// Without an explicit width the panel is as wide as all the tiles at minCellWidth plus the
		// margins.
		float width = Float.isNaN(explicitWidth) ? 2 * sideMargin + count * minCellWidth : explicitWidth;
		float available = width - 2 * sideMargin;
		int visibleCount = count;
		if (minCellWidth > 0) {
			// At least one tile shows while there is any. E.g. 500 px available at minCellWidth
			// 120 shows 4 of 7 tiles, each floor(500 / 4) = 125 px wide unless the width is fixed.
			visibleCount = Math.min(count, Math.max(1, (int) Math.floor(available / minCellWidth)));
		}
		// With no tiles minCellWidth is used, so nothing is divided by zero.
		float cellWidth = isFixedWidth || visibleCount == 0 ? minCellWidth : (float) Math.floor(available / visibleCount);

		for (int i = 0; i < count; i++) {
			DayTile tile = myTiles.get(i);
			DayTileSeparator separator = mySeparators.get(i);
			boolean isVisible = i < visibleCount;
			tile.setVisible(isVisible);
			// a separator stands on the right edge of each tile but the last
			separator.setVisible(isVisible && i < visibleCount - 1);
			if (!isVisible) continue;
			float x = sideMargin + i * cellWidth;
			tile.setX(x);
			tile.setY(topMargin);
			tile.setSize(cellWidth, tileHeight);
			tile.validate();
			separator.setHeight(tileHeight);
			separator.validate();
			// The separator is centred on the tile's right edge and floored to a whole pixel.
			separator.setX((float) Math.floor(x + cellWidth - separator.getWidth() / 2));
			separator.setY(topMargin);
		}

		float backdropLeft = showSideFields ? 0 : sideMargin;
		// Without side fields the backdrop spans only the tiles that show.
		float backdropRight = showSideFields ? width : sideMargin + visibleCount * cellWidth;
		layoutBackdrop(skin, backdropLeft, backdropRight, tileHeight);
		layoutBackdrop(roundTopSkin, backdropLeft, backdropRight, tileHeight);
		setSizeInternal(width, topMargin + tileHeight, false);
	}

	private void layoutBackdrop(DisplayObject backdrop, float left, float right, float height) {
		if (backdrop == null) return;
		backdrop.setX(left);
		backdrop.setY(topMargin);
		DisplayUtil.hackSetSize(backdrop, right - left, height);
	}
}
