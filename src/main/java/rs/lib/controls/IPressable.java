package rs.lib.controls;

/**
 * A skin that shows whether the control it belongs to is pressed.
 */
public interface IPressable {
	/**
	 * true while the control shows pressed, false otherwise.
	 */
	void setPressed(boolean value);
}
