/*
 * Implements UndoHolder as a chain of Command objects headed by myLatestCommand. Commits that take
 * bitmaps validate them first; each commit wraps its input in a new command linked to the current
 * head, drops the cached red bitmap and makes the new command the head. Undo asks the head whether
 * it may go and moves back a step only on OK, so base bitmaps and auto cutouts stay unless
 * undoAutoCut is used. drawRedBitmap renders the head's result once and reuses it until the chain
 * changes.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import yo.skyeraser.core.UndoStatus;

public class UndoHolderImplNew implements UndoHolder {
    public static final String TAG = "UNDO_HOLDER_NEW";

    private Command myLatestCommand = null;
    private Bitmap myRedCache = null;

    @Override
    public UndoStatus undoAutoCut() {
        if (myLatestCommand == null) {
            Log.wtf("UndoHolder", "How is it possible?");
            return UndoStatus.NOTHING;
        }
        // The cast requires the head to be an AutoCutoutCommand; a head of any other type throws
        // ClassCastException.
        AutoCutoutCommand cutoutCmd = (AutoCutoutCommand) myLatestCommand;
        UndoStatus res;
        if (cutoutCmd.forceUndo() == UndoStatus.OK) {
            myLatestCommand = cutoutCmd.getPrevious();
            invalidateRedCache();
            res = UndoStatus.OK;
        } else {
            res = UndoStatus.NOTHING;
        }
        return res;
    }

    @Override
    public UndoStatus undo() {
        if (myLatestCommand == null) {
            // With no commands there is nothing to remove, and this case reports OK.
            return UndoStatus.OK;
        }


        UndoStatus res = myLatestCommand.undo();
        // Example: a DrawBitmapCommand head answers NOTHING and an AutoCutoutCommand head answers
        // WARNING_UNDO_AUTO, so neither is removed here.
        if (res == UndoStatus.OK) {
            myLatestCommand = myLatestCommand.getPrevious();
            invalidateRedCache();
        }

        logMemoryConsumption();
        return res;
    }

    @Override
    public void initMask(Bitmap rawBitmap) {
    }

    @Override
    public void savePath(Path savePath, Paint paint, Paint maskPaint, int transY, int transX) {
        DrawPathCommand cmd = new DrawPathCommand(savePath, paint, maskPaint, transX, transY, myLatestCommand);
        appendCommand(cmd);
    }

    @Override
    public Bitmap drawRedBitmap() {
        if (myLatestCommand == null) {
            return null;
        }
        if (myRedCache == null) {
            // The cached bitmap is the head's result and is recycled when the chain changes, so
            // callers must not keep it past the next commit or undo.
            myRedCache = myLatestCommand.getResult();
        }
        return myRedCache;
    }

    @Override
    public void commitCutout(Bitmap originBitmap, Bitmap processedBitmap, Object o) {
        validateBitmaps(originBitmap, processedBitmap);
        // The origin bitmap is only validated; only the processed bitmap goes into the command.
        AutoCutoutCommand command = new AutoCutoutCommand(processedBitmap, myLatestCommand);
        appendCommand(command);
    }

    @Override
    public void commitColorKill(Bitmap currentMask) {
        validateBitmaps(currentMask);
        ColorKillCommand command = new ColorKillCommand(currentMask, myLatestCommand);
        appendCommand(command);
    }

    @Override
    public void recycleBitmaps() {
        if (myLatestCommand != null) {
            myLatestCommand.recycle();
        }
    }

    @Override
    public void setCachedRedBitmap(Bitmap tempRedBitmap) {
        validateBitmaps(tempRedBitmap);
        DrawBitmapCommand command = new DrawBitmapCommand(tempRedBitmap, myLatestCommand);
        appendCommand(command);
    }

    @Override
    public void initRedBitmap(Bitmap redBitmap) {
        validateBitmaps(redBitmap);
        DrawBitmapCommand command = new DrawBitmapCommand(redBitmap, myLatestCommand);
        appendCommand(command);
    }

    private void appendCommand(Command cmd) {
        logMemoryConsumption();
        // The old cache is recycled before the head changes, so a cached render never outlives the
        // chain it shows. logMemoryConsumption runs first, so it logs the previous head.
        invalidateRedCache();
        myLatestCommand = cmd;
    }

    private void invalidateRedCache() {
        if (myRedCache != null) {
            myRedCache.recycle();
            myRedCache = null;
        }
    }

    private void logMemoryConsumption() {
        if (myLatestCommand != null) {
            Log.d(TAG, myLatestCommand.toString());
        }
        Runtime rt = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder()
                .append("Total(Mb): ")
                .append(rt.maxMemory() / 1024 / 1024)
                .append(" Current heap(Mb): ")
                .append(rt.totalMemory() / 1024 / 1024)
                .append(" Current heap free(Mb): ")
                .append(rt.freeMemory() / 1024 / 1024)
                .append(" \nCutout mask size: ")
                .append(myLatestCommand != null ? myLatestCommand.getSize() : 0);
        Log.d("MEMORY", sb.toString());
    }

    /**
     * Rejects null or recycled bitmaps with IllegalArgumentException before any command copies
     * them.
     */
    private static void validateBitmaps(Bitmap ... bitmaps){
        for (Bitmap b : bitmaps) {
            if (b == null || b.isRecycled()) {
                throw new IllegalArgumentException("Passed invalid bitmap: " + b);
            }
        }
    }
}
