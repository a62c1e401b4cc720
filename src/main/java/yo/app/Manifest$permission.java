/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package yo.app;

public final class Manifest$permission {
    public static final String C2D_MESSAGE = "yo.app.permission.C2D_MESSAGE";
}
