/*
 * Stateless geometry helpers that write their results into the Matrix, Rect or RectF passed in.
 */
package yo.skyeraser.utils;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public final class ScalingUtils {
    private ScalingUtils() {
    }

    public static void fitToCenter(final int containerWidth, final int containerHeight, final int contentWidth,
                                   final int contentHeight, Matrix outMatrix) {
        // Despite the names, toRect holds the content and fromRect the container, so 200x100
        // content in a 400x400 container scales by 2 to 400x200 and shifts down 100.
        RectF toRect = new RectF(0, 0, contentWidth, contentHeight);
        RectF fromRect = new RectF(0, 0, containerWidth, containerHeight);

        outMatrix.setRectToRect(toRect, fromRect, Matrix.ScaleToFit.CENTER);
    }

    public static void moveToCenter(Rect rect, int toX, int toY) {
        rect.offset(toX - rect.centerX(), toY - rect.centerY());
    }

    /**
     * Grows source about its center, keeping its aspect ratio, until it is at least destination's
     * size, then slides it to cover destination. A 100x50 source and 200x200 destination give
     * 200x100, then 400x200; negative deltas make inset enlarge.
     */
    public static void changeToFit(RectF source, RectF destination) {

        float ratio = source.width() / source.height();

        // add left and right delta
        if (source.width() < destination.width()) {
            float delta = source.width() - destination.width();
            source.inset(delta / 2, delta / ratio / 2);
        }
        // add top and bottom delta
        if (source.height() < destination.height()) {
            float delta = source.height() - destination.height();
            source.inset(delta / 2 * ratio, delta / 2);
        }

        // add left or right delta if crop rect more than canvas rect
        if (source.width() >= destination.width() && source.height() >= destination.height()) {
            if (source.left > destination.left) {
                source.offsetTo(destination.left, source.top);
            }
            if (source.top > destination.top) {
                source.offsetTo(source.left, destination.top);
            }
            if (source.right < destination.right) {
                source.offset(destination.right - source.right, 0);
            }
            if (source.bottom < destination.bottom) {
                source.offset(0, destination.bottom - source.bottom);
            }
        }
    }

    public static void interpolateRect(RectF outRect, float progress, RectF firstRect, RectF secondRect) {
        // Linear blend per edge: progress 0 gives firstRect, 1 gives secondRect, and lefts 0 and
        // 100 at 0.25 give 25; outRect may alias either input.
        outRect.left = firstRect.left * (1 - progress) + secondRect.left * progress;
        outRect.top = firstRect.top * (1 - progress) + secondRect.top * progress;
        outRect.right = firstRect.right * (1 - progress) + secondRect.right * progress;
        outRect.bottom = firstRect.bottom * (1 - progress) + secondRect.bottom * progress;
    }
}
