/*
 * Holds an ordered list of favorite landscape ids and a default id. Each change only marks a
 * pending delta as all-changed, and listeners on onChange hear one "change" event per apply() for
 * everything batched since the last one.
 */
package yo.lib.stage.landscape;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Signal;

public class FavoriteLandscapes {
	private String myDefaultId;
	public Signal onChange = new Signal();
	private FavoriteLandscapesDelta myDelta;
	private ArrayList<String> myIds = new ArrayList<String>();

	/**
	 * Returns the live list, so edits through it skip the duplicate check and invalidation.
	 */
	public ArrayList<String> getIds() {
		return myIds;
	}

	public void clear() {
		myIds = new ArrayList<String>();
		invalidate();
	}

	public void add(String id) {
		int i = myIds.indexOf(id);
		if (i != -1){
			D.severe("FavoriteLandscapes.add(), landscape instanceof already added, id=" + id + ", add skipped");
			return;
		}
		myIds.add(id);		
		invalidate();
	}

	public void remove(String id) {
		int i = myIds.indexOf(id);
		if (i == -1){
			D.severe("FavoriteLandscapes.remove(), landscape missing, id=" + id + ", remove skipped");
			return;
		}
		myIds.remove(i);
		invalidate();		
	}
		
	public void setDefaultId(String value) {
		myDefaultId = value;
		invalidate();
	}

	public String getDefaultId() {
		return myDefaultId;
	}

	public void apply() {
		if (myDelta != null) {
			DeltaEvent e = new DeltaEvent("change", myDelta);
			// The delta is cleared before dispatch, so changes made by listeners start a fresh
			// delta for the next apply().
			myDelta = null;
			onChange.dispatch(e);
		}

	}

	public FavoriteLandscapesDelta requestDelta() {
		if (myDelta == null) {
			myDelta = new FavoriteLandscapesDelta();
		}
		return myDelta;
	}

	public void invalidate() {
		requestDelta().all = true;
	}

	public boolean have(String id) {
		int i = myIds.indexOf(id);
		return i != -1;
	}
}
