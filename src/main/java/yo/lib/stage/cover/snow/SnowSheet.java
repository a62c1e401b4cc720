package yo.lib.stage.cover.snow;

import java.util.ArrayList;

import rs.lib.color.CtvUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;
import rs.lib.time.Ticker;
import rs.lib.util.RsUtil;

/**
 * Falling snow (or hail) over a rectangle centred on the sheet's position: flakes fall, drift
 * with the wind and come back at the top. The density (0 to 1) sets how many flakes there are,
 * the mode how fast they fall. The colour vector lights the flakes.
 */
public class SnowSheet extends DisplayObjectContainer {
	/**
	 * Flakes on a 1000x1000 pixel sheet at density 1.
	 */
	private static final float FLAKES_PER_MEGAPIXEL = 300;
	/**
	 * Pixels per second that the wind of 1 m/s moves a flake sideways.
	 */
	private static final float WIND_PIXELS_PER_MS = 20;

	private Texture myTexture;
	private Ticker myTicker = new Ticker(33);
	private ArrayList<Sprite> myFlakes = new ArrayList<Sprite>();
	/**
	 * Each flake's fall speed in pixels per second.
	 */
	private ArrayList<Float> mySpeeds = new ArrayList<Float>();
	private float[] myColorVector = CtvUtil.createVector();
	private int myWidth = 0;
	private int myHeight = 0;
	private float myDensity = 0.5f;
	private String myMode = "snow";
	private float myWindSpeedMs = 0;
	private boolean myIsEnabled = false;
	private boolean myIsPlay = false;

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			move(myTicker.lastDeltaMs);
		}
	};

	public SnowSheet(BaseTexture texture) {
		// The flake texture covers the whole base texture.
		myTexture = new Texture(texture, new Rectangle(0, 0, texture.getWidth(), texture.getHeight()));
		myTicker.onTick.add(onTick);
	}

	@Override
	protected void doDispose() {
		myTicker.stop();
		myTicker.onTick.remove(onTick);
	}

	public void setSize(int width, int height) {
		// At the same size the flakes keep their places. A new size recounts the flakes and
		// scatters all of them over the new rectangle.
		if (myWidth == width && myHeight == height) return;
		myWidth = width;
		myHeight = height;
		updateFlakes();
		for (int i = 0; i < myFlakes.size(); i++) {
			placeFlake(myFlakes.get(i), (float) Math.random() * height);
		}
	}

	public void setDensity(float value) {
		if (myDensity == value) return;
		myDensity = value;
		updateFlakes();
	}

	/**
	 * "snow" or "hail"; hail falls much faster.
	 */
	public void setMode(String value) {
		if (RsUtil.equal(myMode, value)) return;
		myMode = value;
		// Every flake takes a new speed at once, so switching to hail speeds up the flakes already
		// falling.
		for (int i = 0; i < mySpeeds.size(); i++) {
			mySpeeds.set(i, randomSpeed());
		}
	}

	public void setWindSpeedMs(float value) {
		myWindSpeedMs = value;
	}

	/**
	 * Filled in place by the owner; the flakes take it on the next frame.
	 */
	public float[] getColorVector() {
		return myColorVector;
	}

	/**
	 * A sheet that is not enabled stops, whatever its play.
	 */
	public void setEnabled(boolean value) {
		myIsEnabled = value;
		updateTicker();
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
		updateTicker();
	}

	private void updateTicker() {
		if (myIsEnabled && myIsPlay) myTicker.start();
		else myTicker.stop();
	}

	private void updateFlakes() {
		// Flakes scale with the area: 300 * 0.5 * 1000 * 500 / 1000000 = 75 flakes. A zero size or
		// density leaves none.
		int count = Math.round(FLAKES_PER_MEGAPIXEL * myDensity * myWidth * myHeight / 1000000f);
		while (myFlakes.size() > count) {
			// Flakes and speeds stay index-aligned, mySpeeds[i] being flake i's speed, so both
			// lists shrink and grow together.
			myFlakes.remove(myFlakes.size() - 1).dispose();
			mySpeeds.remove(mySpeeds.size() - 1);
		}
		while (myFlakes.size() < count) {
			Sprite flake = new Sprite(myTexture);
			// A scale from 0.5 to 1.
			float scale = 0.5f + (float) Math.random() * 0.5f;
			flake.setScaleX(scale);
			flake.setScaleY(scale);
			placeFlake(flake, (float) Math.random() * myHeight);
			myFlakes.add(flake);
			mySpeeds.add(randomSpeed());
			addChild(flake);
		}
	}

	/**
	 * The sheet's position is its centre.
	 */
	private void placeFlake(Sprite flake, float y) {
		flake.setX((float) Math.random() * myWidth - myWidth / 2f);
		flake.setY(y - myHeight / 2f);
	}

	private float randomSpeed() {
		// 60 to 120 pixels per second; hail 480 to 960.
		float speed = 60 + (float) Math.random() * 60;
		if (RsUtil.equal(myMode, "hail")) speed *= 8;
		return speed;
	}

	final void move(long deltaMs) {
		float seconds = deltaMs / 1000f;
		// Wind 3 m/s over a 33 ms tick: 3 * 20 * 0.033 = about 2 pixels.
		float dx = myWindSpeedMs * WIND_PIXELS_PER_MS * seconds;
		float halfWidth = myWidth / 2f;
		float halfHeight = myHeight / 2f;
		for (int i = 0; i < myFlakes.size(); i++) {
			Sprite flake = myFlakes.get(i);
			float x = flake.getX() + dx;
			float y = flake.getY() + mySpeeds.get(i) * seconds;
			// A flake past the bottom edge restarts at the top edge, at a new random x.
			if (y > halfHeight) {
				placeFlake(flake, 0);
				continue;
			}
			// Sideways wrap by the full width: with width 400, x = 210 becomes -190.
			if (x > halfWidth) x -= myWidth;
			if (x < -halfWidth) x += myWidth;
			flake.setX(x);
			flake.setY(y);
			// Set on every tick, so changes made to the vector in place show on the next frame.
			flake.setColorTransform(myColorVector);
		}
	}
}
