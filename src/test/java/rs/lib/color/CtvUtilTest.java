package rs.lib.color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CtvUtilTest {

	@Test
	public void lightsAndConcatenatesColourTransforms() {
		// A vector is 8 floats: multipliers at 0..2, alpha at 3, and offsets at 4..6 as fractions
		// of 255.
		float[] v = CtvUtil.createVector();
		// identity leaves a colour as it is
		assertEquals(0x8040c0, CtvUtil.transformColor(0x8040c0, v));

		// lighting with half red, full green and no blue
		CtvUtil.colorLightTransform(v, 0x80ff00);
		// Each channel is scaled by the light channel / 255: red 128 * 128 / 255 = 64 (0x40),
		// green is kept, and blue becomes 0.
		assertEquals(0x40ff00, CtvUtil.transformColor(0x80ff80, v));

		// then a transform that doubles every channel and adds 0.1 (25.5 of 255)
		float[] t = CtvUtil.createVector();
		for (int i = 0; i < 3; i++) {
			t[i] = 2;
			t[i + 4] = 0.1f;
		}
		// t is applied after v, as the worked red value below shows.
		CtvUtil.concatTransforms(v, t);
		// red 128 * 0.5 * 2 + 25.5 = 154, green 255 * 2 + 25.5 clamps to 255, blue 0 + 25.5 = 26
		assertEquals((154 << 16) + (255 << 8) + 26, CtvUtil.transformColor(0x80ffff, v));

		float[] copy = new float[8];
		CtvUtil.copy(v, copy);
		assertEquals((154 << 16) + (255 << 8) + 26, CtvUtil.transformColor(0x80ffff, copy));

		// alphaTransform sets the alpha and leaves an identity colour, so the earlier light and
		// doubling no longer apply.
		CtvUtil.alphaTransform(v, 0.25f);
		assertEquals(0.25f, v[3], 0);
		assertEquals(0x123456, CtvUtil.transformColor(0x123456, v));
	}
}
