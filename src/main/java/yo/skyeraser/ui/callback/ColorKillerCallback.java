package yo.skyeraser.ui.callback;

import android.graphics.Bitmap;

import yo.skyeraser.OnColorKillListener;
import yo.skyeraser.core.DrawingView;
import yo.skyeraser.cv.ColorKiller;

/**
 * Connects a color-kill touch to ColorKiller. It hands over the caller's mask and the drawing
 * view's current photo, and runs the cut at the touch point, which cutPixels checks against the
 * photo's pixel size. Only when that point lies inside the photo does it switch the view to
 * color-killer mode with the new mask, select the pen brush and redraw.
 */
public class ColorKillerCallback implements OnColorKillListener {

    private ColorKiller myColorKiller;
    private DrawingView myDrawingView;

    public ColorKillerCallback(ColorKiller colorKiller, DrawingView drawingView) {
        myColorKiller = colorKiller;
        myDrawingView = drawingView;
    }

    @Override
    public void onColorKill(float scaledTouchX, float scaledTouchY, Bitmap mask) {
        myColorKiller.setMask(mask);
        myColorKiller.setPhoto(myDrawingView.getPhoto());
        if (myColorKiller.cutPixels(scaledTouchX, scaledTouchY)) {
            myDrawingView.turnIntoColorKillerMode(myColorKiller.getMask());
            myDrawingView.setBrushType(DrawingView.BrushType.PEN);
            myDrawingView.invalidate();
        }
    }
}
