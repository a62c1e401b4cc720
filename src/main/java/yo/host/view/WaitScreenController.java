/*
 * Shows a wait screen while tasks run and signals when that period starts and ends. Tasks go into
 * a watcher CompositeTask created by start(), and start() must run before addTask, which otherwise
 * logs an error and returns. A task is added either at once or, after a fade-in, through
 * FadeInCallback. When the watcher reports that all tasks finished, FadeOutRunnable fades the
 * screen out, and onFadeOut then calls onFinish. A texture reload started on the renderer is added
 * without a fade-in.
 */
package yo.host.view;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.PixiRenderer;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;

import yo.host.Host;
import yo.lib.ui.screen.wait.WaitScreen;

public class WaitScreenController {
	WaitScreen myWaitScreen;
	public Signal onStart = new Signal();
	public Signal onFinish = new Signal();
	public String name = "empty";
	PixiRenderer myRenderer;
	
	/**
	 * Recreated by each start() and set to null by dispose(); addTask refuses tasks while it is
	 * null.
	 */
	CompositeTask myWatcherTask;

	/**
	 * Set by onStart when the first task arrives while idle, and cleared by onFinish after the
	 * fade-out, so onStart and onFinish dispatch in pairs.
	 */
	boolean myIsRunning = false;
	
	private EventListener onAllTasksFinished = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			new FadeOutRunnable(WaitScreenController.this).run();
		}
		
	};
	
	/**
	 * Ignores the success flag, so onFinish fires even when the fade-out reports failure.
	 */
	WaitScreen.FinishCallback onFadeOut = new WaitScreen.FinishCallback() {
		
		@Override
		public void onFinish(boolean success) {
			WaitScreenController.this.onFinish();
		}
	};

	private EventListener onTextureManagerReloadStarted = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			Task textureReloadTask = myRenderer.getTextureManager().getReloadTask();
			new TextureReloadRunnable(WaitScreenController.this, textureReloadTask).run();
		}
	};

	public WaitScreenController(PixiRenderer renderer) {
		myRenderer = renderer;
		WaitScreen ws = new WaitScreen();
		ws.fadeIntervalSec = 0.3f;
		ws.setLocationManager(Host.geti().getModel().getLocationManager());
		ws.setVisible(true);
		ws.invalidate();
		myWaitScreen = ws;
	}
	
	public void start() {
		myWatcherTask = new CompositeTask();
		myWatcherTask.setName(name);
		myWatcherTask.setWatcher(true);
		myWatcherTask.onFinishSignal.add(this.onAllTasksFinished);
		myWaitScreen.setTask(myWatcherTask);
		myRenderer.getTextureManager().onReloadStarted.add(this.onTextureManagerReloadStarted);
	}
	
	public void dispose() {
		myWaitScreen.dispose();
		myRenderer.getTextureManager().onReloadStarted.remove(this.onTextureManagerReloadStarted);
		if(myWatcherTask != null){
			myWatcherTask.onFinishSignal.remove(this.onAllTasksFinished);
			myWatcherTask = null;
		}
	}
	/**
	 * With noFadeIn the screen becomes fully opaque at once and the task joins the watcher here;
	 * otherwise the task is added only after the fade-in completes.
	 */
	public void addTask(Task task, boolean noFadeIn) {
		if(myWatcherTask == null) {
			D.severeStackTrace("myWatcherTask is null");
			return;
		}
		if(task.isFinished()) {
			return;
		}
		// A second task added while running does not dispatch onStart again.
		if(!myIsRunning) onStart();
		if(noFadeIn){
			myWaitScreen.instantFadeIn();
			// A task that is already running joins the watcher without a restart.
			myWatcherTask.add(task);
			if (!task.isRunning()) task.start();
		} else {
			WaitScreen.FinishCallback callback = new FadeInCallback(this, task);
			myWaitScreen.fadeIn(callback );
		}
	}

	private void onStart() {
		if(myIsRunning) {
			D.severe("WaitScreenController.onStart(), already running, name=" + this.name);
			return;
		}
		myIsRunning = true;
		onStart.dispatch(null);
	}

	final void onFinish() {
		if(!myIsRunning) {
			D.severe("WaitScreenController.onFinish(), not running, name=" + this.name);
			return;
		}
		myIsRunning = false;
		onFinish.dispatch(null);
	}
	

	
	public WaitScreen getView(){
		return myWaitScreen;
	}

	public boolean isRunning() {
		return myIsRunning;
	}

}
