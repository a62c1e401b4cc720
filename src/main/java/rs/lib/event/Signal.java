/*
 * Keeps an ordered list of listeners and calls each one on every dispatch. Removals requested
 * during a dispatch are deferred into a set and applied when that dispatch ends, so the index loop
 * never sees the list shrink. Re-adding a listener that is pending removal cancels the removal
 * instead of adding it twice.
 */
package rs.lib.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rs.lib.D;

public class Signal {

	private ArrayList<EventListener> myListeners = new ArrayList();
	private Set<EventListener> myListenersToRemove;
	private boolean myIsDispatching = false;

	public void dispatch(Event event) {
		
		synchronized (this) {
			if (myListeners == null) return;
			
			myIsDispatching = true;
		}
		
		// The count is taken once, so a listener added during this dispatch is first called on the
		// next one.
		int n = myListeners.size();
		for (int i = 0; i < n; i++) {
			myListeners.get(i).onEvent(event);
		}
		
		synchronized (this) {
			myIsDispatching = false;
			if (myListenersToRemove != null && myListenersToRemove.size() != 0) {
				for (EventListener el : myListenersToRemove) {
					myListeners.remove(el);
				}
				myListenersToRemove.clear();
			}
		} // synchronized
	}

	public void add(EventListener listener) {
		synchronized (this) {
			if (listener == null) {
				D.severe("Signal.add(), listener is null");
			} else {
				if (myListeners != null && myListeners.contains(listener)) {
					if (myListenersToRemove != null && myListenersToRemove.contains(listener)) {
						// listener was removed during dispatch and is added again,
						// so cancel its pending removal
						myListenersToRemove.remove(listener);
					} else {
						D.severe("Signal.add(), listener is already added");
						D.severeStackTrace();
					}
				} else {
					if (myListeners == null)
						myListeners = new ArrayList<EventListener>();
					myListeners.add(listener);
				}
			}
		} // synchronized
	}

	public void remove(EventListener listener) {
		synchronized (this) {
			if (myIsDispatching) {
				if (myListenersToRemove == null)
					myListenersToRemove = new HashSet<EventListener>();
				myListenersToRemove.add(listener);
			} else {
				myListeners.remove(listener);
			}
		}
	}

	public void removeAll() {
		synchronized (this) {
			if (myListeners != null) {
				// During a dispatch, every listener is queued for removal rather than cleared, so
				// the current loop still reaches all of them.
				if (myIsDispatching) {
					if (myListenersToRemove == null)
						myListenersToRemove = new HashSet<EventListener>();
					myListenersToRemove.addAll(myListeners);
				} else {
					myListeners.clear();
				}
			}
		}
	}
}
