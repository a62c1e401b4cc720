package rs.lib.bitmap;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;

/**
 * Requests a bitmap from the BitmapManager: a buffer already held is taken at once, otherwise the
 * task waits for the manager's load of that path, starting one if none runs. Loads finish on the
 * main thread; the result is handed back to the thread that started this task (BitmapRequestFinish).
 * Cancelling gives the request back to the manager.
 */
public class BitmapRequestLoadTask extends Task {
	final String myPath;
	private boolean myIsAssetsPath;
	BitmapLoadTask myLoadTask;
	PixelBuffer myBitmap;
	private IThreadController myThreadController;

	private EventListener onLoadFinish = new EventListener() {
		@Override
		public void onEvent(Event e) {
			BitmapLoadTask loadTask = (BitmapLoadTask) ((TaskEvent) e).getTask();
			// One-shot: the load finishes only once.
			loadTask.onFinishSignal.remove(onLoadFinish);
			// The manager cancels a load only when nobody requests the path any more.
			if (loadTask.isCancelled()) return;
			// Taken from the manager by path, not from the load task.
			PixelBuffer bitmap = BitmapManager.geti().getBitmap(myPath, myIsAssetsPath);
			// Queued to the thread that started this task, so the task finishes there.
			myThreadController.queueEvent(new BitmapRequestFinish(BitmapRequestLoadTask.this, bitmap, loadTask.getError()));
		}
	};

	public BitmapRequestLoadTask(String path, boolean isAssetsPath) {
		myPath = path;
		myIsAssetsPath = isAssetsPath;
	}

	@Override
	protected void doStart() {
		// Captured in doStart, on the thread that starts the task.
		myThreadController = RsThreadManager.getCurrentThreadController();
		BitmapManager manager = BitmapManager.geti();
		myBitmap = manager.requestBitmap(myPath, myIsAssetsPath);
		if (myBitmap != null) {
			// The manager already holds the buffer, so no load is needed.
			done();
			return;
		}
		myLoadTask = manager.findLoadTask(myPath, myIsAssetsPath);
		if (myLoadTask == null) {
			myLoadTask = new BitmapLoadTask(myPath, myIsAssetsPath);
			// The listener is added before start(), so a load that finishes inside start() is
			// still heard.
			myLoadTask.onFinishSignal.add(onLoadFinish);
			myLoadTask.start();
		} else {
			myLoadTask.onFinishSignal.add(onLoadFinish);
		}
	}

	@Override
	protected void doCancel() {
		if (myLoadTask != null) {
			// Detached so that a later finish queues nothing for this cancelled task.
			myLoadTask.onFinishSignal.remove(onLoadFinish);
			myLoadTask = null;
		}
		// Gives back the request that doStart made with requestBitmap.
		BitmapManager.geti().releaseBitmap(myPath, myIsAssetsPath);
	}
}
