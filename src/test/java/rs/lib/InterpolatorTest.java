package rs.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InterpolatorTest {

	private static final InterpolatorPoint[] POINTS = new InterpolatorPoint[] {
		new InterpolatorPoint(7, 2), new InterpolatorPoint(9, 4), new InterpolatorPoint(11, 3)
	};

	@Test
	public void interpolatesBetweenPointsAndHoldsTheEnds() {
		FloatInterpolator f = new FloatInterpolator(POINTS);
		// Below 7 the first value, 2, holds; above 11 the last value, 3, holds.
		assertEquals(2f, f.get(0), 0);
		assertEquals(2f, f.get(7), 0);
		// 8 is halfway from (7, 2) to (9, 4), giving 3.
		assertEquals(3f, f.get(8), 1e-6);
		assertEquals(4f, f.get(9), 0);
		// 10.5 is three quarters of the way from (9, 4) to (11, 3), giving 3.25.
		assertEquals(3.25f, f.get(10.5f), 1e-6);
		assertEquals(3f, f.get(23), 0);

		IntegerInterpolator i = new IntegerInterpolator(POINTS);
		// Integer results round to the nearest: 8.4 gives 3.4 -> 3, and 9.5 gives 3.75 -> 4.
		assertEquals(Integer.valueOf(3), i.get(8.4f));
		assertEquals(Integer.valueOf(4), i.get(9.5f));
		assertEquals(Integer.valueOf(2), i.get(-1));
	}
}
