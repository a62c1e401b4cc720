package yo.lib.stage.sky.clouds;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;
import rs.lib.time.Ticker;
import rs.lib.util.RsUtil;

/**
 * Cumulus clouds in the upper half of the sky, as many as the cloud cover says, drifting with
 * the wind across the sky and round again.
 */
public class CumulusClouds extends DisplayObjectContainer {
	/**
	 * Pixels per second that a wind of 1 m/s moves a cloud.
	 */
	private static final float PIXELS_PER_MS = 2;

	private CloudsBox myBox;
	private TextureAtlas myAtlas;
	private Ticker myTicker;
	private ArrayList<Sprite> myClouds = new ArrayList<Sprite>();
	private AmelieController myAmelieController;
	private String myCloudsValue;
	private float myWindSpeed = 0;
	private int myLightColor = 0xffffff;
	private float myWidth = 0;
	private float myHeight = 0;
	private boolean myIsPlay = false;

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Example: wind 5 m/s, factor 2 and a 16 ms tick give dx = 5 * 2 * 16 / 1000 = 0.16
			// px. A negative wind moves clouds left.
			float dx = myWindSpeed * PIXELS_PER_MS * myTicker.lastDeltaMs / 1000f;
			for (int i = 0; i < myClouds.size(); i++) {
				Sprite cloud = myClouds.get(i);
				float x = cloud.getX() + dx;
				// A cloud past the right edge comes back just out of sight on the left, and a
				// cloud past the left edge comes back on the right.
				if (x > myWidth) x = -cloud.getWidth();
				if (x < -cloud.getWidth()) x = myWidth;
				cloud.setX(x);
			}
		}
	};

	CumulusClouds(CloudsBox box) {
		myBox = box;
		myAtlas = box.getYoStage().getCoreTextures().skyAtlasTask.getAtlas();
		myTicker = box.getModel().ticker;
		myAmelieController = new AmelieController(this);
	}

	@Override
	protected void doDispose() {
		// Takes onTick off the ticker before the controller and the clouds go away.
		setPlay(false);
		myAmelieController.dispose();
	}

	public AmelieController getAmelieController() {
		return myAmelieController;
	}

	void setPlay(boolean value) {
		// This guard keeps onTick from being added to the ticker twice.
		if (myIsPlay == value) return;
		myIsPlay = value;
		if (value) myTicker.onTick.add(onTick);
		else myTicker.onTick.remove(onTick);
	}

	/**
	 * The cloud cover: "fair", "partlyCloudy", "mostlyCloudy" have clouds; others none.
	 */
	void setClouds(String value) {
		// The same cover keeps the clouds already shown, with their places.
		if (RsUtil.equal(myCloudsValue, value)) return;
		myCloudsValue = value;
		int count = 0;
		if (RsUtil.equal(value, "fair")) count = 2;
		else if (RsUtil.equal(value, "partlyCloudy")) count = 4;
		else if (RsUtil.equal(value, "mostlyCloudy")) count = 7;
		// Only the surplus is removed or the shortfall added; the remaining clouds keep their
		// place, scale and any Amelie shape.
		while (myClouds.size() > count) {
			myClouds.remove(myClouds.size() - 1).dispose();
		}
		while (myClouds.size() < count) {
			Sprite cloud = myAtlas.createImage("Cloud");
			// The scale is from 1 to under 2, the same on both axes.
			cloud.setScaleX((float) (1 + Math.random()));
			cloud.setScaleY(cloud.getScaleX());
			cloud.setColorLight(myLightColor);
			place(cloud);
			myClouds.add(cloud);
			addChild(cloud);
		}
		// Lets the controller forget Amelie if her cloud was just removed.
		myAmelieController.reflectClouds();
	}

	void setWindSpeed(float speed) {
		// An unknown wind speed stops the drift instead of spreading NaN into the x positions.
		myWindSpeed = Float.isNaN(speed) ? 0 : speed;
	}

	void setLight(int color) {
		myLightColor = color;
		for (int i = 0; i < myClouds.size(); i++) {
			myClouds.get(i).setColorLight(color);
		}
	}

	void layout(float width, float height) {
		myWidth = width;
		myHeight = height;
		for (int i = 0; i < myClouds.size(); i++) {
			place(myClouds.get(i));
		}
	}

	ArrayList<Sprite> getClouds() {
		return myClouds;
	}

	/**
	 * Puts a cloud of the atlas image in place of the cloud at the index; returns it.
	 */
	Sprite replaceCloud(int index, String imageName) {
		Sprite old = myClouds.get(index);
		Sprite cloud = myAtlas.createImage(imageName);
		cloud.setX(old.getX());
		cloud.setY(old.getY());
		cloud.setScaleX(old.getScaleX());
		cloud.setScaleY(old.getScaleY());
		cloud.setColorLight(myLightColor);
		myClouds.set(index, cloud);
		// Inserting at the old cloud's child index keeps the new cloud at the same depth; the
		// index is read before the old one is disposed.
		addChildAt(cloud, children.indexOf(old));
		old.dispose();
		return cloud;
	}

	private void place(Sprite cloud) {
		cloud.setX((float) (Math.random() * myWidth));
		// Clouds fall in a band 0.3 of the height tall, starting at the sky's top y: top 50 and
		// height 400 give y from 50 to 170.
		cloud.setY(myBox.getSkyModel().getTopY() + (float) (Math.random() * myHeight * 0.3f));
	}
}
