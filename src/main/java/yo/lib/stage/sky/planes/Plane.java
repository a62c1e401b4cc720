package yo.lib.stage.sky.planes;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.geom.RsSegment;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.time.Ticker;

/**
 * A plane high in the sky flying along its entry-exit segment with a contrail behind it. It is
 * lit by the sun, which it still sees for a while after sunset. Gone (disposed) when it reaches
 * the segment's end.
 */
public class Plane {
	/**
	 * How much higher the sun stands for a plane than on the ground, in degrees.
	 */
	private static final double ALTITUDE_ELEVATION_SHIFT = 3;

	private PlaneBox myBox;
	private Ticker myTicker;
	private DisplayObjectContainer mySprite = new DisplayObjectContainer();
	private Sprite myPlane;
	private Sprite myTrace;
	private RsSegment mySegment;
	/**
	 * Pixels per second.
	 */
	private float mySpeed = 10;
	private float myPhase = 0;
	private boolean myIsPlay = false;

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Example: 10 px/s, a 16 ms tick and a 1000 px segment add 0.00016 of phase per tick,
			// so the crossing takes 100 s.
			setPhase(myPhase + mySpeed * myTicker.lastDeltaMs / 1000f / mySegment.getLength());
			// Reaching the end disposes the plane, which stops its ticking and takes it out of the
			// box.
			if (myPhase >= 1) dispose();
		}
	};

	public Plane(PlaneBox box, String name) {
		myBox = box;
		myTicker = box.getModel().ticker;
		// The name plus the box's next index tells planes of one kind apart.
		mySprite.name = name + myBox.getNextPlaneIndex();
		myTrace = box.atlas.createImage("PlaneTrace");
		mySprite.addChild(myTrace);
		myPlane = box.atlas.createImage(name);
		mySprite.addChild(myPlane);
		box.planeAdded(this);
		updateLight();
	}

	public void dispose() {
		setPlay(false);
		mySprite.dispose();
		myBox.planeRemoved(this);
	}

	public DisplayObjectContainer getSprite() {
		return mySprite;
	}

	public Sprite getTrace() {
		return myTrace;
	}

	/**
	 * Heads the plane along the segment, its trace behind it.
	 */
	public void setEntryExitSegment(RsSegment segment) {
		mySegment = segment;
		mySprite.setRotation((float) Math.toRadians(segment.getAngle()));
		// setPhase() and the ticking read the segment, so it must be set before either runs; this
		// places the sprite on the new segment at the current phase.
		setPhase(myPhase);
	}

	public void setPlaneScale(float scale) {
		myPlane.setScaleX(scale);
		myPlane.setScaleY(scale);
	}

	public void setSpeed(float value) {
		mySpeed = value;
	}

	/**
	 * Where the plane is along its segment, 0 to 1.
	 */
	public void setPhase(float value) {
		myPhase = value;
		mySprite.setX(mySegment.x1 + (mySegment.x2 - mySegment.x1) * value);
		mySprite.setY(mySegment.y1 + (mySegment.y2 - mySegment.y1) * value);
		// In the sprite's own axes the trace lies left of the plane and both are centred on the
		// line; the rotation turns them along the segment.
		myTrace.setX(-myTrace.getWidth());
		myPlane.setY(-myPlane.getHeight() / 2);
		myTrace.setY(-myTrace.getHeight() / 2);
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		if (value) myTicker.onTick.add(onTick);
		else myTicker.onTick.remove(onTick);
	}

	/**
	 * The plane takes the colour of the sunlight at its height; its trace fades out in the dark.
	 */
	public void updateLight() {
		double elevation = myBox.getModel().momentModel.astro.sunMoonState.sunPosition.elevation;
		// With the 3 degree shift, a sun at -3 on the ground lights the plane as one at 0.
		int color = myBox.getSunlightColorInterpolator().get(elevation + ALTITUDE_ELEVATION_SHIFT);
		myPlane.setColorLight(color);
		myTrace.setColorLight(color);
		// However dark it gets, the trace keeps an alpha of at least 0.15.
		myTrace.setAlpha(Math.max(0.15f, myBox.getModel().light.findAmbientLightLuminance()));
	}
}
