/*
 * Queued onto the main thread by show; it displays myInterstitial unless disposing has begun or
 * myInterstitial is null.
 */
package yo.app.view.ads;

class InterstitialShowTask implements Runnable {
	final InterstitialController controller;

	InterstitialShowTask(InterstitialController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (!controller.myIsDisposing && controller.myInterstitial != null) {
			controller.myInterstitial.a();
		}
	}
}
