/*
 * Tracks the single focused control and moves focus between registered focusable controls in
 * response to directional key presses. onKeyEvent filters key actions and hands arrow keys to a
 * search that compares global rectangles and picks the nearest visible candidate in the pressed
 * direction. When nothing lies to the left, it signals onRequestFocusLeft so outer code can take
 * focus.
 */
package rs.lib.controls;

import java.util.ArrayList;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Signal;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsKeyEvent;

public class UiFocusManager {
	private UiManager myHost;
	private RsControl myFocus;
	public Signal onFocusChange = new Signal ();
	public Signal onRequestFocusLeft = new Signal();
	/**
	 * Filled only through onFocusableControl; the list keeps registration order, and index 0 gets
	 * focus when nothing is focused.
	 */
	private ArrayList<RsControl> myFocusableControls = new ArrayList<RsControl>();

	public UiFocusManager(UiManager uiManager) {
		myHost = uiManager;
	}

	public void dispose() {
		myFocusableControls.clear();
		myFocusableControls = null;
	}

	/**
	 * The old focus is cleared before calling setFocused(false) on it, so code run by that call
	 * already sees getFocus() as null. onFocusChange fires only when the target actually differs.
	 */
	public void focusChange(RsControl target) {
		if (myFocus != target) {
			if (myFocus != null) {
				RsControl formerFocus = myFocus; 
				myFocus = null;
				formerFocus.setFocused(false);
			}
			
			myFocus = target;
			onFocusChange.dispatch(null);
		}
	}
	
	public RsControl getFocus() {
		return myFocus;
	}

	/**
	 * 
	 * @param e
	 * @return true if event was consumed
	 */
	public boolean onKeyEvent(RsKeyEvent e) {
		int keyCode = e.getKeyEvent().getKeyCode(); 
		int action = e.getKeyEvent().getAction();
		
		// only listen to key down (0) and key multiple (2) actions
		if (action != 0 && action != 2) return false;
		
		// 21 = left, 22 = right, 19 = up, 20 = down
		switch (keyCode) {
			case 21: onNavigationKeyPress(keyCode); return true;
			case 22: onNavigationKeyPress(keyCode); return true;
			case 19: onNavigationKeyPress(keyCode); return true;
			case 20: onNavigationKeyPress(keyCode); return true;
		}
		
		return false;
	}
	
	private void onNavigationKeyPress(int keyCode) {

		if (myFocusableControls.size() == 0) return;
		
		if (myFocus == null) {
			RsControl c = myFocusableControls.get(0);
			
			c.setFocused(true);
		} else {
			
			int dx = 0;
			int dy = 0;
			if (keyCode == 21) dx = -1;
			else if (keyCode == 22) dx = 1;
			else if (keyCode == 19) dy = -1;
			else if (keyCode == 20) dy = 1;

			Rectangle rect = new Rectangle();
			// The focused control's bounds are converted to global coordinates so they can be
			// compared with candidates anywhere in the tree.
			rect.set(0, 0, myFocus.getWidth(), myFocus.getHeight());
			DisplayUtil.rectLocalToGlobal(myFocus, rect, rect);
			
			// TODO: take into account element overlapping as well. If one hidden behind other then it cannot be picked as the next focusable
			Point globaltPivot = new Point();
			
			Rectangle targetRect = new Rectangle();
			RsControl next = null;
			// Long.MAX_VALUE doubles as the "no match" value: a candidate whose distance is left
			// at that value never passes the strict less-than test, so it is never chosen.
			float minDistance = Long.MAX_VALUE;
			int n = myFocusableControls.size();
			float distance;
			
			for (int i=0; i < n; i++) {
				RsControl c = myFocusableControls.get(i);
				// Hidden controls are skipped, along with any control for which
				// DisplayUtil.isPartOf(c, myFocus) is true.
				if (!c.isVisible() || DisplayUtil.isPartOf(c, myFocus)) continue;
				
				targetRect.set(0, 0, c.getWidth(), c.getHeight());
				DisplayUtil.rectLocalToGlobal(c, targetRect, targetRect);
				
				distance = Long.MAX_VALUE;
				// Distance is the gap between facing edges. Example: moving right from a rectangle
				// ending at x=100 to one starting at x=130 gives 30. Moving right also requires
				// the target's bottom to be below the focused control's top.
				if (dx == 1 && targetRect.getLeft() > rect.getLeft() && targetRect.getBottom() > rect.getTop())
					distance = targetRect.getLeft() - rect.getRight();
				else if (dx == -1 && targetRect.getRight() < rect.getRight())
					distance = rect.getLeft() - targetRect.getRight();
				else if (dy == 1 && targetRect.getTop() > rect.getTop())
					distance = targetRect.getTop() - rect.getBottom();
				else if (dy == -1 && targetRect.getBottom() < rect.getBottom())
					distance = rect.getTop() - targetRect.getBottom();
				
				if (distance < minDistance) {
					minDistance = distance;
					next = c;
				}
			}
			
			// Only the left key escalates when no candidate exists; the other directions leave
			// focus unchanged.
			if (next == null) {
				if (keyCode == 21) requestFocusLeft();
			}  else {
				next.setFocused(true);
			}
		}
	}
	
	public void onFocusableControl(RsControl control, boolean add) {
		if (add) myFocusableControls.add(control);
		else myFocusableControls.remove(control);
	}

	/**
	 * No focusable item on left.
	 */
	public void requestFocusLeft() {
		onRequestFocusLeft.dispatch(null);
	}
}
