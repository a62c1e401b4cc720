/*
 * Holds the shared geometry of the crop editor: view and bitmap sizes, the bitmap-to-screen matrix
 * with its inverse, and the frame rect in screen pixels. Layers push a new matrix or frame in and
 * read back rects derived from them: the start photo fit, the start frame, the frame clamped to
 * the bitmap, its centered fit in the view, and the crop in bitmap pixels. It also starts view
 * animations and sets locked while one plays, which the view checks to drop touches.
 */
package yo.skyeraser.core.editor;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import yo.skyeraser.R;
import yo.skyeraser.utils.ScalingUtils;

public class LayersCoordinator {
    /**
     * Package-visible so that ReleaseLockAnimationListener can set it to true on animation start
     * and false on end.
     */
    boolean locked;

    private final View baseView;
    private final int framePadding;

    /**
     * Always changed through submitPositionMatrixInternal, which recomputes scr2BmpMatrix so the
     * pair stays inverse.
     */
    private final Matrix bmp2ScrMatrix = new Matrix();// bitmap to view.
    private final Matrix scr2BmpMatrix = new Matrix();// view to bitmap.
    private final Rect frameRect = new Rect();

    private int viewHeight;
    private int viewWidth;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Scratch rects shared by many methods. getValidFrameRect returns reuseRect itself, so the
     * next call overwrites a rect a caller still holds.
     */
    private final RectF reuseRectF = new RectF();
    private final RectF reuseRectF2 = new RectF();
    private final Rect reuseRect = new Rect();
    /**
     * Supplies the Matrix object that moveBitmapTo overwrites. It must be set before any frame
     * animation runs, or moveBitmapTo throws NullPointerException.
     */
    private GetCurrentMatrixCallback currentMatrixCallback; // for animation purposes.

    public LayersCoordinator(View baseView) {
        this.baseView = baseView;
        framePadding = baseView.getResources().getDimensionPixelOffset(R.dimen.crop_frame_padding);
    }

    public boolean submitPositionMatrix(Matrix matrix) {
        // The matrix is stored even if the check fails; the result only tells whether the bitmap,
        // mapped to screen, still fully covers the frame.
        submitPositionMatrixInternal(matrix);
        reuseRectF.set(0, 0, bitmapWidth, bitmapHeight);
        bmp2ScrMatrix.mapRect(reuseRectF);

        return reuseRectF.contains(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
    }

    // Without check.
    private void submitPositionMatrixInternal(Matrix matrix) {
        bmp2ScrMatrix.set(matrix);
        bmp2ScrMatrix.invert(scr2BmpMatrix);
    }

    public RectF getValidBitmapRect() {
        RectF rectF = new RectF();

        reuseRectF.set(0, 0, bitmapWidth, bitmapHeight);
        bmp2ScrMatrix.mapRect(reuseRectF);
        reuseRectF2.set(frameRect);
        rectF.set(reuseRectF);
        ScalingUtils.changeToFit(rectF, reuseRectF2);

        return rectF;
    }

    /**
     * Validates against rect on bitmap. If fails, update out argument with
     * maximum possible rectangle on bitmap contained within current frame rect.
     * Doesn't check on other restrictions (i.e. minimum side length).
     *
     * @param in - a rect which needs to be confirmed.
     * @return if rect was updated.
     */
    public boolean submitRect(Rect in) {
        boolean result = false;
        reuseRectF.set(in);
        // Clamping happens in bitmap space: the rect is mapped to bitmap pixels, each side is cut
        // to 0..bitmapWidth or 0..bitmapHeight, and the rect is mapped back. E.g. at scale 2 with
        // no offset, screen left -10 becomes bitmap -5, is clamped to 0, and maps back to screen
        // 0.
        scr2BmpMatrix.mapRect(reuseRectF);
        if (reuseRectF.left < 0) {
            reuseRectF.left = 0;
            result = true;
        }
        if (reuseRectF.top < 0) {
            reuseRectF.top = 0;
            result = true;
        }
        if (reuseRectF.right > bitmapWidth) {
            reuseRectF.right = bitmapWidth;
            result = true;
        }
        if (reuseRectF.bottom > bitmapHeight) {
            reuseRectF.bottom = bitmapHeight;
            result = true;
        }

        bmp2ScrMatrix.mapRect(reuseRectF);
        reuseRectF.round(in);

        // The caller's rect has been changed in place and now becomes the stored frame.
        submitRectInternal(in);

        return result;
    }

    private void submitRectInternal(Rect in) {
        frameRect.set(in);
    }

    public void invalidate() {
        baseView.invalidate();
    }

    public void setViewSize(int w, int h) {
        Log.d("LayerCoordinator", String.format("w: %d; h: %d", w, h));
        viewWidth = w;
        viewHeight = h;
    }

    public void setBitmapSize(int w, int h) {
        bitmapWidth = w;
        bitmapHeight = h;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public Rect getCrop() {
        Matrix matrix = new Matrix();
        // The inverse is computed anew here, and the result is rounded to whole bitmap pixels.
        bmp2ScrMatrix.invert(matrix);
        RectF rectF = new RectF(frameRect);
        matrix.mapRect(rectF);
        Rect result = new Rect();
        rectF.round(result);
        return result;
    }

    public Matrix getStartPhotoMatrix() {
        int padding = framePadding;
        Matrix matrix = new Matrix();

        // CENTER keeps the aspect ratio. E.g. a 2000x1000 bitmap in a 1080x1920 view with padding
        // 40 gives scale min(1000/2000, 1840/1000) = 0.5, so the bitmap shows at 1000x500,
        // spanning x 40..1040 and y 710..1210.
        matrix.setRectToRect(
                new RectF(0, 0, bitmapWidth, bitmapHeight),
                new RectF(padding, padding, viewWidth - padding, viewHeight - padding),
                Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    public Rect getStartFrameRect() {
        // mapRadius(0) is zero for any matrix, so the start frame is the whole bitmap as mapped by
        // the current matrix.
        int scaled = (int) scr2BmpMatrix.mapRadius(0);
        RectF rect = new RectF(scaled, scaled, bitmapWidth - scaled, bitmapHeight - scaled);
        bmp2ScrMatrix.mapRect(rect);
        Rect result = new Rect();
        rect.round(result);
        return result;
    }

    public boolean isLocked() {
        return locked;
    }

    public void startAnimation(Animation animation) {
        animation.setAnimationListener(new ReleaseLockAnimationListener(this));
        baseView.startAnimation(animation);
    }

    public Rect getValidFrameRect() {
        Matrix matrix = new Matrix();

        reuseRectF.set(frameRect);
        reuseRectF2.set(framePadding, framePadding, viewWidth - framePadding, viewHeight - framePadding);

        // The frame is scaled uniformly and centered in the padded view. E.g. a 200x100 frame in
        // the padded area 40..1040 x 40..1880 is scaled by 5 to 1000x500, landing at x 40..1040
        // and y 710..1210.
        matrix.setRectToRect(reuseRectF, reuseRectF2, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(reuseRectF);

        reuseRectF.round(reuseRect);
        return reuseRect;
    }

    public RectF getFrameRectOnBitmap() {
        RectF rect = new RectF();
        rect.set(frameRect);
        scr2BmpMatrix.mapRect(rect);
        return rect;
    }

    public void moveBitmapTo(RectF src, Rect dst) {
        // Overwrites the callback's matrix with the mapping that fits src (in bitmap pixels)
        // centered into dst. It then stores dst and that matrix, with its inverse, without
        // checking that the bitmap still covers the frame.
        Matrix directMatrix = currentMatrixCallback.getCurrentMatrix();
        reuseRectF.set(dst);
        directMatrix.setRectToRect(src, reuseRectF, Matrix.ScaleToFit.CENTER);
        submitRectInternal(dst);
        submitPositionMatrixInternal(directMatrix);
    }

    public void setGetCurrentMatrixCallback(GetCurrentMatrixCallback currentMatrixCallback) {
        this.currentMatrixCallback = currentMatrixCallback;
    }

    interface GetCurrentMatrixCallback {
        Matrix getCurrentMatrix();
    }

    static class ReleaseLockAnimationListener implements Animation.AnimationListener {
        final LayersCoordinator layersCoordinator;

        ReleaseLockAnimationListener(LayersCoordinator layersCoordinator) {
            this.layersCoordinator = layersCoordinator;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            layersCoordinator.locked = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            layersCoordinator.locked = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
