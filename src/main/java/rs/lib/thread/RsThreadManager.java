package rs.lib.thread;

import java.util.HashMap;

/**
 * Finds the controller of the current thread.
 */
public class RsThreadManager {
	private static HashMap<Thread, IThreadController> ourControllers = new HashMap<Thread, IThreadController>();

	public static synchronized void registerThreadController(IThreadController controller) {
		// A later controller for the same thread replaces the earlier one.
		ourControllers.put(controller.getThread(), controller);
	}

	static synchronized void unregisterThreadController(IThreadController controller) {
		// The entry is removed only if it is still this controller, so a replaced controller does
		// not evict the one that replaced it.
		if (ourControllers.get(controller.getThread()) == controller) {
			ourControllers.remove(controller.getThread());
		}
	}

	/**
	 * Null on a thread that has no controller, e.g. a loader thread.
	 */
	public static synchronized IThreadController getCurrentThreadController() {
		return ourControllers.get(Thread.currentThread());
	}
}
