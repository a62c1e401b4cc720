package yo.lib.stage.sky.clouds;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Sprite;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

/**
 * A bit of fun (OptionsGeneral "fun"): on start() one of the cumulus clouds takes the shape of
 * Amelie for half a minute. Nothing happens while it is not enabled.
 */
public class AmelieController {
	private static final long SHOW_MS = 30000;

	private CumulusClouds myClouds;
	private boolean myIsEnabled = false;
	/**
	 * The cloud in Amelie's shape, or null.
	 */
	private Sprite myAmelie;
	private Timer myTimer = new Timer(SHOW_MS, 1);

	private EventListener onTimerTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			hide();
		}
	};

	AmelieController(CumulusClouds clouds) {
		myClouds = clouds;
		myTimer.onTick.add(onTimerTick);
	}

	void dispose() {
		myTimer.stop();
		myTimer.onTick.remove(onTimerTick);
	}

	public void setEnabled(boolean value) {
		myIsEnabled = value;
		// Disabling puts the plain cloud back at once.
		if (!value) hide();
	}

	/**
	 * Turns a cloud into Amelie; false when not enabled or there is no cloud.
	 */
	public boolean start() {
		if (!myIsEnabled || myClouds.getClouds().size() == 0) return false;
		// A second start() keeps the same cloud and only restarts the half minute.
		if (myAmelie == null) {
			int index = RandomUtil.rangeInt(0, myClouds.getClouds().size() - 1);
			myAmelie = myClouds.replaceCloud(index, "Amelie");
		}
		// Stopping and resetting before start lets the full SHOW_MS count again from now.
		myTimer.stop();
		myTimer.reset();
		myTimer.start();
		return true;
	}

	/**
	 * The clouds were made anew; Amelie's cloud may be gone.
	 */
	void reflectClouds() {
		// If setClouds() removed Amelie's cloud, the reference and its timer are dropped, so
		// hide() never looks up a cloud that is no longer in the list.
		if (myAmelie != null && !myClouds.getClouds().contains(myAmelie)) {
			myAmelie = null;
			myTimer.stop();
		}
	}

	private void hide() {
		myTimer.stop();
		if (myAmelie == null) return;
		// A plain cloud takes Amelie's place, position and scale.
		myClouds.replaceCloud(myClouds.getClouds().indexOf(myAmelie), "Cloud");
		myAmelie = null;
	}
}
