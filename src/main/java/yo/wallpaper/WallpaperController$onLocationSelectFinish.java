package yo.wallpaper;

import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

import yo.host.controller.SelectLocationTask;

class WallpaperController$onLocationSelectFinish implements Task.OnFinishListener {
    final WallpaperController controller;

    WallpaperController$onLocationSelectFinish(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish(TaskEvent event) {
        SelectLocationTask task = (SelectLocationTask) event.getTask();
        // Clears the field only if no newer task has replaced this one.
        if (task == controller.mySelectLocationTask) {
            controller.mySelectLocationTask = null;
        }
        // A cancelled or failed selection leaves deferred changes unapplied.
        if (task.isCancelled() || task.getError() != null) return;

        controller.myEngine.glThreadController.getDeferrer().apply();
    }
}
