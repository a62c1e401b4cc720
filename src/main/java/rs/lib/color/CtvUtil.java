package rs.lib.color;

import rs.lib.pixi.DisplayObject;

/**
 * Colour transform vectors (ctv). A vector holds 8 floats: the red, green, blue and alpha
 * multipliers, then the red, green, blue and alpha offsets in 0..1 units. A channel c in 0..1
 * becomes c * multiplier + offset.
 */
public class CtvUtil {
    private static final int SIZE = 8;

    /**
     * A new identity vector: multipliers 1, offsets 0.
     */
    public static float[] createVector() {
        float[] v = new float[SIZE];
        identity(v);
        return v;
    }

    /**
     * Sets v to a transform that changes only alpha, multiplying it by alpha.
     */
    public static void alphaTransform(float[] v, float alpha) {
        identity(v);
        // Index 3 is the alpha multiplier.
        v[3] = alpha;
    }

    /**
     * Sets v to a transform that lights the colour with color (0xRRGGBB): each channel is
     * multiplied by that channel of color, so white leaves it as it is and black makes it black.
     */
    public static void colorLightTransform(float[] v, int color) {
        identity(v);
        v[0] = ((color >> 16) & 0xff) / 255f;
        v[1] = ((color >> 8) & 0xff) / 255f;
        v[2] = (color & 0xff) / 255f;
    }

    /**
     * Sets v to the transform that applies v first and then t.
     */
    public static void concatTransforms(float[] v, float[] t) {
        for (int i = 0; i < 4; i++) {
            // E.g. v = c * 0.5 + 0.1, then t = c * 2 + 0.2, gives c * 1 + 0.4.
            v[i + 4] = v[i + 4] * t[i] + t[i + 4];
            v[i] = v[i] * t[i];
        }
    }

    public static void copy(float[] source, float[] target) {
        // Both arrays need at least 8 floats.
        System.arraycopy(source, 0, target, 0, SIZE);
    }

    /**
     * The colour (0xRRGGBB) after the transform, each channel clamped to 0..255.
     */
    public static int transformColor(int color, float[] v) {
        // The alpha entries v[3] and v[7] are not used here.
        int r = transformChannel((color >> 16) & 0xff, v[0], v[4]);
        int g = transformChannel((color >> 8) & 0xff, v[1], v[5]);
        int b = transformChannel(color & 0xff, v[2], v[6]);
        return (r << 16) + (g << 8) + b;
    }

    /**
     * Gives the display object its own copy of the transform.
     */
    public static void fill(DisplayObject dob, float[] v) {
        copy(v, dob.requestColorTransform());
        // After the copy, so the object applies the new values.
        dob.applyColorTransform();
    }

    private static void identity(float[] v) {
        for (int i = 0; i < 4; i++) {
            v[i] = 1;
            v[i + 4] = 0;
        }
    }

    private static int transformChannel(int c, float multiplier, float offset) {
        // c is 0..255, so the offset is scaled by 255: 128 * 0.5 + 0.1 * 255 = 89.5, rounded to
        // 90.
        int result = Math.round(c * multiplier + offset * 255);
        return Math.max(0, Math.min(255, result));
    }
}
