/*
 * Turns a one-finger drag into translations of a Matrix owned by the caller, which is changed in
 * place. ACTION_DOWN records the start point. Each ACTION_MOVE adds the finger's delta since the
 * previous event, and ACTION_UP or ACTION_CANCEL ends the drag.
 */
package yo.skyeraser.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;

public class TouchMoveHelper {

    private float lastX;
    private float lastY;

    private boolean inProgress = false;

    private final Matrix positionMatrix;

    public TouchMoveHelper(Matrix inPositionMatrix) {
        this.positionMatrix = inPositionMatrix;
    }

    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;

        switch (event.getAction()) {

            // track finger move
            case MotionEvent.ACTION_MOVE:
                // MOVE without a prior DOWN is reported as unhandled; a down at (10, 10) then a
                // move to (15, 30) post-translates the matrix by (5, 20).
                if (inProgress) {
                    // Calculate the distance moved
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;

                    positionMatrix.postTranslate(dx, dy);

                    lastX = event.getX();
                    lastY = event.getY();
                } else {
                    result = false;
                }
                break;

            // first press on touchable view
            case MotionEvent.ACTION_DOWN:
                // set initial movement position into the last position
                lastX = event.getX();
                lastY = event.getY();
                inProgress = true;
                break;

            // or finger was lifted
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // reset all values
                inProgress = false;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Clears the drag so later MOVE events are ignored until the next DOWN.
     */
    public void reset() {
        inProgress = false;
        lastX = 0;
        lastY = 0;
    }
}
