/*
 * Abstract callback that receives whether a requested permission was granted.
 */
package yo.app;

public abstract class PermissionCallback {

    abstract public void onResult(boolean granted);
}
