/*
 * Keeps an undoable chain of brush strokes for the color-kill editor and renders it through a
 * mask. init stores the mask and seeds the chain with a blank ARGB_8888 bitmap command of the
 * mask's size. It must run before savePath, draw or drawPathInProgress, which use the canvas,
 * paint and mask it sets up. The paint uses DST_IN, so drawing the mask keeps only the parts of
 * the target where the mask is opaque. Each new stroke or undo drops the cached render.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import yo.skyeraser.core.UndoStatus;

public class ColorKillerHolder {

    private Command myLastCommand = null;
    private Canvas myCanvas;
    private Paint myPaint;

    private RectF myClipRect = new RectF();
    private Bitmap myCache;
    private Bitmap myMask;


    public void init(Bitmap mask) {
        myMask = mask;
        myLastCommand = new DrawBitmapCommand(
            Bitmap.createBitmap(myMask.getWidth(), myMask.getHeight(), Bitmap.Config.ARGB_8888),
            null);
        myCanvas = new Canvas();
        myPaint = new Paint();
        myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void recycle() {
        if (myMask != null) {
            myMask.recycle();
            myMask = null;
        }
        if (myCache != null) {
            myCache.recycle();
            myCache = null;
        }
        myLastCommand = null;
    }

    public void savePath(Path path, Paint drawPaint, Paint maskPaint, int transY, int transX) {
        if (myLastCommand == null) {
            Log.wtf("SkyEraser", "There is no previous command. How is it possible?!");
        }
        // The new command takes transX before transY, which is the reverse of this method's
        // parameter order.
        myLastCommand = new DrawPathCommand(path, drawPaint, maskPaint, transX, transY, myLastCommand);
        if (myCache != null) {
            myCache.recycle();
            myCache = null;
        }
    }

    public int getSize() {
        return myLastCommand == null ? 0 : myLastCommand.getSize();
    }

    public UndoStatus undo() {
        if (myCache != null) {
            myCache.recycle();
            myCache = null;
        }
        UndoStatus res;
        // The blank seed command ends the chain, so undo stops there and reports NOTHING.
        if (myLastCommand instanceof DrawBitmapCommand) {
            res = UndoStatus.NOTHING;
        } else {
            res = myLastCommand.undo();
            myLastCommand = myLastCommand.getPrevious();
        }
        return res;
    }

    public Bitmap draw() {
        if (myCache != null) {
            return myCache;
        }
        // The chain's result is clipped by the mask and cached until the next stroke or undo.
        Bitmap res = myLastCommand.getResult();
        myCanvas.setBitmap(res);
        myCanvas.drawBitmap(myMask, 0, 0, myPaint);
        myCache = res;
        return res;
    }

    public Bitmap drawPathInProgress(Bitmap tmp, Path drawPath, Paint paint) {
        if (tmp == null) {
            Log.wtf("SkyEraser", "tmp can't be null");
            return null;
        }

        drawPath.computeBounds(myClipRect, true);

        myCanvas.setBitmap(tmp);
        myCanvas.save();

        // Example: a path spanning x 10..50 with stroke width 4 gives extra 5, so the clip runs
        // from 5 to 55 and covers the stroke's edges.
        float extra = paint.getStrokeWidth() + 1;
        myClipRect.union(myClipRect.left - extra, myClipRect.top - extra, myClipRect.right + extra, myClipRect.bottom + extra);

        // REPLACE sets this clip regardless of any earlier one; the save and restore around it
        // keep the clip from leaking into later drawing on the shared canvas.
        myCanvas.clipRect(myClipRect, Region.Op.REPLACE);
        myCanvas.drawPath(drawPath, paint);
        myCanvas.drawBitmap(myMask, 0, 0, myPaint);
        myCanvas.restore();
        return tmp;
    }
}
