/*
 * Says which edges of the crop frame a drag moves: no edge, one edge, or two adjacent edges
 * meeting at a corner. Each constant stores four flags for left, top, right and bottom. createFrom
 * turns the flags from a touch test into a constant, and the four getters tell the drag code which
 * edges to move.
 */
package yo.skyeraser.core.editor;

import android.util.Log;

public enum BorderType {
    NONE(false, false, false, false),
    LEFT(true, false, false, false),
    LEFT_TOP(true, true, false, false),
    TOP(false, true, false, false),
    TOP_RIGHT(false, true, true, false),
    RIGHT(false, false, true, false),
    RIGHT_BOTTOM(false, false, true, true),
    BOTTOM(false, false, false, true),
    BOTTOM_LEFT(true, false, false, true);

    private final boolean left;
    private final boolean top;
    private final boolean right;
    private final boolean bottom;

    private BorderType(boolean left, boolean top, boolean right, boolean bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Don't expect to do initial fly-out of frame bounds from the center
     * (i.e. 3 borders dragging simultaneously).
     */
    public static BorderType createFrom(boolean left, boolean top, boolean right, boolean bottom) {
        // Touches that flag no edge, or three or four edges (for example, all four sides of a very
        // small frame), are rejected up front as NONE.
        int size = toInt(left) + toInt(top) + toInt(right) + toInt(bottom);
        if (size == 0 || size > 2) {
            return NONE;
        }

        BorderType result;
        // The corner pairs are checked before single edges. Two opposite flags, such as left with
        // right, match none of the branches and reach the final else, which logs and returns NONE.
        if (left & top) {
            result = LEFT_TOP;
        } else if (top & right) {
            result = TOP_RIGHT;
        } else if (right & bottom) {
            result = RIGHT_BOTTOM;
        } else if (bottom & left) {
            result = BOTTOM_LEFT;
        } else if (!right & left) {
            result = LEFT;
        } else if (!bottom & top) {
            result = TOP;
        } else if (!left & right) {
            result = RIGHT;
        } else if (!top & bottom) {
            result = BOTTOM;
        } else {
            result = NONE;
            Log.wtf(BorderType.class.getCanonicalName(), String.format("Got invalid params: %s %s %s %s", left, top, right, bottom));
        }
        return result;
    }

    private static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    public boolean isL() {
        return left;
    }

    public boolean isT() {
        return top;
    }

    public boolean isR() {
        return right;
    }

    public boolean isB() {
        return bottom;
    }
}
