/*
 * Base street entrance that holds a busy flag; its add and script methods are empty defaults for
 * subclasses to replace.
 */
package yo.lib.town.street;

import rs.lib.pixi.Point;
import rs.lib.script.Script;

import yo.lib.town.man.Man;

public class EntranceLocation extends StreetLocation {
	private boolean myIsBusy = false;
	protected Point myTempPoint = new Point();
	
	public void add(Man man) {
		// abstract method
	}
	
	public Script createEnterScript(Man man) {
		// abstract method
		return null;
	}
	
	public Script createExitScript(Man man, float z) {
		// abstract method
		return null;
	}
	
	public void setBusy(boolean isBusy) {
		// Setting the same value again returns early.
		if(myIsBusy == isBusy) return;
		myIsBusy = isBusy;
	}
	
	public boolean isBusy() {
		return myIsBusy;
	}
}
