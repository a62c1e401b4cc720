package rs.lib;

/**
 * Asked for a number on demand, with no arguments.
 */
public interface Callback0 {
    /**
     * Called each time the number is needed, so the value may differ between calls.
     */
    float call();
}
