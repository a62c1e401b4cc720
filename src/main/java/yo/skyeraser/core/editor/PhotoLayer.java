/*
 * Lets the user pan and pinch-zoom a source bitmap, and keeps the coordinator in step with where
 * it is placed. All placement lives in one Matrix taken from the coordinator, which also reads it
 * back through getCurrentMatrix. One-finger drags go through TouchMoveHelper and pinches through
 * ScaleListener. Both change that same matrix in place, and then handleAction submits it and
 * redraws. When a finger lifts and the coordinator reports no bad relation, BitmapAnimation eases
 * the bitmap's on-screen rectangle toward the coordinator's valid rectangle, rewriting the matrix
 * on each frame.
 */
package yo.skyeraser.core.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import yo.skyeraser.utils.ScalingUtils;
import yo.skyeraser.utils.TouchMoveHelper;

public class PhotoLayer implements LayersCoordinator.GetCurrentMatrixCallback {
    final LayersCoordinator layersCoordinator;
    private final Bitmap sourceBitmap;
    final Matrix positionMatrix;
    private final ScaleGestureDetector myScaleDetector;
    private final TouchMoveHelper touchMoveHelper;

    public PhotoLayer(Context context, LayersCoordinator layersCoordinator, Bitmap sourceBitmap) {
        this.layersCoordinator = layersCoordinator;
        this.sourceBitmap = sourceBitmap;

        // This matrix object is shared: TouchMoveHelper, ScaleListener and BitmapAnimation all
        // change this one instance, so it must be set before the helper below is built.
        positionMatrix = layersCoordinator.getStartPhotoMatrix();
        this.layersCoordinator.setGetCurrentMatrixCallback(this);
        this.myScaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        touchMoveHelper = new TouchMoveHelper(positionMatrix);
        // Submitting once here lets the coordinator see the starting placement before any touch
        // arrives.
        layersCoordinator.submitPositionMatrix(positionMatrix);
    }

    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(sourceBitmap, positionMatrix, null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;
        // During a pinch, or with more than one finger, the drag helper is reset, so the next
        // one-finger move starts a fresh drag instead of jumping from an old anchor.
        if (myScaleDetector.isInProgress() || event.getPointerCount() != 1) {
            touchMoveHelper.reset();
        } else {
            if (touchMoveHelper.onTouchEvent(event)) {
                handleAction(event);
            }
        }

        // Every event also goes to the scale detector, and its return value alone decides what
        // this method returns; when it returns true the matrix is submitted again.
        if (myScaleDetector.onTouchEvent(event)) {
            handleAction(event);
        } else {
            res = false;
        }
        return res;
    }

    private void handleAction(MotionEvent event) {
        layersCoordinator.invalidate();

        // The coordinator's return value is used as a bad-relation flag, and only a good placement
        // at ACTION_UP starts the settle animation.
        boolean badRelation = layersCoordinator.submitPositionMatrix(positionMatrix);
        if (event.getAction() == MotionEvent.ACTION_UP && !badRelation) {
            interpolateTransition(layersCoordinator.getValidBitmapRect());
        }
    }

    private void interpolateTransition(RectF targetBitmapRect) {
        if (targetBitmapRect != null) {
            // The bitmap's own bounds, mapped through the current matrix, give the on-screen
            // rectangle that the animation starts from.
            RectF sourceRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            RectF targetRect = new RectF();
            positionMatrix.mapRect(targetRect, sourceRect);

            BitmapAnimation animation = new BitmapAnimation(
                this,
                sourceRect,
                targetRect,
                targetBitmapRect);
            layersCoordinator.startAnimation(animation);
        }
    }

    @Override
    public Matrix getCurrentMatrix() {
        return positionMatrix;
    }

    static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final PhotoLayer photoLayer;

        private float myLastFocusX = 0f;
        private float myLastFocusY = 0f;

        ScaleListener(PhotoLayer photoLayer) {
            this.photoLayer = photoLayer;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            // Scales about the focus: shift the focus to the origin, scale, then shift it back.
            Matrix m = new Matrix();
            m.postTranslate(-focusX, -focusY);
            m.postScale(scaleFactor, scaleFactor);

            // Move back to the focus point plus the focus shift since the last event
            float offsetX = focusX - myLastFocusX + focusX;
            float offsetY = focusY - myLastFocusY + focusY;

            // Example: with focus 100 and last focus 90 the offset is 110, so the point under the
            // fingers ends at 110. It is scaled around the focus and also carried 10 px along with
            // the fingers.
            m.postTranslate(offsetX, offsetY);

            myLastFocusX = focusX;
            myLastFocusY = focusY;
            // postConcat applies this step after the existing placement, so the step works in
            // screen coordinates.
            photoLayer.positionMatrix.postConcat(m);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Setting the last focus at the start means the first onScale adds no pan shift.
            myLastFocusX = detector.getFocusX();
            myLastFocusY = detector.getFocusY();
            return super.onScaleBegin(detector);
        }


    }

    static class BitmapAnimation extends Animation {
        final PhotoLayer photoLayer;
        private final RectF bitmapRect = new RectF();
        private final RectF startRect = new RectF();
        private final RectF endRect = new RectF();
        private final RectF currentRect = new RectF();

        BitmapAnimation(PhotoLayer photoLayer, RectF sourceRect, RectF startRect, RectF endRect) {
            this.photoLayer = photoLayer;
            bitmapRect.set(sourceRect);
            this.startRect.set(startRect);
            this.endRect.set(endRect);
            // Runs 300 ms with easing in and out. With CENTER below, setRectToRect keeps the
            // bitmap's aspect ratio, so the bitmap sits centered inside each interpolated
            // rectangle instead of stretching to fill it.
            setDuration(300);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ScalingUtils.interpolateRect(currentRect, interpolatedTime, startRect, endRect);
            photoLayer.positionMatrix.setRectToRect(bitmapRect, currentRect, Matrix.ScaleToFit.CENTER);
            // Each frame resubmits the matrix and invalidates, so the coordinator and the screen
            // follow the animated matrix.
            photoLayer.layersCoordinator.submitPositionMatrix(photoLayer.positionMatrix);
            photoLayer.layersCoordinator.invalidate();
        }
    }
}
