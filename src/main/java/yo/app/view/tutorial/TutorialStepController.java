/*
 * Base class for one tutorial step. start() marks the step started and runs doStart(). cancel()
 * and complete() both mark it finished and run doFinish() only if it had started. Each then
 * dispatches onFinish with a TutorialEvent carrying false or true.
 */
package yo.app.view.tutorial;

import rs.lib.event.Signal;

abstract public class TutorialStepController {
	private boolean myIsStarted = false;
	protected boolean myIsFinished = false;
	protected TutorialController myHost;
	public Signal onFinish;


	public TutorialStepController(TutorialController host) {
		myHost = host;
		onFinish = new Signal();
	}
	
	public void start() {
		myIsStarted = true;
		doStart();	
	}
	
	private void finish() {
		myIsFinished = true;
		if (myIsStarted) {
			doFinish();
		}
	}
	
	public void cancel() {
		finish();
		onFinish.dispatch(new TutorialEvent(false));
	}

	public void complete() {
		finish();
		onFinish.dispatch(new TutorialEvent(true));
	}


	abstract protected void doStart();
	abstract protected void doFinish();

}
