/*
 * Runs from the renderer's after-draw queue and applies the finished UI preload through
 * glOnUiPreloadFinish unless the app is disposing.
 */
package yo.app;

class UiPreloadFinishRunnable implements Runnable {
    final App owner;

    UiPreloadFinishRunnable(App owner) {
        this.owner = owner;
    }

    public void run() {
        if (!owner.myIsDisposing) {
            owner.glOnUiPreloadFinish();
        }
    }
}
