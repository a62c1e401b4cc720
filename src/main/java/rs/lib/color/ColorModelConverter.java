package rs.lib.color;

/**
 * Converts RGB colours (0xRRGGBB, any alpha byte ignored) to HSL and back.
 */
public class ColorModelConverter {

    public static void colorToHsl(int color, HslColor result) {
        float r = ((color >> 16) & 0xff) / 255f;
        float g = ((color >> 8) & 0xff) / 255f;
        float b = (color & 0xff) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2;
        float h = 0;
        float s = 0;
        float d = max - min;
        // Grey: max equals min, so hue and saturation stay 0.
        if (d != 0) {
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            // E.g. 0xff00ff: max is r and g < b, so h = -1 + 6 = 5, then 5/6; the 6 keeps the hue
            // non-negative.
            if (max == r) h = (g - b) / d + (g < b ? 6 : 0);
            else if (max == g) h = (b - r) / d + 2;
            else h = (r - g) / d + 4;
            // E.g. pure red gives h 0, s 1, l 0.5.
            h /= 6;
        }
        result.myH = h;
        result.myS = s;
        result.myL = l;
    }

    /**
     * The RGB colour, with no alpha byte. Channels out of range, e.g. from a negative lightness,
     * are clamped.
     */
    public static int hslToColor(HslColor hsl) {
        float h = hsl.myH;
        float s = hsl.myS;
        float l = hsl.myL;
        float r, g, b;
        if (s == 0) {
            r = g = b = l;
        } else {
            float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
            float p = 2 * l - q;
            r = hueToRgb(p, q, h + 1f / 3);
            g = hueToRgb(p, q, h);
            b = hueToRgb(p, q, h - 1f / 3);
        }
        // The clamped channels cannot overlap, so + acts as |.
        return (toByte(r) << 16) + (toByte(g) << 8) + toByte(b);
    }

    private static int toByte(float channel) {
        return Math.max(0, Math.min(255, Math.round(channel * 255)));
    }

    private static float hueToRgb(float p, float q, float t) {
        // One wrap brings h ± 1/3 back into 0..1 when h is in 0..1.
        if (t < 0) t += 1;
        if (t > 1) t -= 1;
        if (t < 1f / 6) return p + (q - p) * 6 * t;
        if (t < 1f / 2) return q;
        if (t < 2f / 3) return p + (q - p) * (2f / 3 - t) * 6;
        return p;
    }
}
