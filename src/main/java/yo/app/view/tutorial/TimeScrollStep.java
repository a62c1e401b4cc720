/*
 * First tutorial step: it asks the user to swipe horizontally and shows a pulsing arrow and a
 * moving finger as a hint. doStart builds the sprites and subscribes to swipe start and end,
 * moment changes, stage resize and timer ticks; it also makes the live button non-interactive.
 * doFinish undoes all of this and resets the swipe count. validateFinish runs on each swipe end
 * and each moment change, and it completes the step only when there have been enough swipes and
 * the moment is far enough ahead.
 */
package yo.app.view.tutorial;

import rs.lib.DeviceProfile;
import rs.lib.color.CtvUtil;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.TimerEvent;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Stage;
import rs.lib.texture.TextureAtlas;
import rs.lib.time.TimeUtil;
import rs.lib.util.Timer;

import yo.app.App;
import yo.app.model.AppModel;
import yo.app.view.AppView;
import yo.app.view.StageTouchController;
import yo.host.view.YoTheme;

public class TimeScrollStep extends TutorialStepController {

	TextField myTxt;
	TextField myAgainTxt;
	DisplayObjectContainer myFingerImage;
	private Sprite myArrowMc;
	private Timer myTimer;
	private long myStartMs;
	private float mySpriteScale;
	
	public TimeScrollStep(TutorialController controller){
		super(controller);

		// The timer is created once per step object; doStart and doFinish only start and stop it.
		myTimer = new Timer(16);

	}

	@Override
	protected void doStart () {
		
		AppModel model = myHost.getApp().getModel();
		AppView view = myHost.getApp().getView();
		App app = myHost.getApp();
		UiManager um = view.getStage().getUiManager();
		YoTheme theme = (YoTheme)um.theme;

		float scale = um.dpiScale;

		mySpriteScale = Finger.getDefaultScale();

		myTxt = new TextField(theme.getMediumFontStyle());
		myHost.getTextSprite().addChild(myTxt);
		myTxt.setText(RsLocale.get("Swipe the screen to see weather changes over time"));
		myTxt.align = 1;

		myAgainTxt = new TextField(theme.getMediumFontStyle());
		myAgainTxt.setText(RsLocale.get("And one more time"));
		
		
		TextureAtlas atlas = myHost.getApp().tutorialAtlasTask.getAtlas();
		myArrowMc = atlas.createImage("swipe_arrow");
		myArrowMc.setScaleX(mySpriteScale * scale);
		myArrowMc.setScaleY(mySpriteScale * scale);
		
		myHost.getOverlay().addChild(myArrowMc);

		myFingerImage = atlas.createImage("finger");
		myFingerImage.setPivotX(Finger.PIVOT_X);
		myFingerImage.setPivotY(7);
		myFingerImage.setRotation((float)Math.PI/6);
		myFingerImage.setScaleX(mySpriteScale * scale);
		myFingerImage.setScaleY(mySpriteScale * scale);
		myHost.getOverlay().addChild(myFingerImage);

		StageTouchController controller = app.getView().screen.getStageTouchController();
		controller.onHorizontalSwipeStart.add(onStageSwipeStart);
		controller.onHorizontalSwipeEnd.add(onStageSwipeEnd);


		model.getMomentModel().moment.onChange.add(onMomentChange);
		
		layout();

		
		myStartMs = System.currentTimeMillis();
		myTimer.start();
		myTimer.onTick.add(tickAdapter);

		// The live button cannot be pressed during this step; doFinish turns it back on.
		view.screen.getLiveButtonController().setInteractive(false);
		view.getStage().onResize.add(onStageResize);
	}


	private EventListener tickAdapter = new EventListener(){
		public void onEvent(Event e){
			tick((TimerEvent)e);
		}
	};

	private EventListener onMomentChange = new EventListener(){

		@Override
		public void onEvent(Event event) {
			validateFinish();
		}

	};
	private EventListener onStageSwipeStart = new EventListener(){

		@Override
		public void onEvent(Event event) {
			// Each swipe start adds 1, so a count of 2 means two swipe starts.
			myStageSwipeCount += 1f;
		}
		
	};
	
	private EventListener onStageSwipeEnd = new EventListener(){

		@Override
		public void onEvent(Event event) {
			validateFinish();
		}
		
	};
	
	@Override
	protected void doFinish () {
		
		AppModel model = myHost.getApp().getModel();
		AppView view = myHost.getApp().getView();
		App app = myHost.getApp();
		
		myTimer.stop();
		myTimer.onTick.remove(tickAdapter);
		view.getStage().onResize.remove(onStageResize);

		StageTouchController controller = app.getView().screen.getStageTouchController();
		controller.onHorizontalSwipeStart.remove(onStageSwipeStart);
		controller.onHorizontalSwipeEnd.remove(onStageSwipeEnd);

		model.getMomentModel().moment.onChange.remove(onMomentChange);
		myHost.getTextSprite().removeChild(myTxt);
		if(myAgainTxt.parent != null){
			myHost.getTextSprite().removeChild(myAgainTxt);
		}
		myHost.getOverlay().removeChild(myArrowMc);
		
		myHost.getOverlay().removeChild(myFingerImage);
		myStageSwipeCount = 0;

		view.screen.getLiveButtonController().setInteractive(true);
	}

	private EventListener onStageResize = new TimeScrollStepResizeListener(this);

	final  void layout(){

		Stage st = myHost.getApp().getView().getStage();
		float scale = st.getUiManager().dpiScale;
		int w = st.getWidth();
		boolean isPortrait = st.getWidth() < st.getHeight();
		float top, base;
		TextField txt = myTxt;
		float txtWidth = 550;
		if(DeviceProfile.isTablet){
			top = 1000;
			base = 700;
			txtWidth = 1000;
		}else{
			top = 490;
			base = 200;
			txtWidth = 550;
		}
		txt.setMaxWidth(txtWidth*scale);
		top = top*scale;
		base = base*scale;
		
		txt.setX((float)Math.floor(w/2));
		float y = top;
		if(isPortrait == false){
			y = base;
		}
		txt.setY((float)Math.floor(y));

		float visualPadY = 10*scale;

		// The arrow sits below the text plus 10 dp and is centred horizontally. The finger rests
		// 40 dp into the arrow, at the arrow's vertical middle.
		y += txt.getHeight();
		y += visualPadY;
		
		
		myArrowMc.setY(y);
		myArrowMc.setX(w/2f - myArrowMc.getWidth()/2);
		// The "again" text is positioned only while it is attached, with its bottom aligned to the
		// main text's bottom.
		if(myAgainTxt.parent != null){
			TextField t = myAgainTxt;
			t.setX((int)(w/2f - t.getWidth()/2));
			t.setY((int)(myTxt.getY() + myTxt.getHeight() - t.getHeight()));
		}
		y += myArrowMc.getHeight()/2;
		myFingerImage.setY(y);
		myFingerImage.setX(myArrowMc.getX() + 40*scale);
	}
	
	float myStageSwipeCount = 0;

	final  void tick(TimerEvent e){
		float scale = myHost.getApp().getView().getStage().getUiManager().dpiScale;
		long ms = System.currentTimeMillis();
		float PERIOD = 1000;
		// Arrow alpha pulses once a second. p is the position within 1000 ms, folded so it is 1 at
		// both ends and 0 in the middle, so alpha runs 1 → 0.5 → 1. At 250 ms p becomes 0.5 and
		// alpha 0.75.
		float p = (ms%PERIOD)/PERIOD;
		p = Math.abs(p - 0.5f)*2;
		float alpha = 0.5f + 0.5f*p;
		
		float[] v = Stage.getThreadInstance().v;
		CtvUtil.alphaTransform(v, alpha);
		myArrowMc.setColorTransform(v);
		
		long now = System.currentTimeMillis();
		if(myFingerImage.isVisible()){
			PERIOD = 4000;
			// The finger animation repeats every 4000 ms from step start. It holds at 1.3× for the
			// first 5%, shrinks to 1× as a press until 10%, slides right to 20 dp past the arrow
			// until 70%, grows back to 1.3× until 75%, then rests at the right edge.
			p = Math.abs((now - myStartMs)%PERIOD / PERIOD);
			float maxScale = 1.3f;
			float scale1 = maxScale + (maxScale - maxScale)*p;
			float x = myArrowMc.getX() + 40*scale;
			float y = myArrowMc.getY() + myArrowMc.getHeight()/2;
			float p1 = 0.05f;
			float p2 = 0.1f;
			float p3 = 0.7f;
			float p4 = 0.75f;
			float right = 20*scale + myArrowMc.getX() + myArrowMc.getWidth();
			
			if(p < p1){
				scale1 = maxScale + (maxScale - maxScale)*p;
			}else
			if(p < p2){
				float localP = p - p1;

				scale1 = maxScale + (1 - maxScale)*localP/(p2 - p1);
			}else if(p < p3){
				float localP = p - p2;
				x = myArrowMc.getX() + 40*scale;
				// The slide is linear: at p = 0.4, localP is 0.3 and the finger has covered
				// 0.3/0.6, half the distance.
				x = x + (right - x)*localP/(p3 - p2);
				y = myArrowMc.getY() + myArrowMc.getHeight()/2;
				scale1 = 1;
			}else if(p < p4){
				float localP = p - p3;
				x = right;
				y = myArrowMc.getY() + myArrowMc.getHeight()/2;
				scale1 = 1 + (1.3f - 1)*localP/(p4 - p3);	
			}else{
				x = right;
				y = myArrowMc.getY() + myArrowMc.getHeight()/2;
			}
			
			myFingerImage.setX(x);
			myFingerImage.setY(y);
			// The final scale multiplies the default sprite scale, the animation factor and the
			// dpi scale.
			myFingerImage.setScaleX(mySpriteScale * (scale1*scale));
			myFingerImage.setScaleY(mySpriteScale * (scale1*scale));
		}
	}
	
	final void validateFinish(){
		long momentGmt = myHost.getApp().getModel().getMomentModel().moment.requestGmt().getTime();
		long nowGmt = TimeUtil.createGmt().getTime();
		long gmtDiff = momentGmt - nowGmt;
		// Integer division truncates, so 5 h 59 min counts as 5 and fails the check below. The
		// moment must be at least 6 whole hours ahead; past moments give negative values.
		long gmtDiffHours = gmtDiff/(1000*3600);
		
		// Two swipe starts plus the time condition complete the step; neither condition is enough
		// alone.
		if(myStageSwipeCount >= 2 && gmtDiffHours > 5){
			complete();
		}
	}
}
