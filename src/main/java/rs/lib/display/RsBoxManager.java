/*
 * Batches layout validation of RsBox trees. invalidateBox collects boxes and asks one shared
 * DeferredAction to run validateAllBoxes. That run then validates each affected tree once, from
 * its topmost RsBox down.
 */
package rs.lib.display;

import java.util.HashSet;

import rs.lib.D;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.thread.DeferredAction;

public class RsBoxManager {
	private DeferredAction myValidateAction;
	HashSet<RsBox> myInvalidBoxes;

	public void dispose() {
		if(myValidateAction != null) {
			myValidateAction.dispose();
			myValidateAction = null;
		}
	}

	private Runnable validateAllBoxes = new Runnable() {
		@Override
		public void run() {
			// The pending set is swapped out before validation starts. Boxes invalidated during
			// validation go into a new set and schedule another run instead of changing this one.
			if(myInvalidBoxes == null) return;
			HashSet<RsBox> tmp = myInvalidBoxes;
			myInvalidBoxes = null;
			
			int startCount = tmp.size();
			
			int i = 200;
			// At most 200 root passes run, and each pass removes every box it reaches. After 30
			// passes a stack trace is logged once. Boxes still left after 200 passes are dropped
			// with a log entry.
			while(i-- != 0) {
				if(tmp.isEmpty()) return;
				Object findObj = tmp.iterator().next();
				tmp.remove(findObj);
				
				RsBox rootBox = findRootBox((RsBox)findObj);
				validateBoxTree(tmp, rootBox);
				
				if(i >= 170) {
					if(i == 170) {
						D.severeStackTrace("RsBoxManager.validateAllControls(), too many iterations, count=" + (200 - i) + ", startCount=" + startCount);
					}
				}
			}
			D.severe("RsBoxManager.validateAllBoxes(), infinite loop, after " + 200 + " attempts, terminated");
		}
	};
	
	/**
	 * Climbs only through consecutive RsBox parents; the first parent that is not an RsBox ends
	 * the climb.
	 */
	final RsBox findRootBox(RsBox dob) {
		DisplayObjectContainer t = dob;
		RsBox rootBox = dob;
		while(t != null) {
			t = t.parent;
			if(!(t instanceof RsBox)) break;
			rootBox = ((RsBox)t);
		}
		return rootBox;
	}
	
	final void validateBoxTree(HashSet<RsBox> invalidBoxes, RsBox dob) {
		// The box is removed before the disposal and visibility checks, so a skipped box is still
		// cleared. Recursion follows only direct RsBox children. An RsBox under another kind of
		// container stays in the set and is later taken as its own root.
		invalidBoxes.remove(dob);
		
		long time = System.currentTimeMillis();
		if(dob.isDisposed()) return;
		if(!dob.myIsContentVisible) {
			return;
		}
		dob.validate();
		int n = dob.children.size();
		for(int i = 0; i < n; i++) {
			DisplayObject child = dob.getChildAt(i);
			if (child instanceof DisplayObjectContainer) {
				if(child instanceof RsBox) {
					validateBoxTree(invalidBoxes, (RsBox)child);
				}
			}
		}
	}
	
	public void invalidateBox(RsBox box) {
		if(myValidateAction == null) {
			myValidateAction = new DeferredAction(validateAllBoxes, "RsBoxManager.validateAllBoxes()");
		}
		if (myInvalidBoxes == null) {
			myInvalidBoxes = new HashSet<RsBox>();
		}
		myInvalidBoxes.add(box);
		myValidateAction.invalidate();
	}
}
