/*
 * Base for content shown in a lit window; if handleWindowTap returns true, the window does not
 * toggle the light.
 */
package yo.lib.town.house.window;

import rs.lib.display.RsBox;

abstract public class WindowBox extends RsBox {
	protected Window myWindow;
	public WindowBox (Window window) {
		myWindow = window;
	}
	
	public boolean handleWindowTap (boolean isLigthingOn) {
		return false;
	}

	abstract public void attach();
	abstract public void detach();
}
