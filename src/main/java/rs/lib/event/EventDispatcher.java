/*
 * Maps event type strings to listener lists and delivers an event to every listener of its type.
 * Delivery happens either directly on the calling thread or by queuing one runnable per listener
 * on a thread controller. The lists are copy-on-write, so a listener may add or remove listeners
 * during delivery without disturbing the loop in progress.
 */
package rs.lib.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rs.lib.thread.IThreadController;

public class EventDispatcher {
	private Map<String, List<EventListener>> myListenersMap = new HashMap();
	
	public void addEventListener (String type, EventListener listener) {
		List<EventListener> list = myListenersMap.get(type);
		if (list == null) {
			list = new CopyOnWriteArrayList();
			myListenersMap.put(type, list);
		}
		list.add(listener);
	}
	
	public void removeEventListener (String type, EventListener listener) {
		List<EventListener> list = myListenersMap.get(type);
		if (list != null) list.remove(listener);
	}
	
	public boolean dispatchEvent (Event event) {
		
		List<EventListener> list = myListenersMap.get(event.getType());
		// The target is set even when no listener is registered, and both dispatch methods always
		// return true.
		event.setTarget(this);
		if (list != null) {
			for (EventListener listener : list) {
				listener.onEvent(event);
			} // for
		}
		return true;
	}
	
	public boolean dispatchEvent (final Event event, IThreadController controller) {
		
		List<EventListener> list = myListenersMap.get(event.getType());
		event.setTarget(this);
		if (list != null) {
			for (final EventListener listener : list) {
				
				controller.queueEvent(new Runnable() {
					public void run () {
						listener.onEvent(event);
					}
				});
				
			} // for
		}
		return true;
	}
	
	public boolean hasEventListener (String type) {
		List<EventListener> list = myListenersMap.get(type);
		// A type whose listeners were all removed keeps an empty list, so the size is checked as
		// well as null.
		return list == null ? false : list.size() !=0;
	}


}
