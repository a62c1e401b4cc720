package rs.lib;

/**
 * Perspective of a flat ground seen from the side: depth z shows at screen y = horizonY + k / z,
 * so far things sit higher, near the horizon. x may also be scaled toward the centre with depth.
 */
public class Projector2d {
    private float myHorizonY;
    private float myK;
    private float myIdentityScaleZ = 1;
    private boolean myIsXProjectionEnabled = true;

    /**
     * The projection through two ground points: depth z1 shows at screen y1 and z2 at y2.
     */
    public static Projector2d fromYZLine(float y1, float z1, float y2, float z2) {
        Projector2d result = new Projector2d();
        // E.g. y1 100 at z1 1 and y2 50 at z2 2: k = -50 / -0.5 = 100, horizon = 100 - 100 = 0.
        result.myK = (y2 - y1) / (1 / z2 - 1 / z1);
        result.myHorizonY = y1 - result.myK / z1;
        return result;
    }

    public float getZForScreenY(float y) {
        // Inverse of y = horizonY + k / z; at the horizon, float division gives an infinite depth.
        return myK / (y - myHorizonY);
    }

    /**
     * The depth at which things show at their own size; at depth z the scale is this value / z.
     */
    public void setIdentityScaleZ(float z) {
        myIdentityScaleZ = z;
    }

    public float getIdentityScaleZ() {
        return myIdentityScaleZ;
    }

    public void setXProjectionEnabled(boolean value) {
        myIsXProjectionEnabled = value;
    }
}
