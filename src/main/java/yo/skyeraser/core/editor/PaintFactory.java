/*
 * Builds the paints for the crop editor: a half-transparent gray fill, a stroke-only outline with
 * a given width and color, and a solid fill in a given color for corner marks. Each call returns a
 * new Paint.
 */
package yo.skyeraser.core.editor;

import android.graphics.Color;
import android.graphics.Paint;

public final class PaintFactory {
    private PaintFactory() {
    }

    public static Paint createGrayDimPaint() {
        Paint result = new Paint();
        result.setColor(Color.GRAY);
        result.setAlpha(128);
        result.setStyle(Paint.Style.FILL_AND_STROKE);
        return result;
    }

    public static Paint createBorderPaint(int strokeWidth, int color) {
        Paint result = new Paint();
        result.setColor(color);
        result.setStrokeWidth(strokeWidth);
        result.setStyle(Paint.Style.STROKE);
        return result;
    }

    public static Paint createCornerPaint(int color) {
        Paint result = new Paint();
        result.setColor(color);
        result.setStyle(Paint.Style.FILL);
        return result;
    }
}
