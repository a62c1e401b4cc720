/*
 * Draws one shooting star as a tapered quad that fades toward its tail and crosses its box once
 * along a random straight route. The constructor shapes and colours the quad, picks the route,
 * turns the quad along it and registers it with the box. start moves it once per 33 ms tick until
 * the route is covered, and then finish stops the timer and unregisters it.
 */
package yo.lib.stage.sky.star;

import rs.lib.Range;
import rs.lib.color.ColorUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.geom.RsSegment;
import rs.lib.pixi.Quad;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

public class ShootingStar extends Quad {
	
	float mySpeed = 2000;
	float myPhase = 0;
	Timer myTimer;
	RsSegment myRouteSegment;
	private ShootingStarBox myBox;
	private float myLength = 150f;
	private EventListener tick = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			// distance covered in one 33 ms tick, as a fraction of the route length
			myPhase += 0.033f * mySpeed / myRouteSegment.getLength();
			// Once the phase reaches 1 the star is removed; setting no position here keeps it from
			// being drawn past the end point.
			if(myPhase >= 1) {
				finish();
				return;
			}
			setX(myRouteSegment.x1 + (myRouteSegment.x2 - myRouteSegment.x1) * myPhase);
			setY(myRouteSegment.y1 + (myRouteSegment.y2 - myRouteSegment.y1) * myPhase);
		}
		
	};

	public ShootingStar(ShootingStarBox box) {
		// The head end is 0.8 wide and the tail end 1 wide, and the two ends sit 150 apart along
		// the local y axis, centred on the origin.
		setVertexPosition(0, -0.8f/2, -myLength/2);
		setVertexPosition(1, 0.8f/2, -myLength/2);
		setVertexPosition(2, -1f/2, myLength/2);
		setVertexPosition(3, 1f/2, myLength/2);
		// The head is white at half alpha and the tail fully transparent, so the streak fades out
		// behind the head.
		int headColor = ColorUtil.buildColor24(0xffffff, 0.5f);
		int tailColor = ColorUtil.buildColor24(0xffffff, 0);
		setVertexColor24(0, headColor);
		setVertexColor24(1, headColor);
		setVertexColor24(2, tailColor);
		setVertexColor24(3, tailColor);
		
		myBox = box;
		myTimer = new Timer(33);
		myRouteSegment = randomiseRouteSegment();
		// The route angle in degrees plus 90 is turned into radians, so the quad's long y axis
		// lies along the direction of travel.
		setRotation((float)(((float)myRouteSegment.getAngle() + 90)/180*Math.PI));
		box.addChild(this);
		myBox.starAdded(this);
	}

	public void start() {
		// An immediate tick places the star on its route before the first timer tick.
		tick.onEvent(null);
		myTimer.onTick.add(tick);
		myTimer.start();
	}

	final void finish() {
		myTimer.stop();
		myTimer.onTick.remove(tick);
		myBox.removeChild(this);
		myBox.starRemoved(this);
	}
	
	/**
	 * Routes start on the top edge at a random x, with an angle of 20 to 70 degrees. A start in
	 * the right half is mirrored to 180 minus the angle (30 becomes 150) and heads for x = 0.
	 */
	private RsSegment randomiseRouteSegment() {
		float startAngle = RandomUtil.range(new Range(20, 70));
		float startX = (float)(Math.random() * myBox.getWidth());
		float endX = myBox.getWidth();
		if(startX > myBox.getWidth()/2) {
			startAngle = startAngle + (90 - startAngle) * 2;
			endX = 0;
		}
		float tg = (float)Math.tan(startAngle * Math.PI / 180);
		float startY = 0;
		float endY = myBox.getHeight();
		float expectedEndY = Math.abs((endX - startX) * tg);
		float boxHeight = myBox.getHeight();

		// With a width of 800 and a height of 600, starting at x = 100 at 30 degrees: expectedEndY
		// is about 404, which is under 600, so the route ends on the right edge at (800, 404). At
		// 60 degrees it would be about 1212, so the route ends at the bottom, at x ≈ 100 +
		// 600/1.73 ≈ 446.
		if(tg == 0 || expectedEndY < boxHeight ) endY = startY + (endX - startX) * tg;
		else endX = startX + (endY - startY) * (1/tg);
		
		RsSegment s = new RsSegment(startX, startY, endX, endY);
		
		return s;
	}

}
