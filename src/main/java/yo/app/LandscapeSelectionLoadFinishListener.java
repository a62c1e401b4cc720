package yo.app;

import rs.lib.D;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeLoadTask;

/**
 * Finishes a user landscape selection. It always clears the app's pending load and ignores
 * cancelled loads; otherwise it puts the loaded landscape on the stage and flushes deferred GL
 * work.
 */
class LandscapeSelectionLoadFinishListener implements Task.OnFinishListener {
	final App app;

	LandscapeSelectionLoadFinishListener(App app) {
		this.app = app;
	}

	public void onFinish(TaskEvent event) {
		if (app.getController().getInterstitialController() != null)
		{
		}
		LandscapeLoadTask task = (LandscapeLoadTask)event.getTask();
		app.myLandscapeLoadTask = null;
		if (task.isCancelled()){
			return;
		}
		Landscape landscape = task.landscape;
		YoStage stage = app.getView().screen.yostage;
		// A null stage means the view was disposed during the load.
		if (stage == null) {
			D.severe("AppController.onLandscapeSelectionLoadFinish(), yostage is null, that means AppView disposed, skipped");
			return;
		}
		stage.selectLandscape(landscape);
		app.glThreadController.getDeferrer().apply();
	}
}
