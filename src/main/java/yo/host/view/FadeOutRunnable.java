package yo.host.view;

/**
 * Fades the wait screen out once no watched tasks are left.
 */
class FadeOutRunnable implements Runnable {
    final WaitScreenController controller;
    
    FadeOutRunnable(WaitScreenController controller) {
      this.controller  = controller;
    }

	@Override
    public void run() {
		if(controller.myWaitScreen.isDisposed()) return;
		// Other watched tasks are still pending, so the screen stays visible.
		if(controller.myWatcherTask.getChildren().size() != 0) {
			return;
		}
		controller.myWaitScreen.fadeOut(controller.onFadeOut);
    }
}
