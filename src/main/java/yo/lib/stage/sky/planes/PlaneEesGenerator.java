package yo.lib.stage.sky.planes;

import rs.lib.Range;
import rs.lib.geom.RsSegment;
import rs.lib.util.RandomUtil;

/**
 * Makes the entry-exit segments (ees) of planes: from beyond one side of the box to beyond the
 * other, in the upper half of the sky, climbing or descending at an angle from the angle range
 * (degrees).
 */
public class PlaneEesGenerator {
	/**
	 * How far beyond the box's sides a segment starts and ends, in pixels.
	 */
	private static final float MARGIN = 100;

	private PlaneBox myBox;
	private Range myAngle = new Range(0, 0);

	public PlaneEesGenerator(PlaneBox box) {
		myBox = box;
	}

	public void setAngle(Range value) {
		myAngle = value;
	}

	public RsSegment generateSegment() {
		float width = myBox.getWidth();
		float top = myBox.getSkyModel().getTopY();
		// y1 is drawn between the top y and halfway down: top 40 and height 440 give 40 to 240.
		float bottom = top + (myBox.getHeight() - top) / 2;
		float y1 = RandomUtil.range2(top, bottom);
		double angle = Math.toRadians(RandomUtil.range(myAngle));
		// dy spans the whole width plus both margins: 10 degrees over 1000 px gives about 176 px.
		float dy = (float) Math.tan(angle) * (width + 2 * MARGIN);
		if (Math.random() < 0.5) dy = -dy;
		float x1 = -MARGIN;
		float x2 = width + MARGIN;
		// Half the planes fly from right to left.
		if (Math.random() < 0.5) {
			x1 = x2;
			x2 = -MARGIN;
		}
		return new RsSegment(x1, y1, x2, y1 + dy);
	}
}
