/*
 * Provides static helpers for colors packed as 0xAARRGGBB ints. Most work on the 8-bit red, green
 * and blue channels and return a 24-bit value whose alpha byte is zero. It also parses and formats
 * "#RRGGBB" strings and builds a color with alpha.
 */
package rs.lib.color;

import rs.lib.D;
import rs.lib.util.StringUtil;

public class ColorUtil {
    public static final String TRANSPARENT = "transparent";

    public static int tintColor(int color, int tintColor, float tintCoeff) {
        // The coefficient is clamped to 0..1 and each channel moves that fraction toward the tint;
        // += truncates back to int, so red 0 toward 255 at 0.5 gives 127.
        float coeff = tintCoeff < 0f ? 0f : tintCoeff;
        coeff = coeff > 1f ? 1f : coeff;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;

        r += coeff * ((((tintColor >> 16) & 0xff) - r));
        g += coeff * ((((tintColor >> 8) & 0xff) - g));
        b += coeff * ((((tintColor) & 0xff) - b));

        return (r << 16) + (g << 8) + b;
    }

    public static int applyAlphaCover(int color, float alpha) {
        return applyAlphaCover(color, alpha, 0x00ffffff);
    }

    public static int applyAlphaCover(int color, float alpha, int cover) {
        int r, g, b;

        // Blends linearly toward cover, with alpha as the cover's weight; alpha out of range is
        // logged and clamped, e.g. black at 0.25 under the default white gives (int)63.75 = 63 per
        // channel.
        float alpha1 = alpha;
        if (alpha1 < 0) {
            D.severe("ColorUtil.applyAlphaCover() alpha out of range, alpha=" + alpha1);
            alpha1 = 0;
        }
        if (alpha1 > 1) {
            D.severe("ColorUtil.applyAlphaCover() alpha out of range, alpha=" + alpha1);
            alpha1 = 1;
        }

        r = (int) (((cover >> 16) & 0xff) * (alpha1) + ((color >> 16) & 0xff) * (1 - (alpha1)));
        g = (int) (((cover >> 8) & 0xff) * (alpha1) + ((color >> 8) & 0xff) * (1 - (alpha1)));
        b = (int) (((cover) & 0xff) * (alpha1) + ((color) & 0xff) * (1 - (alpha1)));

        int res = (r << 16) + (g << 8) + b;
        return res;
    }

    public static int multiply(int color1, int color2) {
        int r1 = (color1 >> 16) & 0xff;
        int g1 = (color1 >> 8) & 0xff;
        int b1 = (color1 >> 0) & 0xff;

        int r2 = (color2 >> 16) & 0xff;
        int g2 = (color2 >> 8) & 0xff;
        int b2 = (color2 >> 0) & 0xff;

        // The integer product is divided by 255, so 255 acts as identity and 0x80 with 0xff gives
        // 128.
        int r = r1 * r2 / 255;
        int g = g1 * g2 / 255;
        int b = b1 * b2 / 255;

        int res = (r << 16) + (g << 8) + b;
        return res;
    }

    public static int scalarMultiply(int color, float scalar) {
        // The scalar is on a 0-255 scale: 255 leaves a channel unchanged and 127.5 halves it.
        int r = (int) (((color >> 16) & 0xff) * scalar / 255);
        int g = (int) (((color >> 8) & 0xff) * scalar / 255);
        int b = (int) (((color) & 0xff) * scalar / 255);
        int res = (r << 16) + (g << 8) + b;
        return res;
    }

    public static int applyCover(int color) {
        return applyCover(color, 0x00ffffff);
    }

    public static int applyCover(int color, int cover) {
        // The weight comes from the cover's alpha byte, so the default cover 0x00ffffff has weight
        // 0 and returns the color's RGB unchanged, while 0x80ffffff over black gives 128 per
        // channel.
        int a2 = (cover >> 24) & 0xff;
        int r2 = (cover >> 16) & 0xff;
        int g2 = (cover >> 8) & 0xff;
        int b2 = cover & 0xff;

        int r = (((color >> 16) & 0xff) * (255 - a2) + r2 * a2) / 255;
        int g = (((color >> 8) & 0xff) * (255 - a2) + g2 * a2) / 255;
        int b = ((color & 0xff) * (255 - a2) + b2 * a2) / 255;

        return (r << 16) + (g << 8) + b;
    }


    public static int applyColorBrightness(int color, float bright) {
        // Each channel is scaled, rounded and capped at 255, e.g. 200 at 1.5 gives 300, capped to
        // 255.
        return
                (Math.min(255, Math.round(((color >> 16) & 0xff) * bright)) << 16) +
                        (Math.min(255, Math.round(((color >> 8) & 0xff) * bright)) << 8) +
                        Math.min(255, Math.round((color & 0xff) * bright));

    }

    public static int applyBrightness(int color1, float brightness) {
        int r = (color1 >> 16) & 0xff;
        int g = (color1 >> 8) & 0xff;
        int b = color1 & 0xff;

        int r1;
        int g1;
        int b1;

        // Negative brightness darkens by multiplying with 1+brightness (-0.5 halves each channel);
        // positive brightness adds brightness*255 and caps, e.g. 0.2 adds 51.
        if (brightness <= 0) {
            float k = (1f + brightness);
            if (brightness < -1f) {
                D.severe("applyBrightness(), unexpected br value, br < -1, br=" + brightness);
            }
            r1 = Math.min(255, Math.round(r * k));
            g1 = Math.min(255, Math.round(g * k));
            b1 = Math.min(255, Math.round(b * k));
        }
        else {
            r1 = (int) Math.min(255, (r + brightness * 255));
            g1 = (int) Math.min(255, (g + brightness * 255));
            b1 = (int) Math.min(255, (b + brightness * 255));
        }

        return b1 + (g1 << 8) + (r1 << 16);
    }

    public static float getHumanLuminance(int color1) {
        int r1 = (color1 >> 16) & 0xff;
        int g1 = (color1 >> 8) & 0xff;
        int b1 = color1 & 0xff;
        // Rec. 601 luma weights sum to 1, so white gives 1.0 and black gives 0.
        float l = 0.299f * r1 + 0.587f * g1 + 0.114f * b1;
        return l / 255f;
    }

    public static int parse(String s) {
        return parse(s, 0xffffffff);
    }

    public static int parse(String s, int defValue) {
        int res = defValue;
        if (s != null) {
            // Accepts a "#" or "0x" prefix; only exactly six remaining characters are parsed,
            // anything else keeps the default, e.g. "#ff8000" gives 0xff8000; six non-hex
            // characters make parseInt throw NumberFormatException.
            if (s.indexOf("#") == 0) {
                s = s.substring(1);
            }
            else if (s.indexOf("0x") == 0) {
                s = s.substring(2);
            }
            if (s.length() == 6) {
                int val = Integer.parseInt(s, 16);
                if (val != 0xffffffff) {
                    res = val;
                }
            }

        }
        return res;
    }

    public static int randomise(int[] palette) {
        // Math.random is below 1, which keeps the index in range; an empty palette throws
        // ArrayIndexOutOfBoundsException.
        int index = (int) (Math.random() * palette.length);
        return palette[index];
    }

    public static String format(int color) {
        // 0xffffffff, the default that parse(s) returns, formats as null.
        if (color == 0xffffffff)
            return null;
        else
            return "#" + StringUtil.hex(color, 6);
    }

    public static int buildColor24(int color, float alpha) {
        // alpha*255 is truncated into the top byte, e.g. 0.5 gives 127, i.e. 0x7F000000, added to
        // color, whose own top byte must be zero for the sum to hold.
        int a = (int) (0xff * alpha);
        return (a << 24) + color;
    }
}
