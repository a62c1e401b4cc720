/*
 * Shows a photo centered in the view, tints the part below a horizon line and lets the user drag
 * that line by a bubble thumb. setPhotoData supplies the PhotoData the other methods read, and
 * onDraw draws nothing until then. Every onDraw rebuilds myScaleMatrix and its inverse.
 * onTouchEvent maps fingers through that inverse, so the horizon level is stored in bitmap pixels.
 */
package yo.skyeraser.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.b.a.h;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import yo.skyeraser.R;
import yo.skyeraser.core.PhotoData;
import yo.skyeraser.ui.helper.MathOperations;

public class HorizonView extends View {


    private Rect myContainerRect = new Rect();
    private RectF myContainerRectF = new RectF();

    private Rect myOutRect = new Rect();
    private RectF myOutRectF = new RectF();

    private float[] myTempPoints = new float[2];

    private Paint myFillAreaPaint;
    private PhotoData myPhotoData;

    private Drawable myThumbDrawable;

    private Matrix myScaleMatrix = new Matrix();
    private Matrix myInvertedMatrix = new Matrix();

    public HorizonView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setPhotoData(PhotoData inPhotoData) {

        this.myPhotoData = inPhotoData;
        // if horizon not set then set it into the middle of picture
        if (myPhotoData.landscapeInfo.getHorizonLevel() == 0) {
            int height = myPhotoData.photo.getHeight();
            myPhotoData.landscapeInfo.setHorizonLevel(height / 2);
        }

        myFillAreaPaint = new Paint();
        myFillAreaPaint.setStyle(Paint.Style.FILL);
        myFillAreaPaint.setColor(getContext().getResources().getColor(R.color.sky_eraser_horizon_fill));

        myThumbDrawable = h.a(getResources(), R.drawable.horizon_bubble, getContext().getTheme());
        if (myThumbDrawable != null) {
            myThumbDrawable.setCallback(this);
        }

        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (myPhotoData != null) {
            Bitmap bitmap = myPhotoData.photo;

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            int horizonLevel = myPhotoData.landscapeInfo.getHorizonLevel();

            myContainerRect.set(0, 0, getWidth(), getHeight());
            // Centers a rectangle of the bitmap's own size in the view, without shrinking: a
            // 2000x1000 bitmap in a 1080x1920 view gives myOutRect at (-460, 460).
            GravityCompat.apply(Gravity.CENTER, bitmapWidth, bitmapHeight, myContainerRect, myOutRect, 8388608);

            myContainerRectF.set(0, 0, bitmapWidth, bitmapHeight);
            myOutRectF.set(myOutRect);

            // create matrix for photo drawing and scaling
            myScaleMatrix.setRectToRect(myContainerRectF, myOutRectF, Matrix.ScaleToFit.CENTER);
            // create inverted matrix for touch event processing
            myScaleMatrix.invert(myInvertedMatrix);

            // Equal-sized rectangles make the matrix a pure translation; save and restore keep it
            // off the thumb drawn afterwards.
            canvas.save();
            canvas.concat(myScaleMatrix);

            canvas.drawBitmap(bitmap, 0, 0, null);
            // Drawn in bitmap coordinates, so the tint runs from the horizon row to the photo's
            // bottom edge.
            canvas.drawRect(0, horizonLevel, bitmapWidth, bitmapHeight, myFillAreaPaint);

            canvas.restore();

            // The horizon row is mapped into view coordinates for the thumb: horizon 500 with that
            // offset lands at y 960.
            myTempPoints[0] = 0;
            myTempPoints[1] = horizonLevel;
            myScaleMatrix.mapPoints(myTempPoints);
            int y = (int) myTempPoints[1];

            int thumbHeight = myThumbDrawable.getIntrinsicHeight();
            int thumbWidth = myThumbDrawable.getIntrinsicWidth();

            myThumbDrawable.setBounds((getWidth() - thumbWidth) / 2,
                    y - thumbHeight / 2,
                    (getWidth() + thumbWidth) / 2,
                    y + thumbHeight / 2);

            myThumbDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        boolean result = false;

        // Uses the inverse from the last onDraw; with that offset a finger at view y 400 maps to
        // -60 and is clamped to 0.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // calculate horizon level, clamped to the picture height
            int y = (int) MathOperations.mapPoints(myInvertedMatrix, event)[1];
            int bitmapHeight = myPhotoData.photo.getHeight();

            if (y < 0) {
                y = 0;
            } else if (y > bitmapHeight) {
                y = bitmapHeight;
            }

            myPhotoData.landscapeInfo.setHorizonLevel(y);
            invalidate();
            result = true;
        }

        // Claiming DOWN lets the view receive the following MOVE events; CANCEL and other actions
        // return false.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            result = true;
        }

        return result;
    }
}
