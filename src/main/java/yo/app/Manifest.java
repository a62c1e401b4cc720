/*
 * Empty holder class that declares no members of its own.
 */
package yo.app;

public final class Manifest {
}
