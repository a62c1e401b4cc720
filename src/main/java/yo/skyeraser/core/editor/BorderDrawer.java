/*
 * Draws the crop frame as a stroked outline around a screen rect plus eight filled bars that form
 * L-shaped corner brackets just outside it. Corner sizes, stroke width and color are read from
 * resources once in the constructor. The two paints are built by PaintFactory and reused on every
 * draw.
 */
package yo.skyeraser.core.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import yo.skyeraser.R;

public class BorderDrawer {
    private final Paint borderPaint;
    private final Paint cornerPaint;
    /**
     * Thickness of each corner bar, in pixels; the bars sit entirely outside the frame outline.
     */
    private final int cornerWidth;
    /**
     * How far each corner bar reaches along its side, measured from the frame corner.
     */
    private final int cornerLendth;

    public BorderDrawer(Context context) {
        cornerWidth = context.getResources().getDimensionPixelOffset(R.dimen.crop_corner_width);
        cornerLendth = context.getResources().getDimensionPixelOffset(R.dimen.crop_corner_length);

        int strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.crop_border_width);
        int color = context.getResources().getColor(R.color.crop_border_color);

        borderPaint = PaintFactory.createBorderPaint(strokeWidth, color);
        cornerPaint = PaintFactory.createCornerPaint(color);
    }

    public void onDraw(Canvas canvas, Rect rect) {
        canvas.drawRect(rect, borderPaint);
        // Each corner is a vertical bar and a horizontal bar that both start cornerWidth outside
        // the frame and overlap in the outer square. E.g. left 100, top 50, width 4, length 30:
        // the vertical bar spans x 96..100, y 46..80, and the horizontal bar spans x 96..130, y
        // 46..50.
        canvas.drawRect(rect.left - cornerWidth, rect.top - cornerWidth, rect.left, rect.top + cornerLendth, cornerPaint);
        canvas.drawRect(rect.left - cornerWidth, rect.top - cornerWidth, rect.left + cornerLendth, rect.top, cornerPaint);

        canvas.drawRect(rect.right - cornerLendth, rect.top - cornerWidth, rect.right + cornerWidth, rect.top, cornerPaint);
        canvas.drawRect(rect.right, rect.top - cornerWidth, rect.right + cornerWidth, rect.top + cornerLendth, cornerPaint);

        canvas.drawRect(rect.right, rect.bottom - cornerLendth, rect.right + cornerWidth, rect.bottom + cornerWidth, cornerPaint);
        canvas.drawRect(rect.right - cornerLendth, rect.bottom, rect.right + cornerWidth, rect.bottom + cornerWidth, cornerPaint);

        canvas.drawRect(rect.left - cornerWidth, rect.bottom, rect.left + cornerLendth, rect.bottom + cornerWidth, cornerPaint);
        canvas.drawRect(rect.left - cornerWidth, rect.bottom - cornerLendth, rect.left, rect.bottom + cornerWidth, cornerPaint);
    }
}
