package rs.lib;

/**
 * Direction codes of stage actors: 0 none, 1 left, 2 right, 3 back (away from the viewer),
 * 4 front (toward the viewer).
 */
public class RsDirection {

    /**
     * -1 for left, 1 for right, 0 for the others.
     */
    public static float getSign(int direction) {
        if (direction == 1) return -1;
        if (direction == 2) return 1;
        // Back, front, none and unknown codes all give 0.
        return 0;
    }

    /**
     * Left and right swap, as do back and front; 0 stays 0.
     */
    public static int getOpposite(int direction) {
        switch (direction) {
            case 1: return 2;
            case 2: return 1;
            case 3: return 4;
            case 4: return 3;
            // Codes outside 1..4, including 0, come back unchanged.
            default: return direction;
        }
    }
}
