/*
 * Contract for the editor's undo store: it records strokes, cutouts, color kills and base bitmaps,
 * renders the current red bitmap, undoes steps and releases bitmaps. Action names the kinds of
 * edit.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

import yo.skyeraser.core.UndoStatus;

public interface UndoHolder {

    UndoStatus undo();
    UndoStatus undoAutoCut();
    void initMask(Bitmap rawBitmap);
    void savePath(Path savePath, Paint paint, Paint maskPaint, int transY, int transX);
    Bitmap drawRedBitmap();
    void commitCutout(Bitmap originBitmap, Bitmap processedBitmap, Object o);
    void recycleBitmaps();
    void commitColorKill(Bitmap currentMask);
    void setCachedRedBitmap(Bitmap tempRedBitmap);
    void initRedBitmap(Bitmap redBitmap);

    enum Action {
        CUT,
        DRAW,
        COLOR_KILL,
        PZ_DRAW
    }
}
