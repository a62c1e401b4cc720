package yo.skyeraser;

import android.graphics.Bitmap;

/**
 * Told of a colour-kill touch on the photo: the touched photo pixel and the current mask.
 */
public interface OnColorKillListener {
    /**
     * The touch is given in the photo's pixels, not the view's.
     */
    void onColorKill(float scaledTouchX, float scaledTouchY, Bitmap mask);
}
