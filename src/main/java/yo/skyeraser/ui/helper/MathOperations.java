package yo.skyeraser.ui.helper;

import android.graphics.Matrix;
import android.view.MotionEvent;

public class MathOperations {

    /**
     * Map the touch point of the motion event through the given matrix.
     *
     * @param inMatrix    matrix that holds required transformation
     * @param motionEvent event whose coordinates are mapped
     * @return mapped x and y coordinates
     */
    public static float[] mapPoints(Matrix inMatrix, MotionEvent motionEvent) {
        float[] points = {motionEvent.getX(), motionEvent.getY()};
        // Source and destination are the same array, so the event coordinates are replaced in
        // place without another allocation.
        inMatrix.mapPoints(points, points);
        return points;
    }

    /**
     * Convert horizon level into transformed view coordinate system
     *
     * @param inMatrix matrix that holds required transformation
     * @param horizon  horizon value in non-transformed space
     * @return converted horizon value
     */
    public static int mapHorizon(Matrix inMatrix, int horizon) {
        float[] points = {0, horizon};
        inMatrix.mapPoints(points, points);
        // The mapped y is truncated toward zero, so 120.7 becomes 120.
        return (int) points[1];
    }
}
