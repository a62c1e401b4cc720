package yo.host.view;

import rs.lib.task.Task;

/**
 * Adds the texture reload task to the wait screen without fading in, unless it has already finished.
 */
class TextureReloadRunnable implements Runnable {
    final WaitScreenController controller;
    final Task textureReloadTask;
    TextureReloadRunnable(WaitScreenController controller, Task task) {
        this.controller = controller;
        textureReloadTask = task;
    }
    @Override
    public void run() {
        // Skipped when the reload finished before this ran, so no empty wait screen appears.
        if (!textureReloadTask.isFinished()) {
            controller.addTask(textureReloadTask, true);
        }
    }
}
