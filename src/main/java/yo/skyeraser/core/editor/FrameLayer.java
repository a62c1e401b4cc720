/*
 * Draws and edits the crop frame in screen pixels. On touch down it picks the edges near the
 * finger, on move it drags them and clamps the result to the bitmap through the coordinator, and
 * on release it animates the frame to its centered fit in the view. During that animation
 * FrameAnimation rescales the bitmap so that the same bitmap region stays under the frame.
 * frameRect is changed in place both here and by FrameAnimation.
 */
package yo.skyeraser.core.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import yo.skyeraser.R;
import yo.skyeraser.utils.ScalingUtils;

public class FrameLayer {
    /**
     * Package-visible so that FrameAnimation can write each animation step straight into it.
     */
    final Rect frameRect;
    private final BorderDrawer borderDrawer;
    private final Paint rectPaint;
    private final int borderMargin;
    private final int borderTouchPadding;
    final LayersCoordinator layersCoordinator;

    /**
     * Set on ACTION_DOWN and reset to NONE on ACTION_UP or ACTION_CANCEL; moves are ignored while
     * it is NONE.
     */
    private BorderType activeBorderType = BorderType.NONE;

    public FrameLayer(Context context, LayersCoordinator layersCoordinator) {
        this.layersCoordinator = layersCoordinator;

        rectPaint = PaintFactory.createGrayDimPaint();
        frameRect = layersCoordinator.getStartFrameRect();
        borderMargin = context.getResources().getDimensionPixelOffset(R.dimen.base_border_margin);
        borderTouchPadding = context.getResources().getDimensionPixelOffset(R.dimen.crop_border_touch_padding);
        // Clamps the start rect to the bitmap in place and stores it as the coordinator's frame.
        layersCoordinator.submitRect(frameRect);

        borderDrawer = new BorderDrawer(context);
    }

    public void onDraw(Canvas canvas) {
        canvas.save();
        // Clipping with DIFFERENCE dims only the area outside the frame. save/restore keeps that
        // clip from limiting the border drawn afterwards.
        canvas.clipRect(frameRect, Region.Op.DIFFERENCE);
        canvas.drawColor(0xCC444444, PorterDuff.Mode.SRC_OVER);
        canvas.restore();

        borderDrawer.onDraw(canvas, frameRect);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether a drag was active, so a release outside any border still reaches
                // the photo layer. Every release then animates the frame to its valid rect, unless
                // it is already there.
                boolean result = activeBorderType != BorderType.NONE;
                activeBorderType = BorderType.NONE;
                Rect dst = layersCoordinator.getValidFrameRect();
                if (!this.frameRect.equals(dst)) {
                    interpolateTransition(dst);
                }
                return result;
            case MotionEvent.ACTION_DOWN:
                activeBorderType = pickBorder(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeBorderType != BorderType.NONE) {
                    updateRect(event);
                    // Each move clamps the dragged rect to the bitmap bounds, stores it, and
                    // redraws.
                    layersCoordinator.submitRect(frameRect);
                    layersCoordinator.invalidate();
                }
                break;
            default:
                break;
        }
        return activeBorderType != BorderType.NONE;
    }

    public void interpolateTransition(Rect rect) {
        RectF bitmapFrameRect = layersCoordinator.getFrameRectOnBitmap();
        // The frame's area on the bitmap is captured before the animation starts, so every step
        // maps that fixed bitmap region onto the moving frame.
        Animation animation = new FrameAnimation(this, this.frameRect, rect, bitmapFrameRect);
        layersCoordinator.startAnimation(animation);
    }

    private BorderType pickBorder(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // An edge is picked when the touch lies within borderTouchPadding of it and along its span
        // widened by the same padding. E.g. padding 20, frame left 100, top 50, right 400, bottom
        // 300: a touch at (110, 40) flags both left and top, giving LEFT_TOP.
        boolean left = closeEnough(frameRect.left, x) && isWithin(y, frameRect.top, frameRect.bottom);
        boolean top = closeEnough(frameRect.top, y) && isWithin(x, frameRect.left, frameRect.right);
        boolean right = closeEnough(frameRect.right, x) && isWithin(y, frameRect.top, frameRect.bottom);
        boolean bottom = closeEnough(frameRect.bottom, y) && isWithin(x, frameRect.left, frameRect.right);

        return BorderType.createFrom(left, top, right, bottom);
    }

    private boolean closeEnough(float a, float b) {
        // The comparison is strict, so a point exactly borderTouchPadding away does not count as
        // close.
        return Math.abs(a - b) < borderTouchPadding;
    }

    private boolean isWithin(float value, float from, float to) {
        return value > from - borderTouchPadding && value < to + borderTouchPadding;
    }

    private void updateRect(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // An edge moves only while the finger stays on its own side of the opposite edge and more
        // than borderTouchPadding away from it, which keeps the frame from shrinking below that
        // gap. E.g. right 300, padding 20: dragging left to x 285 is ignored, while x 270 sets
        // left to 270. Float coordinates are truncated to int.
        if(activeBorderType.isL()
                && !closeEnough(x, frameRect.right)
                && x < frameRect.right) {
            frameRect.left = (int) x;
        }

        if(activeBorderType.isT()
                && !closeEnough(y, frameRect.bottom)
                && y < frameRect.bottom) {
            frameRect.top = (int) y;
        }

        if(activeBorderType.isR()
                && !closeEnough(x, frameRect.left)
                && x > frameRect.left) {
            frameRect.right = (int) x;
        }

        if(activeBorderType.isB()
                && !closeEnough(y, frameRect.top)
                && y > frameRect.top) {
            frameRect.bottom = (int) y;
        }

        // in case of fly-out.
        frameRect.sort();
    }

    /**
     * Animates the frame between two screen rects over 300 ms with accelerate-decelerate easing.
     * Each step refits the fixed bitmap region to the current frame.
     */
    static class FrameAnimation extends Animation {
        final FrameLayer frameLayer;
        private final RectF frameStart = new RectF();
        private final RectF frameEnd = new RectF();
        private final RectF frameRectF = new RectF();
        private final RectF anchorRectOnBitmap = new RectF();

        public FrameAnimation(FrameLayer frameLayer, Rect from, Rect to, RectF anchorRectOnBitmap) {
            this.frameLayer = frameLayer;
            frameStart.set(from);
            frameEnd.set(to);
            this.anchorRectOnBitmap.set(anchorRectOnBitmap);

            setDuration(300);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each step interpolates into a float rect, rounds it into the shared frameRect, and
            // has the coordinator fit the anchored bitmap region into it, which stores both the
            // frame and the new matrix.
            ScalingUtils.interpolateRect(frameRectF, interpolatedTime, frameStart, frameEnd);
            frameRectF.round(frameLayer.frameRect);
            frameLayer.layersCoordinator.moveBitmapTo(this.anchorRectOnBitmap, frameLayer.frameRect);
            frameLayer.layersCoordinator.invalidate();
        }
    }
}
