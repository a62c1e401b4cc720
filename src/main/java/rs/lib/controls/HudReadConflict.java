/*
 * Holds one global y value, -1 at first, and dispatches onChange with a null payload whenever
 * setGlobalY changes it.
 */
package rs.lib.controls;

import rs.lib.event.Signal;

public class HudReadConflict {
	public Signal onChange = new Signal();
	
	private int myGlobalY = -1;
	
	public HudReadConflict() {
	}
	
	public void setGlobalY(int globalY)
	{
		if (myGlobalY != globalY)
		{
			myGlobalY = globalY;
			onChange.dispatch(null);
		}
	}
	
	public int getGlobalY()
	{
		return myGlobalY;
	}
}
