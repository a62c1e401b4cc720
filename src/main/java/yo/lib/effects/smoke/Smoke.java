package yo.lib.effects.smoke;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

/**
 * Smoke from a chimney at this container's origin: puffs are let out while it plays, rise,
 * grow, drift with the wind and fade away. Cold air keeps them visible longer. The puffs'
 * images are the puff textures, one at random each.
 */
public class Smoke extends DisplayObjectContainer {
	/**
	 * Puffs let out per second at density factor 1.
	 */
	private static final float PUFFS_PER_SECOND = 2;
	private static final float RISE_SPEED = 0.02f;
	/**
	 * Horizontal drift per ms for a wind of 1 m/s.
	 */
	private static final float WIND_DRIFT = 0.004f;
	private static final float GROWTH_PER_MS = 0.0008f;
	private static final float TICK_MS = 33;

	public boolean rotationEnabled = true;

	private Texture[] myPuffTextures;
	private float myDensityFactor = 1;
	private float myTemperature = 10;
	private float myWindSpeed = 0;
	private boolean myIsPlay = false;
	private float mySpawnTime = 0;
	private ArrayList<Puff> myPuffs = new ArrayList<Puff>();
	/**
	 * Its own ticker, started and stopped by setPlay, runs apart from the stage's.
	 */
	private Ticker myTicker = new Ticker((long) TICK_MS);

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			advance(myTicker.lastDeltaMs);
		}
	};

	private static class Puff {
		Sprite sprite;
		float age = 0;
		float life;
		float rotationSpeed;
	}

	public Smoke() {
		myTicker.onTick.add(onTick);
	}

	@Override
	protected void doDispose() {
		myTicker.stop();
		myTicker.onTick.remove(onTick);
	}

	public void setPuffTextures(Texture[] textures) {
		myPuffTextures = textures;
	}

	public void setDensityFactor(float value) {
		myDensityFactor = value;
	}

	/**
	 * The air temperature, °C.
	 */
	public void setTemperature(float value) {
		myTemperature = value;
	}

	/**
	 * m/s, positive to the right.
	 */
	public float getWindSpeed() {
		return myWindSpeed;
	}

	public void setWindSpeed(float value) {
		myWindSpeed = value;
	}

	public boolean isPlay() {
		return myIsPlay;
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
		if (value) myTicker.start();
		else myTicker.stop();
	}

	public void clearPuffs() {
		for (Puff puff : myPuffs) {
			removeChild(puff.sprite);
		}
		myPuffs.clear();
	}

	/**
	 * Fills the air with puffs as if the smoke had been going for a puff's life, so it shows at
	 * once.
	 */
	public void saturate() {
		float life = findLife();
		// Steps a tick at a time, along the same path as playing; e.g. a 4000 ms life takes 122
		// steps.
		for (float time = 0; time < life; time += TICK_MS) {
			advance(TICK_MS);
		}
	}

	private float findLife() {
		// 4 s at 20 °C and above, up to 10 s at -20 °C and below.
		float t = Math.max(-20, Math.min(20, myTemperature));
		// E.g. 0 °C gives 4000 + 20 / 40 * 6000 = 7000 ms.
		return 4000 + (20 - t) / 40 * 6000;
	}

	private void advance(float dt) {
		mySpawnTime += dt;
		// E.g. density 1 lets a puff out every 500 ms; density 0 makes the interval infinite and
		// lets none out.
		float interval = 1000 / (PUFFS_PER_SECOND * myDensityFactor);
		// A long dt lets out several puffs, and the remainder carries over.
		while (mySpawnTime >= interval) {
			mySpawnTime -= interval;
			spawn();
		}
		// Backwards, so removing a puff does not skip the next one.
		for (int i = myPuffs.size() - 1; i >= 0; i--) {
			Puff puff = myPuffs.get(i);
			puff.age += dt;
			if (puff.age >= puff.life) {
				removeChild(puff.sprite);
				myPuffs.remove(i);
				continue;
			}
			Sprite sprite = puff.sprite;
			sprite.setY(sprite.getY() - RISE_SPEED * dt);
			sprite.setX(sprite.getX() + myWindSpeed * WIND_DRIFT * dt);
			float scale = sprite.getScaleX() + GROWTH_PER_MS * dt;
			sprite.setScaleX(scale);
			sprite.setScaleY(scale);
			// Fades linearly to nothing at the end of its life.
			sprite.setAlpha(1 - puff.age / puff.life);
			if (rotationEnabled) sprite.setRotation(sprite.getRotation() + puff.rotationSpeed * dt);
		}
	}

	private void spawn() {
		// Needs the puff textures set before the smoke plays or saturates.
		Texture texture = RandomUtil.arrayValue(myPuffTextures);
		Sprite sprite = new Sprite(texture);
		sprite.setPivotX(sprite.getWidth() / 2);
		sprite.setPivotY(sprite.getHeight() / 2);
		sprite.setScaleX(0.3f);
		sprite.setScaleY(0.3f);
		Puff puff = new Puff();
		puff.sprite = sprite;
		// Life is fixed at spawn; a later temperature change reaches only new puffs.
		puff.life = findLife();
		puff.rotationSpeed = RandomUtil.range2(-0.001f, 0.001f);
		myPuffs.add(puff);
		addChild(sprite);
	}
}
