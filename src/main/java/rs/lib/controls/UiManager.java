/*
 * Owns the theme, DPI scale, focus manager and a key-value scheme for one stage, and batches
 * control validation. invalidateControl queues controls and schedules a DeferredAction, which
 * later validates each queued control's whole tree from its topmost RsControl ancestor.
 * onSchemeChange fires only when schemeUpdated is called.
 */
package rs.lib.controls;

import java.util.ArrayList;
import java.util.HashMap;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Stage;
import rs.lib.thread.DeferredAction;

public class UiManager {
	public RsTheme theme;
	public int dpiId = 2;
	public float dpiScale = 1;
	public ArrayList<RsControl> myInvalidControls;
	/*
	 * Validation is done using delayed operation.
	 */
	public DeferredAction myValidateAction;
	private UiFocusManager myFocusManager;
	private Stage myStage;
	public Signal onSchemeChange = new Signal();
	private HashMap<String, Object> myScheme = new HashMap<String, Object>(); 
	
	public UiManager(Stage stage) {
		myStage = stage;
		myFocusManager = new UiFocusManager(this);
	}
	
	public void dispose() {
		if (myValidateAction != null) {
			myValidateAction.dispose();
			myValidateAction = null;
		}
		theme = null;
		if (myInvalidControls != null) {
			myInvalidControls.clear();
			myInvalidControls = null;
		}
		myFocusManager.dispose();
		myFocusManager = null;
		myStage = null;
	}

	/**
	 * The field is detached before work begins, so controls invalidated during validation go into
	 * a fresh list and cause a new deferred run.
	 */
	private Runnable validateAllControls = new Runnable () {
		
		@Override
		public void run() {
			if (myInvalidControls == null) return;
			ArrayList<RsControl> list = myInvalidControls;
			
			// if list gets modified by invalidateControl while we're iterating then it'll be picked up again
			myInvalidControls = null;
			if (list.size() == 0) return;
			
			// Each loop validates one whole root tree, removing every visited control from the
			// list. Warnings are logged from the 20th loop on, when iterationCount drops to 180.
			// The loop stops outright after 200.
			int maxIterationCount = 200;
			int iterationCount = maxIterationCount;
			boolean reportSlowValidation = false; 
			do {
				RsControl target = (RsControl)list.get(0);
				RsControl root = findRootControl(target);
				validateControlTree(list, root);
				if (list.size() == 0) break;
				if (--iterationCount <= maxIterationCount - 20) {
					reportSlowValidation = true; 
					D.severeStackTrace("WARNING: UiManager.validateAllControls(), too many iterations, count=" + (maxIterationCount - iterationCount));
					
				}
				if (iterationCount == 0) {
					D.severeStackTrace("RsControl.validateAllControls(), infinite loop, terminated"); 
					break;
				}
			} while (true);
	
			if (reportSlowValidation) {
				D.p("validateAllControls done");
			}
			
		}};
	
	
	/**
	 * Call me to immediately validate control and its children.
	 * @param c
	 */
	final void validateControlTree(ArrayList<RsControl> invalidControls, RsControl c) {
		
		// The control is removed from the pending list before it is validated, so a tree visited
		// once is not validated again in the same pass.
		int index = invalidControls.indexOf(c);
		if (index != -1) invalidControls.remove(index);

		if (c == null) {
			D.severe("RsControl.validateControlTree(), control is null");
			return;
		}
		
		
		System.currentTimeMillis();
		
		c.validate();
		
		DisplayObject child;
		
		int n2 = c.children.size();
		// Recurses depth-first only into children that are RsControl; a non-control child and
		// everything beneath it are skipped.
		for (int i = 0; i < n2; ++i) {
			child = (DisplayObject)c.children.get(i);
			if (child instanceof RsControl) validateControlTree(invalidControls, (RsControl)child);
		}
	}
	
	/**
	 * Climbs parents while they are RsControl and returns the topmost one; a control without such
	 * a parent is its own root, and null returns null.
	 */
	final RsControl findRootControl(RsControl c) {
		RsControl root = c;
		c = root;
		while (c != null) {
			if (!(c.parent instanceof RsControl)) return root;
			c = (RsControl)c.parent;
			root = c;
		}
		return root;
	}

	/**
	 * Call me to schedule validation. The purpose of this method is to reduce layout computations by
	 * grouping and not processing very short intervals individually. 
	 * @param c
	 */
	public void invalidateControl(RsControl c) {
		if (myValidateAction == null) {
			myValidateAction = new DeferredAction(validateAllControls, "RsControl.validateAllControls(), thread=" + Thread.currentThread());
		}
		
		if (myInvalidControls == null) {
			myInvalidControls = new ArrayList<RsControl>();
		}		

		// Duplicates are ignored, so a control is queued at most once per pending batch.
		if (myInvalidControls.indexOf(c) != -1) return;
		myInvalidControls.add(c);
		myValidateAction.invalidate();
	}

	public Stage getStage() {
		return myStage;
	}
	
	public void setDpi(int dpiId) {
		this.dpiId = dpiId;
		// dpiScale comes from DeviceProfile for the given id and is recomputed on every call.
		this.dpiScale = DeviceProfile.getScaleForDpiId(dpiId);
	}

	public UiFocusManager getFocusManager() {
		return myFocusManager;
	}
	
	/**
	 * Call me to get an integer value from the scheme, 0 if there is none
	 */
	public int getSchemeInt(String id) {
		Object value = getSchemeValue(id);
		if (!(value instanceof Integer)) return 0;
		return (Integer)value;
	}
	
	/**
	 * Only Float values are returned; a missing key or any other type, including Integer, gives
	 * NaN.
	 */
	public float getSchemeFloat(String id) {
		Object value = getSchemeValue(id);
		if (value == null) return Float.NaN;
		if (!(value instanceof Float)) return Float.NaN;
		return (Float)value;
	}

	public Object getSchemeValue(String id) {
		return myScheme.get(id);
	}
	
	/**
	 * Only replaces the map reference and does not notify; callers call schemeUpdated to fire
	 * onSchemeChange.
	 */
	public void setScheme(HashMap<String, Object> value) {
		if (myScheme == value) return;
		myScheme = value;
	}
	
	public void schemeUpdated() {
		onSchemeChange.dispatch(null);
	}
}
