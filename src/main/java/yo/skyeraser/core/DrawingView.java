/*
 * Shows a photo inside an Android view and lets the user pan and zoom it with two fingers and
 * paint mask strokes on it with one finger. Each touch is mapped through the inverse draw matrix
 * into layout space and offset by the padding to reach photo pixels. Finished strokes go to an
 * UndoHolder, or to a ColorKillerHolder while an area is being selected, and those holders redraw
 * the photo-sized mask buffer. buildEditorCache blends photo and mask into a cache bitmap that
 * onDraw blits under the draw matrix. setContext, setScreenWidth and setScreenHeight must run
 * before setPhoto, and setPhoto must run before any drawing or editing call.
 */
package yo.skyeraser.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import yo.skyeraser.OnColorKillListener;
import yo.skyeraser.core.model.ColorKillerHolder;
import yo.skyeraser.core.model.UndoHolder;
import yo.skyeraser.core.model.UndoHolderImplNew;
import yo.skyeraser.cv.ImageProcessing;

@SuppressWarnings("ConstantConditions")
public class DrawingView extends View {


    /**
     * Alpha of the paint used to blend the mask buffer over the photo. It is also passed to
     * ColorKillerHint, so the hint tints pixels the same way.
     */
    public static final int RED_CANVAS_ALPHA = 180;
    /**
     * Opaque pen color. isKillPossible rejects any pixel exactly equal to it, getMaskColor returns
     * it, and it is passed to grayOut and ColorKillerHint, so mask pixels are found by exact match
     * on this value.
     */
    private static final int PEN_BRUSH_COLOR = 0xffff0000;
    private static final float PEN_STROKE_WIDTH = 50f;
    private static final int KERNEL_SIZE = 3;
    private static final int SKY_BRUSH_COLOR = 0x800000FF;
    private ColorKillerHint myColorKillerHint;
    /**
     * Total zoom of myDrawMatrix. setPhoto starts it at the fit factor and every accepted pinch
     * step multiplies into it. Stroke widths are divided by it. It is package-private so
     * ScaleListener can write it.
     */
    float myScaleFactor = 1;
    private final ScaleListener myScaleListener;
    private Path myDrawPath;
    private Paint myDrawPaint;
    private Paint myMaskPaint;
    private Paint myCanvasPhotoPaint;
    private Paint myRedCanvasPathPaint;
    private Paint myPzCanvasPathPaint;
    private Paint myHorizonPaint;
    private ScaleGestureDetector myScaleDetector;
    private int myPrevMoveX = 0;
    private GestureDetector myMoveGestureDetector;
    /**
     * Reused for every drag step so that no matrix is allocated per move event.
     */
    private Matrix myDragMatrix = new Matrix();
    private int myScreenWidth;
    private int myScreenHeight;
    private int myPhotoHeight;
    private int myPhotoWidth;
    private BrushType myBrushType;
    /**
     * Layout-space offset of the photo's top-left corner that centers the photo on the screen size
     * given before setPhoto. It goes negative when the photo is larger than the screen. Touch
     * coordinates minus these paddings give photo pixels.
     */
    private int myPaddingX;
    private int myPaddingY;
    /**
     * Reused to hold the bounds of the stroke in progress, so the mask redraw can clip to it.
     */
    private RectF myPathClipRect = new RectF();
    private static final float MAX_SCALE_FACTOR = 100.0f;
    private static final float MIN_SCALE_FACTOR = 0.3f;
    private boolean myShowColorKillerHint = false;
    /**
     * Photo-sized mutable mask that buildEditorCache, onDraw, drawPreviewPhoto, isKillPossible and
     * ColorKillerHint all read. getReleaseMask hands out this same bitmap.
     */
    private Bitmap myRedDrawBuffer = null;
    private Bitmap myFadeBmp;
    private Canvas myRedDrawBufferCanvas = null;
    /**
     * Blurred preview, built lazily on the first preview frame and dropped on the first normal
     * frame so a later preview picks up mask changes.
     */
    private Bitmap myCachedPreviewPhoto = null;
    //shows whether or not to blur preview photo
    private boolean myIsPreviewModeOn = false;
    private static final int FADE_COLOR = 0xe0000000;
    private static final int UNDO_HOLDER_CAPACITY = 20;
    private Context context;
    private boolean hasPhoto = false;
    private static final int LAND_BRUSH_COLOR = 0x8000FF00;
    private static final int PROBLEM_ZONE_BRUSH_COLOR = 0x41000000;
    private static final float PZ_STROKE_WIDTH = 70f;
    private static final double SIGMA = 0;
    private OnColorKillListener myColorKillerCallback;
    private View.OnClickListener myCutoutCallback;
    private boolean isInit = false;
    public UndoHolder undoHolder;
    private static final int ERASER_BRUSH_COLOR = 0x0;
    /**
     * Gesture state machine. END means idle, DRAG is a two-finger pan, SCALE is a pinch, and
     * PRE_END holds after a gesture until the next ACTION_UP. Painting and picking only happen in
     * END.
     */
    MotionType myMotionType = MotionType.END;
    /**
     * Maps layout space to screen. Every mutation is followed by invert() into
     * myInvertedDrawMatrix, so touch mapping stays consistent with what is drawn.
     */
    Matrix myDrawMatrix = new Matrix();
    Matrix myInvertedDrawMatrix = new Matrix();

    private boolean myIsInPzMode;
    private boolean myIsInHorizonMode = false;
    /**
     * Photo row chosen in horizon mode, clamped to 0..myPhotoHeight-1 on touch.
     */
    private int myHorizonLevel;
    /**
     * Multiply color for the LightingColorFilter applied only while the preview is drawn.
     */
    private int myAmbientLight;
    private Bitmap myPhoto;
    private Bitmap myEditorCache;
    private Canvas myEditorCacheCanvas;
    /**
     * Both arrays are set up by setPhoto and adjustPhoto. adjustPhoto keeps the previous center
     * here and swaps the coordinates of myScreenCenter.
     */
    private float[] myGlobalFocusPoint = null;
    private float[] myScreenCenter;

    /**
     * SIMPLE_EDIT paints into undoHolder. COLOR_KILL_PIXEL waits for a tap that picks a pixel.
     * COLOR_KILL_AREA paints into myColorKillerHolder over a faded overlay.
     */
    private State myState = State.SIMPLE_EDIT;
    private ColorsView myColorsView;
    /**
     * Holds area-selection strokes apart from undoHolder, so they can be undone or dropped without
     * touching the main mask history.
     */
    private ColorKillerHolder myColorKillerHolder = new ColorKillerHolder();
    private Callback myOnColorKillUiCallback;

    private HorizonChangeCallback myHorizonChangeCallback;
    private Point myFocusPoint;

    public DrawingView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * setupPaints runs first because setBrushType inside it colors paints that must already exist.
     * The scale detector is created once and fed every touch in onTouchEvent.
     */
    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPaints();

        myScaleListener = new ScaleListener(this);
        myScaleDetector = new ScaleGestureDetector(context, myScaleListener);

    }

    private void setupPaints() {
        //set up drawing
        myDrawPath = new Path();
        myDrawPaint = new Paint();
        myDrawPaint.setStyle(Paint.Style.STROKE);
        myDrawPaint.setStrokeJoin(Paint.Join.ROUND);
        myDrawPaint.setStrokeCap(Paint.Cap.ROUND);
        // SRC makes stroke pixels replace buffer pixels instead of blending. The fully transparent
        // ERASER color therefore clears the mask, and translucent brushes overwrite rather than
        // stack alpha.
        myDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        myMaskPaint = new Paint();
        myMaskPaint.setStyle(Paint.Style.STROKE);
        myMaskPaint.setStrokeJoin(Paint.Join.ROUND);
        myMaskPaint.setStrokeCap(Paint.Cap.ROUND);

        // Default brush. This only recolors the paints, because PEN does not change myState.
        setBrushType(BrushType.PEN);
        //canvas photo paint
        myCanvasPhotoPaint = new Paint(Paint.DITHER_FLAG);

        //canvas red path
        myRedCanvasPathPaint = new Paint();
        // This alpha scales the whole mask bitmap whenever the buffer is drawn with this paint.
        myRedCanvasPathPaint.setAlpha(RED_CANVAS_ALPHA);

        //pz preview mode
        myPzCanvasPathPaint = new Paint();

        //horizon lines
        myHorizonPaint = new Paint();
        myHorizonPaint.setStrokeWidth(1);
        myHorizonPaint.setStyle(Paint.Style.FILL);
        myHorizonPaint.setColor(Color.TRANSPARENT);
    }

    public boolean isInPreviewMode() {
        return myIsPreviewModeOn;
    }

    /**
     * With preview on, the mask paint uses CLEAR, so any buildEditorCache call erases masked
     * pixels from the cache instead of tinting them. onDraw meanwhile shows the blurred preview
     * and returns early. Anti-aliasing changes after invalidate, but it still takes effect because
     * the redraw happens later.
     */
    public void switchPreviewMode() {
        myIsPreviewModeOn = !myIsPreviewModeOn;
        myRedCanvasPathPaint.setXfermode(myIsPreviewModeOn ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        invalidate();
        myCanvasPhotoPaint.setAntiAlias(myIsPreviewModeOn);
    }

    /**
     * Does nothing while a stroke is in progress. In area state it undoes the color-killer
     * strokes, and onDraw rebuilds their buffer from the holder, so no cache rebuild is needed.
     * Otherwise WARNING_UNDO_AUTO asks for confirmation first and undoes the auto cut only on the
     * positive button. Any other non-NOTHING status rebuilds the cache at once.
     */
    public void undo() {
        if (myDrawPath.isEmpty()) {
            System.out.println("Undo working...");
            if (myState == State.COLOR_KILL_AREA) {
                if (myColorKillerHolder.undo() == UndoStatus.NOTHING) {
                    Toast.makeText(getContext(), "Список изменений пуст!", Toast.LENGTH_SHORT).show();
                }
            } else if (undoHolder != null) {
                UndoStatus status = undoHolder.undo();

                if (status == UndoStatus.WARNING_UNDO_AUTO) {
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Warning")
                            .setMessage("Are you sure you want to undo auto cut?")
                            .setPositiveButton("Undo", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    undoHolder.undoAutoCut();
                                    buildEditorCache();
                                    invalidate();
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                } else if (status != UndoStatus.NOTHING) {
                    buildEditorCache();
                }
            }

            invalidate();
        }
    }

    /**
     * The cache is rebuilt only when leaving area state, because only that state bakes the fade
     * overlay into the cache. Leaving COLOR_KILL_PIXEL just resets the state.
     */
    public void disableColorKillerMode() {
        myColorKillerHolder.recycle();
        if (myColorsView != null)
            myColorsView.setVisibility(INVISIBLE);
        if (myState == State.COLOR_KILL_AREA) {
            myState = State.SIMPLE_EDIT;
            buildEditorCache();
        } else
            myState = State.SIMPLE_EDIT;
    }

    /**
     * Handlers are checked in priority order: two-finger drag, then gesture wind-down, then
     * preview swipe, then pixel pick, then horizon, then painting. The scale detector sees every
     * event first, so its callbacks can switch myMotionType before these checks. Without a photo
     * nothing is handled and false is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float touchX;
        float touchY;
        boolean handled = false;
        if (hasPhoto) {
            // Example: if myDrawMatrix only scales by 2 about the origin, a touch at (300,200)
            // maps to layout (150,100). With myPaddingX 50 that is photo x 100.
            float[] touchPoint = new float[]{e.getX(), e.getY()};
            myInvertedDrawMatrix.mapPoints(touchPoint);
            touchX = touchPoint[0];
            touchY = touchPoint[1];
            myScaleDetector.onTouchEvent(e);
            // Any event with two pointers counts as a drag. cancelDrawing throws away the stroke
            // the first finger had started.
            if ((myMotionType == MotionType.END || myMotionType == MotionType.DRAG) && handleDragGesture(e)) {
                myShowColorKillerHint = false;
                cancelDrawing();
                handled = true;
            } else {
                // PRE_END lasts until an ACTION_UP, so a finger left down after a pinch or pan
                // cannot start a stroke.
                if (myMotionType == MotionType.PRE_END && e.getAction() == MotionEvent.ACTION_UP)
                    myMotionType = MotionType.END;
                if (myMotionType != MotionType.END) {
                    cancelDrawing();
                    handled = true;
                } else if (myIsPreviewModeOn) {
                    changeTimeHandler(e);
                    handled = true;
                } else if (myState == State.COLOR_KILL_PIXEL) {
                    // The hint gets raw screen coordinates for drawing and photo coordinates for
                    // sampling. On release the picked point goes to the callback only if
                    // isKillPossible accepts it.
                    int photoX = (int) (touchX - myPaddingX);
                    int photoY = (int) (touchY - myPaddingY);
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        myShowColorKillerHint = true;
                        myColorKillerHint.start((int) e.getX(), (int) e.getY(), photoX, photoY, myDrawMatrix);
                    } else if (e.getAction() == MotionEvent.ACTION_UP && myShowColorKillerHint) {
                        myColorKillerHint.end((int) e.getX(), (int) e.getY());
                        Point pointToKill = myColorKillerHint.getPointToKill();
                        if (isKillPossible(pointToKill.x, pointToKill.y)) {
                            myColorKillerCallback.onColorKill(pointToKill.x, pointToKill.y, myRedDrawBuffer);
                        }
                        myShowColorKillerHint = false;
                    } else {
                        myColorKillerHint.move((int) e.getX(), (int) e.getY());
                    }
                    invalidate();
                    handled = true;
                } else if (myIsInHorizonMode) {
                    // Example: photo height 1000 and padding 0. Layout y of -20 becomes 0 and y of
                    // 1200 becomes 999. Every event in this mode calls the callback and rebuilds
                    // the whole cache.
                    int coordinate = (int) touchY - myPaddingY;
                    if (coordinate < 0)
                        coordinate = 0;
                    else if (coordinate >= myPhotoHeight)
                        coordinate = myPhotoHeight - 1;
                    myHorizonLevel = coordinate;
                    myHorizonChangeCallback.onChange(myHorizonLevel);
                    buildEditorCache();
                    invalidate();
                    handled = true;

                } else {
                    if (myColorsView != null)
                        myColorsView.setVisibility(INVISIBLE);

                    float density = context.getResources().getDisplayMetrics().density;
                    // Keeps a constant on-screen width. Example: density 2, pen width 50, scale 4
                    // gives 25 layout pixels, which show as 100 screen pixels. At density 1 and
                    // scale 100 the raw 0.5 is raised to the floor of 1.
                    float strokeWidth = Math.max(1, (myIsInPzMode ? PZ_STROKE_WIDTH : PEN_STROKE_WIDTH) * density / myScaleFactor);
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            myDrawPath.moveTo(touchX, touchY);
                            //form a dot if we get a simple touch event
                            myDrawPath.rLineTo(0.1f, 0.1f);

                            // Width is set only on ACTION_DOWN, so one stroke keeps a single
                            // width.
                            myDrawPaint.setStrokeWidth(strokeWidth);
                            myMaskPaint.setStrokeWidth(strokeWidth);
                            handled = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            myDrawPath.lineTo(touchX, touchY);
                            handled = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!myDrawPath.isEmpty()) {
                                // The path is still in layout space, and the paddings are passed
                                // alongside it (Y before X). Area strokes go only to
                                // myColorKillerHolder.
                                if (myState != State.COLOR_KILL_AREA)
                                    undoHolder.savePath(myDrawPath, myDrawPaint, myMaskPaint, myPaddingY, myPaddingX);
                                else
                                    myColorKillerHolder.savePath(myDrawPath, myDrawPaint, myMaskPaint, myPaddingY, myPaddingX);

                                // The rebuild runs before reset. With the path still non-empty,
                                // buildEditorCache paints this stroke into the buffer instead of
                                // regenerating the buffer from the holder.
                                if (myState == State.SIMPLE_EDIT)
                                    buildEditorCache();
                                myDrawPath.reset();

                            }

                            handled = true;
                            break;
                        // Other actions, such as pointer changes, return early without a redraw.
                        default:
                            return handled;
                    }
                    // In SIMPLE_EDIT the cache is rebuilt on each down and move so the stroke
                    // shows live. In area state onDraw draws the stroke in progress instead.
                    if (myState == State.SIMPLE_EDIT && e.getAction() != MotionEvent.ACTION_UP) {
                        buildEditorCache();
                    }
                    invalidate();
                    handled = true;
                }
            }
        }
        return handled;
    }


    /**
     * Once the path is empty, the rebuild regenerates the mask from the holder, which erases any
     * part of the cancelled stroke already painted into the buffer.
     */
    private void cancelDrawing() {
        if (!myDrawPath.isEmpty()) {
            myDrawPath.reset();
            buildEditorCache();
        }
    }

    /**
     * Remembers the last x position between down and move events and redraws on each move. It
     * resets to 0 on release.
     */
    private void changeTimeHandler(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            myPrevMoveX = (int) e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            int currentXPosition = (int) e.getX();
            float density = context.getResources().getDisplayMetrics().density;
            float delta = (currentXPosition - myPrevMoveX) * density * 0.01f;
            myPrevMoveX = currentXPosition;
            invalidate();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            myPrevMoveX = 0;
        }
    }

    /**
     * Rejects points outside the mask buffer and pixels that already equal the pen color exactly.
     */
    private boolean isKillPossible(float x, float y) {
        boolean killPossible = false;
        int h = myRedDrawBuffer.getHeight();
        int w = myRedDrawBuffer.getWidth();
        if (x < 0 || x >= w || y < 0 || y >= h) {
            Log.d("CUT_PIXEL", "DW reject. Reason - image dims");
        } else {
            int color = myRedDrawBuffer.getPixel((int) x, (int) y);
            if (color == PEN_BRUSH_COLOR) {
                Log.d("CUT_PIXEL", "DW reject. Reason - color");
            } else
                killPossible = true;
        }
        return killPossible;

    }

    /**
     * Uses the first pointer's position, not the midpoint. The first two-pointer event in END only
     * records that position. Each later event pans by the movement since then: translating by
     * -current and then by dx+current nets to a pure translation by (dx,dy). Example: last x 100
     * and current x 130 shift the image by +30. A pointer lift moves to PRE_END.
     */
    private boolean handleDragGesture(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() != 2) {
            return false;
        }
        boolean handled = true;
        float currentFocusX = motionEvent.getX();
        float currentFocusY = motionEvent.getY();


        if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            myMotionType = MotionType.PRE_END;
            return true;
        }

        switch (myMotionType) {
            case END:
                myScaleListener.myLastFocusX = currentFocusX;
                myScaleListener.myLastFocusY = currentFocusY;

                myMotionType = MotionType.DRAG;
                break;
            case DRAG:
                myDragMatrix.reset();
                myDragMatrix.postTranslate(-currentFocusX, -currentFocusY);


                float dx = currentFocusX - myScaleListener.myLastFocusX;
                float dy = currentFocusY - myScaleListener.myLastFocusY;
                myDragMatrix.postTranslate(dx + currentFocusX, dy + currentFocusY);

                myScaleListener.myLastFocusX = currentFocusX;
                myScaleListener.myLastFocusY = currentFocusY;

                myDrawMatrix.postConcat(myDragMatrix);
                myDrawMatrix.invert(myInvertedDrawMatrix);
                invalidate();
                break;
        }

        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is drawn under myDrawMatrix, with photo-sized bitmaps placed at the padding
        // offset. The preview branch restores the canvas itself before returning early.
        if (hasPhoto) {
            canvas.save();
            canvas.concat(myDrawMatrix);
            if (undoHolder != null) {//initialized (undo)
                Bitmap currentImage = myPhoto;

                if (myIsPreviewModeOn) {
                    if (myCachedPreviewPhoto == null) {
                        myCachedPreviewPhoto = drawPreviewBlurredPhoto(currentImage);
                    }
                    LightingColorFilter filter = new LightingColorFilter(myAmbientLight, 0);
                    myCanvasPhotoPaint.setColorFilter(filter);
                    canvas.drawBitmap(myCachedPreviewPhoto, myPaddingX, myPaddingY, myCanvasPhotoPaint);
                    canvas.restore();
                    return;
                } else {
                    myCachedPreviewPhoto = null;
                    myCanvasPhotoPaint.setColorFilter(null);
                }
                if (myEditorCache != null) {
                    canvas.drawBitmap(myEditorCache, myPaddingX, myPaddingY, null);
                }
                if (myState == State.COLOR_KILL_AREA) {
                    // When no stroke is in progress, the buffer is regenerated from the holder's
                    // strokes. Mid-stroke, the buffer keeps its contents and the live path is
                    // drawn on top.
                    if (myDrawPath.isEmpty()) {//isTouchUp
                        myRedDrawBuffer.eraseColor(Color.TRANSPARENT);
                        myRedDrawBufferCanvas.drawBitmap(myColorKillerHolder.draw(), 0, 0, null);
                    }
                    // Shifts the layout-space path into photo pixels to draw it into the buffer,
                    // then shifts it back so later touch points line up again.
                    myDrawPath.offset(-myPaddingX, -myPaddingY);
                    myColorKillerHolder.drawPathInProgress(myRedDrawBuffer, myDrawPath, myDrawPaint);
                    myDrawPath.offset(myPaddingX, myPaddingY);
                    canvas.drawBitmap(myRedDrawBuffer, myPaddingX, myPaddingY, myRedCanvasPathPaint);
                }
                if (myColorKillerHint != null) {
                    if (myShowColorKillerHint) {
                        myColorKillerHint.onDraw(canvas, myDrawMatrix, myPaddingX, myPaddingY);
                    }
                }
            }

            canvas.restore();
        }
    }

    /**
     * The cache is allocated lazily at photo size. setPhoto clears it, so a new photo gets a
     * bitmap of the new size. The photo is drawn first, then the mask buffer is refreshed or
     * extended with the live stroke and blended on top, then the fade overlay is added in area
     * state.
     */
    final void buildEditorCache() {
        if (myEditorCache == null) {
            myEditorCache = Bitmap.createBitmap(myPhotoWidth, myPhotoHeight, Bitmap.Config.ARGB_8888);
            myEditorCacheCanvas = new Canvas(myEditorCache);
        }
        myEditorCacheCanvas.drawBitmap(myPhoto, 0, 0, myCanvasPhotoPaint);
        drawRedPaths();
        if (myState == State.SIMPLE_EDIT) {
            //Clipping to the path bounds avoids repainting the whole red buffer bitmap.
            myDrawPath.offset(-myPaddingX, -myPaddingY);
            myRedDrawBufferCanvas.save();
            myDrawPath.computeBounds(myPathClipRect, true);
            //adjust clipRect a little to make all path visible
            float paintStrokeWidth = myDrawPaint.getStrokeWidth() + 1;
            // Grows the stroke bounds by the stroke width plus 1 on each side. Example: bounds
            // (10,10,20,20) with width 50 become (-41,-41,71,71). REPLACE discards any earlier
            // clip on the buffer canvas.
            myPathClipRect.union(myPathClipRect.left - paintStrokeWidth,
                    myPathClipRect.top - paintStrokeWidth, myPathClipRect.right + paintStrokeWidth,
                    myPathClipRect.bottom + paintStrokeWidth);
            myRedDrawBufferCanvas.clipRect(myPathClipRect, Region.Op.REPLACE);
            myRedDrawBufferCanvas.drawPath(myDrawPath, myDrawPaint);
            myRedDrawBufferCanvas.restore();
            myDrawPath.offset(myPaddingX, myPaddingY);
        }
        // Uses the red paint, so the mask is tinted at RED_CANVAS_ALPHA normally and cleared out
        // while preview is on.
        myEditorCacheCanvas.drawBitmap(myRedDrawBuffer, 0, 0, myRedCanvasPathPaint);
        if (myState == State.COLOR_KILL_AREA && myFadeBmp != null) {
            myEditorCacheCanvas.drawBitmap(myFadeBmp, 0, 0, myPzCanvasPathPaint);
        }
    }

    /**
     * Starts from the photo with the mask cut out. Halving and restoring the size blurs it, using
     * integer division: 1001x751 goes to 500x375 and back. SRC_ATOP then paints the sharp copy
     * wherever the blurred image has coverage, weighted by its alpha. The result is a sharp
     * interior with a softened alpha fringe along the cutout. Intermediates are recycled, and the
     * caller owns the returned bitmap.
     */
    private Bitmap drawPreviewBlurredPhoto(Bitmap currentImage) {

        Bitmap preview = drawPreviewPhoto(currentImage);

        int w = preview.getWidth();
        int h = preview.getHeight();

        Bitmap bmp = preview.copy(preview.getConfig(), true);

        //downscale and upscale again to get a cheap blur
        Bitmap bmp2 = Bitmap.createScaledBitmap(preview, w / 2, h / 2, true);

        Bitmap bmpBlurred = Bitmap.createScaledBitmap(bmp2, w, h, true);

        bmp2.recycle();
        preview.recycle();

        Canvas canvas = new Canvas();
        canvas.setBitmap(bmpBlurred);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bmp, 0.0f, 0.0f, paint);

        bmp.recycle();

        return bmpBlurred;
    }

    /**
     * DST_OUT lowers the photo's alpha by the mask's alpha. An opaque pen pixel leaves a fully
     * transparent hole, and a half-alpha brush pixel halves the photo alpha there. Each call
     * returns a new bitmap.
     */
    private Bitmap drawPreviewPhoto(Bitmap currentImage) {

        Bitmap preview = currentImage.copy(currentImage.getConfig(), true);

        Canvas canvas = new Canvas(preview);
        Paint eraserPaint = new Paint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(myRedDrawBuffer, 0, 0, eraserPaint);
        return preview;
    }

    /**
     * Regenerates the buffer from the undo history only when no stroke is in progress. Mid-stroke
     * the buffer keeps the strokes already painted into it.
     */
    private void drawRedPaths() {
        if (myDrawPath.isEmpty()) {
            myRedDrawBuffer.eraseColor(Color.TRANSPARENT);
            Bitmap redBitmap = undoHolder.drawRedBitmap();
            myRedDrawBufferCanvas.drawBitmap(redBitmap, 0, 0, null);
        }
    }

    /**
     * Acts only on the switch from pixel picking to area selection, so repeated calls in area
     * state do not rebuild the overlay. Any previous overlay is recycled before it is replaced.
     */
    private void initFadeBmp(Bitmap colorKillerBitmap) {
        if (myState == State.COLOR_KILL_PIXEL) {
            myState = State.COLOR_KILL_AREA;
            if (myFadeBmp != null) {
                myFadeBmp.recycle();
            }
            myFadeBmp = ImageProcessing.grayOut(colorKillerBitmap, PEN_BRUSH_COLOR, FADE_COLOR);

            buildEditorCache();
        }
    }

    /**
     * The mask paint's blue channel is 1 for LAND and PROBLEM_ZONE and 0 for the others.
     * COLOR_KILLER only changes the state and keeps the previous colors. HORIZON is not in the
     * switch, so it only sets the horizon flag below.
     */
    public void setBrushType(BrushType brushType) {
        invalidate();
        switch (brushType) {
            case SKY:
                myDrawPaint.setColor(SKY_BRUSH_COLOR);
                myMaskPaint.setARGB(255, 0, 0, 0);
                break;
            case LAND:
                myDrawPaint.setColor(LAND_BRUSH_COLOR);
                myMaskPaint.setARGB(255, 0, 0, 1);
                break;
            case PEN:
                myDrawPaint.setColor(PEN_BRUSH_COLOR);
                myMaskPaint.setARGB(255, 0, 0, 0);
                break;
            case COLOR_KILLER:
                myState = State.COLOR_KILL_PIXEL;
                break;
            case ERASER:
                myDrawPaint.setColor(ERASER_BRUSH_COLOR);
                myMaskPaint.setARGB(255, 0, 0, 0);
                break;
            case PROBLEM_ZONE_ERASER:
                myDrawPaint.setColor(ERASER_BRUSH_COLOR);
                myMaskPaint.setARGB(255, 0, 0, 0);
                break;

            case PROBLEM_ZONE:
                myDrawPaint.setColor(PROBLEM_ZONE_BRUSH_COLOR);
                myMaskPaint.setARGB(255, 0, 0, 1);
                break;
        }

        myIsInHorizonMode = brushType == BrushType.HORIZON;
        Log.d("BRUSH TYPE", "is set to " + brushType);
        myBrushType = brushType;

        invalidate();
    }

    /**
     * Does nothing outside area state. The holder's drawing is handed to undoHolder only when its
     * size exceeds 1, and the mode is exited either way.
     */
    public void commitColorKill() {
        if (myState == State.COLOR_KILL_AREA) {
            if (myColorKillerHolder.getSize() > 1) {
                undoHolder.commitColorKill(myColorKillerHolder.draw());
            }
            disableColorKillerMode();
        }
    }

    /**
     * Keeps myFocusPoint at the view center. Example: width grows from 1000 to 1200 with focus x
     * 500, giving deltaX -100. With scale 2 the draw matrix is translated by +50.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        Log.d(getClass().getCanonicalName(), String.format("onMeasure w: %d h: %d; scale: %f", width, height, myScaleFactor));

        if (myPhoto != null) {
            int deltaX;
            int deltaY;
            if (myFocusPoint == null)
                myFocusPoint = new Point(width / 2, height / 2);
            deltaX = myFocusPoint.x - width / 2;
            deltaY = myFocusPoint.y - height / 2;
            myFocusPoint.x -= deltaX;
            myFocusPoint.y -= deltaY;

            myDrawMatrix.postTranslate(-deltaX / myScaleFactor, -deltaY / myScaleFactor);
            myDrawMatrix.invert(myInvertedDrawMatrix);

        }
    }

    /**
     * Needs the screen size set first, because the paddings, fit scale and screen center come from
     * it. Undo history, matrices, scale-listener focus and cache are all reset. Example: a
     * 2000x1500 photo on a 1080x1920 screen gives padding x -460 and y 210, and scaling about the
     * screen center keeps the photo centered.
     */
    public void setPhoto(Bitmap bmp) {
        if (undoHolder != null)
            undoHolder.recycleBitmaps();
        undoHolder = new UndoHolderImplNew();
        myDrawMatrix = new Matrix();
        myInvertedDrawMatrix = new Matrix();
        myScaleListener.reset();
        myEditorCache = null;
        Bitmap b = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        // The buffer is a mutable copy, while the blank original goes to undoHolder.initRedBitmap.
        myRedDrawBuffer = b.copy(Bitmap.Config.ARGB_8888, true);
        myRedDrawBufferCanvas = new Canvas(myRedDrawBuffer);
        int h = myScreenHeight;
        int w = myScreenWidth;

        myScaleFactor = ImageProcessing.getScaleFactor(bmp, w, h);
        myDrawMatrix.postScale(myScaleFactor, myScaleFactor, w / 2, h / 2);
        myScreenCenter = new float[]{w / 2f, h / 2f};
        myDrawMatrix.invert(myInvertedDrawMatrix);

        myPhoto = bmp;
        undoHolder.initRedBitmap(b);
        myPaddingY = (myScreenHeight - bmp.getHeight()) / 2;
        myPaddingX = (myScreenWidth - bmp.getWidth()) / 2;
        myPhotoHeight = bmp.getHeight();
        myPhotoWidth = bmp.getWidth();
        Log.d("SkyEraser", "Photo width: " + myPhotoWidth + " height: " + myPhotoHeight);
        myColorKillerHint = new ColorKillerHint(bmp, myRedDrawBuffer, PEN_BRUSH_COLOR, RED_CANVAS_ALPHA);
        hasPhoto = true;
        // hasPhoto is set first so touches and onDraw become active. requestLayout then runs
        // onMeasure, which may shift the matrix to recenter.
        buildEditorCache();
        requestLayout();

        invalidate();

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public BrushType getBrushType() {
        return myBrushType;
    }

    public void setScreenHeight(int height) {
        myScreenHeight = height;
    }

    public void setScreenWidth(int width) {
        myScreenWidth = width;
    }

    public boolean hasPhoto() {

        return hasPhoto;
    }

    public float getPhotoY() {
        return myPaddingY;
    }

    public float getPhotoX() {
        return myPaddingX;
    }

    /**
     * Maps the layout point (photoWidth, photoHeight) through the draw matrix and returns its y.
     * The result includes both the matrix's scale and its translation.
     */
    public float getPhotoHeight() {
        float[] f = new float[]{myPhotoWidth, myPhotoHeight};
        myDrawMatrix.mapPoints(f, f);
        return f[1];
    }

    public void setCutoutCallback(View.OnClickListener callback) {

        myCutoutCallback = callback;
    }

    public void setColorKillerCallback(OnColorKillListener callback) {

        myColorKillerCallback = callback;
    }

    public void setPzMode(boolean isChecked) {
        myIsInPzMode = isChecked;
    }

    public boolean isInPzMode() {
        return myIsInPzMode;
    }

    public int getMaskColor() {
        return PEN_BRUSH_COLOR;
    }

    public boolean isInColorKillerAreaState() {
        return myState == State.COLOR_KILL_AREA;
    }

    public Bitmap getPhoto() {
        return myPhoto;
    }

    /**
     * Returns a new bitmap of the photo with the current mask cut out. getReleaseMask returns the
     * live buffer the view keeps drawing into.
     */
    public Bitmap getReleasePhoto() {
        return drawPreviewPhoto(myPhoto);
    }

    public Bitmap getReleaseMask() {
        return myRedDrawBuffer;
    }

    public void setColorsView(ColorsView colorsView) {
        myColorsView = colorsView;
    }


    /**
     * Swaps the x and y of the stored screen center, maps the new center back to layout space,
     * subtracts the old center and pans by the difference. Example: (540,960) becomes (960,540),
     * and with an identity inverse the pan is (420,-420).
     */
    public void adjustPhoto() {
        if (hasPhoto()) {
            myGlobalFocusPoint = myScreenCenter.clone();
            myScreenCenter = new float[]{myScreenCenter[1], myScreenCenter[0]};
            float[] point = myScreenCenter.clone();
            myInvertedDrawMatrix.mapPoints(point, point);
            point[0] -= myGlobalFocusPoint[0];
            point[1] -= myGlobalFocusPoint[1];
            myDrawMatrix.postTranslate(point[0], point[1]);
            myDrawMatrix.invert(myInvertedDrawMatrix);
        }
    }

    /**
     * A null mask is ignored. Otherwise undoHolder must exist, so setPhoto has to come first.
     */
    public void setDefaultMask(Bitmap defaultMask) {
        if (defaultMask != null) {
            undoHolder.setCachedRedBitmap(defaultMask);
            buildEditorCache();
        }
    }

    public void setColorKillerUiCallback(Callback callback) {
        myOnColorKillUiCallback = callback;
    }

    public void setAbmbientLight(int color) {
        myAmbientLight = color;
    }

    public float getPhotoWidth() {
        float[] f = new float[]{myPhotoWidth, myPhotoHeight};
        myDrawMatrix.mapPoints(f, f);
        return f[0];
    }

    public void setHorizonLevel(int level) {
        myHorizonLevel = level;
    }

    public void setHorizonChangeCallback(HorizonChangeCallback callback) {
        myHorizonChangeCallback = callback;
    }

    /**
     * The holder is initialized before initFadeBmp switches the state to area selection. The UI
     * callback is called without a null check, so it must be registered beforehand.
     */
    public void turnIntoColorKillerMode(Bitmap colorKillerBitmap) {
        myColorKillerHolder.init(colorKillerBitmap);
        initFadeBmp(colorKillerBitmap);
        myOnColorKillUiCallback.onSelectAreaModeEnabled();
        if (myColorsView != null)
            myColorsView.setVisibility(VISIBLE);
    }

    public State getState() {
        return myState;
    }

    public ColorsView getColorsView() {
        return myColorsView;
    }

    /**
     * Uses the same size-above-1 test that commitColorKill uses before committing.
     */
    public boolean isSkySelected() {
        return myState == State.COLOR_KILL_AREA && myColorKillerHolder != null && myColorKillerHolder.getSize() > 1;
    }

    enum MotionType {
        SCALE, DRAG, PRE_END, END;
    }

    public interface Callback {

        void onSelectAreaModeEnabled();

        void onSelectAreaModeDisabled();
    }

    public enum BrushType {
        SKY, LAND, COLOR_KILLER, PROBLEM_ZONE, PEN, ERASER, PROBLEM_ZONE_ERASER, HORIZON
    }

    public enum State {SIMPLE_EDIT, COLOR_KILL_PIXEL, COLOR_KILL_AREA}

    /**
     * Each pinch step is accepted only if the product of the step and the total zoom stays within
     * 0.3 to 100. Otherwise the whole step is skipped. The zoom matrix scales about the current
     * focus and also pans by the focus movement. Example: step 1.1, focus (500,500), last focus
     * (490,500) maps x to (x-500)*1.1+500+10.
     */
    static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final DrawingView view;
        float myLastFocusX = 0.f;
        float myLastFocusY = 0.f;

        ScaleListener(DrawingView view) {
            this.view = view;
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float tmpScaleFactor = scaleGestureDetector.getScaleFactor();
            tmpScaleFactor *= view.myScaleFactor;

            //ignore scale steps that would leave the allowed range
            if (tmpScaleFactor < MIN_SCALE_FACTOR || tmpScaleFactor > MAX_SCALE_FACTOR)
                return true;
            view.myScaleFactor = tmpScaleFactor;
            float currentFocusX = scaleGestureDetector.getFocusX();
            float currentFocusY = scaleGestureDetector.getFocusY();


            Matrix currentZoom = new Matrix();
            currentZoom.postTranslate(-currentFocusX, -currentFocusY);
            currentZoom.postScale(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getScaleFactor());
            currentZoom.postTranslate(currentFocusX - myLastFocusX + currentFocusX, currentFocusY - myLastFocusY + currentFocusY);

            myLastFocusX = currentFocusX;
            myLastFocusY = currentFocusY;
            view.myDrawMatrix.postConcat(currentZoom);

            view.myDrawMatrix.invert(view.myInvertedDrawMatrix);

            view.invalidate();


            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            // PRE_END stops the remaining fingers from painting until an ACTION_UP.
            view.myMotionType = MotionType.PRE_END;
            Log.d("SCALE", "MotionType has been set to PRE_END");
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // Records the starting focus so the first onScale step does not pan the image.
            view.myMotionType = MotionType.SCALE;
            Log.d("SCALE", "MotionType has been set to SCALE");
            myLastFocusX = scaleGestureDetector.getFocusX();
            myLastFocusY = scaleGestureDetector.getFocusY();


            return super.onScaleBegin(scaleGestureDetector);
        }

        /**
         * Called from setPhoto so stale focus values from an earlier photo are not used.
         */
        public void reset() {
            myLastFocusX = 0f;
            myLastFocusY = 0f;
        }
    }
}
