package rs.lib.physics;

/**
 * Rough physics for stage decoration.
 */
public class PhysicsUtil {

    /**
     * The push of the wind on a VerticalStick: it grows with the square of the speed (m/s) times
     * the area factor k and keeps the speed's sign. 5 m/s with k 1.5 gives 0.75.
     */
    public static float computeWindForce(float speed, float k) {
        // speed * |speed| keeps the sign: -5 m/s with k 1.5 gives -0.75.
        return 0.02f * k * speed * Math.abs(speed);
    }
}
