package yo.wallpaper;

import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

import yo.lib.stage.landscape.LandscapeLoadTask;

/**
 * A landscape load of atomicSelectLandscape is over (on the main thread, where loads finish): the
 * loaded landscape is shown on the GL thread. A cancelled or failed load keeps the landscape
 * shown.
 */
class WallpaperController$14 implements Task.OnFinishListener {
    final WallpaperController controller;

    WallpaperController$14(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish(TaskEvent event) {
        final LandscapeLoadTask task = (LandscapeLoadTask) event.getTask();
        if (task == controller.myLandscapeLoadTask) {
            controller.myLandscapeLoadTask = null;
        }
        if (controller.myIsDisposed || task.isCancelled() || task.getError() != null) return;
        controller.myEngine.glThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (controller.myIsDisposed) return;
                controller.myEngine.getView().screen.yostage.selectLandscape(task.landscape);
                controller.myEngine.glThreadController.getDeferrer().apply();
            }
        });
    }
}
