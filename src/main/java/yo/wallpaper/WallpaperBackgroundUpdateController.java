package yo.wallpaper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.Timer;

/**
 * Keeps a static wallpaper up to date: while it plays (the wallpaper is not animated, so frames
 * are drawn only on demand) it asks the engine for a frame every minute, so the picture follows
 * the clock and the weather. Made on the GL thread, where its timer ticks.
 */
public class WallpaperBackgroundUpdateController {
	/**
	 * 60 000 ms: the still picture is redrawn once a minute, enough for a shown clock to stay
	 * current.
	 */
	private static final long UPDATE_INTERVAL_MS = 60 * 1000;

	private WallpaperController myController;
	private Timer myTimer;

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event event) {
			myController.getEngine().requestRender();
		}
	};

	public WallpaperBackgroundUpdateController(WallpaperController controller) {
		myController = controller;
		myTimer = new Timer(UPDATE_INTERVAL_MS);
		myTimer.onTick.add(onTick);
	}

	public void dispose() {
		// The timer is stopped before the listener is removed, so no later tick asks a disposed
		// engine for a frame.
		myTimer.stop();
		myTimer.onTick.remove(onTick);
	}

	public void setPlay(boolean value) {
		myTimer.setPlay(value);
	}
}
