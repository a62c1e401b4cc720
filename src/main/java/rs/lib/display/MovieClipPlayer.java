package rs.lib.display;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.MovieClip;
import rs.lib.util.Timer;

/**
 * Plays a MovieClip's frames at a frame rate, once through: playing stops at the last frame.
 * Frames are advanced by a Timer on the thread that created the player.
 */
public class MovieClipPlayer {
	private MovieClip myMc;
	private int myFrame = 0;
	private boolean myIsPlay = false;
	/**
	 * Integer division gives 1000 / 24 = 41 ms per frame, about 24.4 fps.
	 */
	private Timer myTimer = new Timer(1000 / 24);

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			nextFrame();
		}
	};

	public MovieClipPlayer(MovieClip mc) {
		myMc = mc;
		myTimer.onTick.add(onTick);
	}

	/**
	 * Stops playing and disposes the clip.
	 */
	public void dispose() {
		setPlay(false);
		// Removing the listener means the timer no longer holds or calls this player.
		myTimer.onTick.remove(onTick);
		myMc.dispose();
	}

	public MovieClip getMc() {
		return myMc;
	}

	/**
	 * The clip's name.
	 */
	public String getName() {
		return myMc.name;
	}

	public void setFps(int fps) {
		// Integer division: an fps of 0 throws ArithmeticException, and an fps above 1000 gives a
		// delay of 0.
		myTimer.setDelay(1000 / fps);
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		myTimer.setPlay(value);
	}

	public void gotoAndPlay(int frame) {
		gotoFrame(frame);
		setPlay(true);
	}

	/**
	 * Shows the first frame, without changing whether it plays.
	 */
	public void gotoStartFrame() {
		gotoFrame(0);
	}

	private void gotoFrame(int frame) {
		myFrame = frame;
		myMc.gotoAndStop(frame);
	}

	final void nextFrame() {
		// At the last index (length - 1) or beyond, the tick stops playing without moving, so a
		// clip stays on its last frame.
		if (myFrame >= myMc.getTextures().length - 1) {
			setPlay(false);
			return;
		}
		gotoFrame(myFrame + 1);
	}
}
