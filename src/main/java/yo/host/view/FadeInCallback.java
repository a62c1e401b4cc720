package yo.host.view;

import rs.lib.D;
import rs.lib.task.Task;

import yo.lib.ui.screen.wait.WaitScreen;

/**
 * Starts the task once the wait screen has faded in.
 */
class FadeInCallback implements WaitScreen.FinishCallback {
    final WaitScreenController controller;
    final Task task;

    FadeInCallback(WaitScreenController controller, Task task) {
        this.controller = controller;
        this.task = task;
    }

    @Override
    public void onFinish(boolean success) {
        // A failed fade-in or a cancelled task leaves the watcher untouched; one already running
        // joins it without a restart, and one already finished lets the screen fade out unless
        // other tasks are watched.
        if (!success) return;
        if (task.isCancelled()) return;
        if (task.isFinished()) {
            new FadeOutRunnable(controller).run();
            return;
        }
        // After a completed fade-in the screen is expected to be fully opaque; otherwise this is
        // only logged.
        if (controller.myWaitScreen.getAlpha() != 1) D.severeStackTrace("unexpected condition");
        controller.myWatcherTask.add(task);
        if (!task.isRunning()) task.start();
    }
}
