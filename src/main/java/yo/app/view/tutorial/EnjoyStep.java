/*
 * Shows a closing tutorial message, keeps it fully visible for READ_DELAY ms, then fades it out
 * over FADE_DELAY ms and completes the step. doStart builds the text and starts the read timer,
 * whose tick calls fadeOutToFinish; that starts the fade timer, which drives tickFade until the
 * elapsed time reaches the limit. doFinish detaches both listeners, stops both timers and removes
 * the text from the host's text layer.
 */
package yo.app.view.tutorial;

import rs.lib.DeviceProfile;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Stage;
import rs.lib.util.Timer;

import yo.host.view.YoTheme;

public class EnjoyStep extends TutorialStepController {


	private static final long READ_DELAY = 2000;
	private static final long FADE_DELAY = 2000;
	private TextField myTxt;
	private Timer myReadTimer;

	public EnjoyStep(TutorialController controller){
		super(controller);
	}

	@Override
	protected void doStart () {
		UiManager um = myHost.getApp().getView().getStage().getUiManager();
		YoTheme theme = (YoTheme)um.theme;

		myTxt = new TextField(theme.getMediumFontStyle());
		myHost.getTextSprite().addChild(myTxt);
		myTxt.setText(RsLocale.get("Watch weather with pleasure"));
		
		myReadTimer = new Timer(READ_DELAY, 1);
		myReadTimer.onTick.add(onReadTime);
		myReadTimer.start();

		layout();
	}
	
	private EventListener onReadTime = new EventListener(){
		public void onEvent(Event event){
			fadeOutToFinish();
		}
	};

	long myStartFadeMs;
	private Timer myFadeTimer = new Timer(1);
	
	final void onFadeComplete(){
		complete();
	}

	final void fadeOutToFinish(){
		myStartFadeMs = System.currentTimeMillis();
		myFadeTimer.onTick.add(tickFade);
		myFadeTimer.start();
	}

	private EventListener tickFade = new EventListener(){
		public void onEvent(Event e){
			// Alpha comes from wall-clock time since the fade began, not from a tick count. At 500
			// ms elapsed it is 1 - 500/2000 = 0.75, and once 2000 ms pass the step completes
			// instead.
			long elapsed = System.currentTimeMillis() - myStartFadeMs;
			if(elapsed >= FADE_DELAY){
				onFadeComplete();
				return;
			}
			myTxt.setAlpha(1 - elapsed/(float)FADE_DELAY);
		}
	};
	
	@SuppressWarnings("unused")
	@Override
	protected void doFinish () {
		myReadTimer.onTick.remove(onReadTime);
		myReadTimer.stop();
		myFadeTimer.stop();
		myFadeTimer.onTick.remove(tickFade);
		myHost.getTextSprite().removeChild(myTxt);
	}
	
	public void layout(){
		Stage st = myHost.getApp().getView().getStage();
		float scale = st.getUiManager().dpiScale;
		int w = st.getWidth();
		boolean isPortrait = st.getWidth() < st.getHeight();
		
		float base, top;
		TextField txt = myTxt;
		// Width is capped at the screen width minus 20 dp and never exceeds 1200 dp; for w = 1080
		// and scale 2 that is min(1040, 2400) = 1040.
		txt.setMaxWidth(Math.min(w - 20*scale, 1200*scale));
		if(DeviceProfile.isTablet){
			top = 1000;
			base = 800;
		}else{
			top = 490;
			base = 250;
		}
		top = top*scale;
		base = base*scale;

		float y;
		// A portrait phone at scale 2 puts the text at y = 490 * 2 = 980.
		if(isPortrait == true){
			y = top;
		}else{
			y = base;
		}

		txt.setX((float)Math.floor(w/2f - txt.getWidth()/2));
		txt.setY((float)Math.floor(y));

		float bottom = y + txt.getHeight();
	}
	
}
