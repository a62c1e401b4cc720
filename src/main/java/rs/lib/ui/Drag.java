package rs.lib.ui;

import rs.lib.pixi.Point;

/**
 * One sample of a drag: when it was taken, where the touch was, and how far and how long it moved
 * since the sample before it.
 */
class Drag {
    final long ms;
    final Point point;
    /**
     * dx and dt stay 0 until set from the sample before.
     */
    float dx = 0;
    long dt = 0;

    Drag(long ms, Point point) {
        this.ms = ms;
        this.point = point;
    }
}
