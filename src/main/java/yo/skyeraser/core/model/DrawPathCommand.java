/*
 * Records one brush stroke as copies of its path and paints, and replays it onto the previous
 * command's result whenever a result is requested.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import yo.skyeraser.core.UndoStatus;

public class DrawPathCommand extends Command {
    private final Path myDrawPath;
    private final Paint myDrawPaint;
    private final Paint myMaskPaint;
    private final Canvas myCanvas = new Canvas();

    public DrawPathCommand(Path drawPath, Paint paint, Paint maskPaint, int offX, int offY, Command previous) {
        super(previous);
        // Copies are taken so that later changes to the caller's path or paints do not alter the
        // recorded stroke.
        myDrawPath = new Path(drawPath);
        myDrawPaint = new Paint(paint);
        myMaskPaint = new Paint(maskPaint);
        // Moves the path by minus the given translation; for example, offX 20 maps a point at x
        // 120 to 100.
        myDrawPath.offset(-offX, -offY);
    }

    @Override
    public UndoStatus undo() {
        return UndoStatus.OK;
    }

    @Override
    public Bitmap getResult() {
        Bitmap res;
        Command prevCmd = getPrevious();
        if (prevCmd == null) {
            Log.wtf(DrawPathCommand.class.getCanonicalName(), "It doesn't have previous command!");
            return null;
        }
        // The stroke is painted straight onto whatever bitmap the previous command returns.
        res = prevCmd.getResult();
        myCanvas.setBitmap(res);
        myCanvas.drawPath(myDrawPath, myDrawPaint);
        return res;
    }
}
