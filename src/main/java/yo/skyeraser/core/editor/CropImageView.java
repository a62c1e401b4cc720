/*
 * Custom view that hosts the crop editor. A photo layer is drawn under a frame layer whose outside
 * is dimmed, and both share one LayersCoordinator holding the bitmap-to-screen matrix and the
 * frame rect. Touches are dropped until setup is called with a bitmap and the layers are built.
 * getCrop maps the frame back into bitmap pixels.
 */
package yo.skyeraser.core.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    //__________ LAYERS __________
    private LayersCoordinator myLayersCoordinator;
    private PhotoLayer myPhotoLayer;
    private FrameLayer myFrameLayer;
    //^^^^^^^^^^ LAYERS ^^^^^^^^^^

    private boolean isSetupDone = false;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        myLayersCoordinator = new LayersCoordinator(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is stored before the frame is touched. Once a frame exists, it is animated to
        // its largest centered fit in the padded view.
        myLayersCoordinator.setViewSize(w, h);
        if(myFrameLayer != null) {
            myFrameLayer.interpolateTransition(myLayersCoordinator.getValidFrameRect());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(myPhotoLayer != null) {
            myPhotoLayer.onDraw(canvas);
        }
        if(myFrameLayer != null) {
            myFrameLayer.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are dropped while an animation holds the coordinator lock, or before setup. The
        // frame layer sees each event first, so a border drag wins, and the photo layer only gets
        // events the frame did not claim.
        return !myLayersCoordinator.isLocked()
                && isSetupDone
                && (myFrameLayer.onTouchEvent(event)
                    || myPhotoLayer.onTouchEvent(event));
    }

    public void setup(Bitmap bitmap) {
        // The bitmap size must be recorded first, because the frame layer's constructor maps the
        // bitmap bounds through the coordinator to get its start rect and clamps it to that size.
        myLayersCoordinator.setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
        myPhotoLayer = new PhotoLayer(getContext(), myLayersCoordinator, bitmap);
        myFrameLayer = new FrameLayer(getContext(), myLayersCoordinator);
        isSetupDone = true;
        invalidate();
    }

    public Rect getCrop() {
        return myLayersCoordinator.getCrop();
    }
}
