package rs.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {

	@Test
	public void mapsLinearlyHoldsTheEndsAndTruncates() {
		// integer truncates toward zero: -12.5 gives -12, not -13.
		assertEquals(-12.0, MathUtil.integer(-12.5), 0);
		assertEquals(12.0, MathUtil.integer(12.5), 0);
		// 32.5 is halfway through 5..60, so it maps to 0.5 in 0..1.
		assertEquals(0.5f, MathUtil.linearReflection(32.5f, 5, 60, 0, 1), 1e-6);
		// Values outside the source range are held at the nearer end: 0 below 5 gives 0, and 80
		// above 60 gives 0.7.
		assertEquals(0f, MathUtil.linearReflection(0, 5, 60, 0, 1), 0);
		assertEquals(0.7f, MathUtil.linearReflection(80, 5, 60, 0, 0.7f), 1e-6);
		// a falling source range
		assertEquals(1f, MathUtil.linearReflection(0.9f, 0.75f, 0.3f, 1, 0.5f), 0);
		// 0.525 is halfway from 0.75 to 0.3, so it maps to 0.75, halfway from 1 to 0.5.
		assertEquals(0.75f, MathUtil.linearReflection(0.525f, 0.75f, 0.3f, 1, 0.5f), 1e-6);
	}

	@Test
	public void findsAnglesOnTheArcEitherWayRound() {
		float pi = (float) Math.PI;
		// π, about 3.1416, lies on the short arc from 3 up to 3.2; with the last flag true the arc
		// runs the other way round, which misses it.
		assertTrue(MathUtil.isBetweenAngles(3, 3.2f, pi, false));
		assertFalse(MathUtil.isBetweenAngles(3, 3.2f, pi, true));
		assertTrue(MathUtil.isBetweenAngles(3.2f, 3, pi, true));
		// across 2π back to 0
		assertTrue(MathUtil.isBetweenAngles(6.2f, 0.1f, 0, false));
		// 1 lies off the short arc from 6.2 through 0 to 0.1.
		assertFalse(MathUtil.isBetweenAngles(6.2f, 0.1f, 1, false));
		assertTrue(MathUtil.isBetweenAngles(0.1f, 6.2f, 0, true));
		// the ends themselves are not inside
		assertFalse(MathUtil.isBetweenAngles(3, 3.2f, 3, false));
	}
}
