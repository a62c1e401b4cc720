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
        // A failed fade-in, a cancelled task or one already running leaves the watcher untouched.
        if (!success) return;
        if (task.isCancelled()) return;
        if (task.isRunning())return;
        // After a completed fade-in the screen is expected to be fully opaque; otherwise this is
        // only logged.
        if (controller.myWaitScreen.getAlpha() != 1) D.severeStackTrace("unexpected condition");
        controller.myWatcherTask.add(task);
        task.start();
    }
}
