/*
 * Slides a clip horizontally across the span from left to right, moving speed units per 1000 units
 * of tick delta. It starts and ends half the clip width outside the span, so the clip enters and
 * leaves fully. A negative speed runs right to left. The position is clamped at the far end, and
 * finish then removes the clip.
 */
package yo.lib.town.house.window;

import rs.lib.display.DisplayUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.script.Script;

public class PassThroughScript extends Script {
	public float left = 0;
	public float right = 100;
	public float speed = 1;
	private float myX1 = 0;
	private float myX2 = 0;
	private float myX = 0;
	
	public PassThroughScript(DisplayObjectContainer parent) {
		myParent = parent;
	}
	
	protected void doStart() {
		myX1 = left - DisplayUtil.hackGetWidth(myMc)/2;
		myX2 = right + DisplayUtil.hackGetWidth(myMc)/2;
		myX = speed > 0 ? myX1 : myX2;
		myMc.setX(myX);
		
		myParent.addChild(myMc);
		
	}
	
	protected void doFinish() {
		if (myParent.isDisposed()) return;
		myParent.removeChild(myMc);
		
	}
	
	protected void doPlay(boolean value){
		super.doPlay(value);
	}
	
	protected void doTick(float delta) {
		boolean finished = false;
		
		float dx = (speed * delta / 1000);
		myX += dx;
		// With zero speed the clip starts at myX2 and never passes myX1, so the script does not
		// finish on its own.
		if (dx > 0) {
			if (myX > myX2) {
				myX = myX2;
				finished = true;
			}
		} else {
			if (myX < myX1) {
				myX = myX1;
				finished = true;
			}			
		}
		myMc.setX(myX);
		if (!finished) return;
		finish();
	}
	
	public void setMc(DisplayObject value) {
		myMc = value;
		
	}
	public DisplayObject getMc(){return myMc;}
	
	private DisplayObject myMc;
	private DisplayObjectContainer myParent;

}
