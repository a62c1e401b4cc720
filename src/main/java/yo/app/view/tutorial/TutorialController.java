/*
 * Runs the tutorial. It builds an overlay on the stage with a dimming backdrop, a stencil mask and
 * a text layer. It then chains TimeScrollStep, LiveStep and EnjoyStep, and each step is started
 * from the previous step's onFinish when that step reports completion. Steps reach the app and the
 * layers through the getters. General UI input is off from start until LiveStep completes or the
 * tutorial is cancelled; finish removes the overlay and notifies the app.
 */
package yo.app.view.tutorial;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Stage;

import yo.app.App;
import yo.app.view.AppView;
import yo.host.model.options.OptionsGeneral;

public class TutorialController {
	
	public static int PHONE_FONT_SIZE = 35;
	public static int TABLET_FONT_SIZE = 70;
	public static float FOREGROUND_ALPHA = 1;

	private Quad myBack;

	private DisplayObjectContainer myOverlay;
	private DisplayObjectContainer myUnderlay;

	private Quad myMask;

	TutorialStepController myCurrentStep;
	private DisplayObjectContainer myTextSprite;
	private App myApp;
	public TutorialController(App app){
		myApp = app;
	}

	public void dispose(){
		if(myCurrentStep != null){
			myCurrentStep.cancel();
		}
		myCurrentStep = null;
		myApp.getView().getStage().onResize.remove(onStageResize);
	}
	
	public void start(){
		// Calling start while the overlay exists cancels the running tutorial instead of
		// restarting it.
		if(myOverlay != null){
			cancel();
			return;
		}

		AppView view = myApp.getView();
		myOverlay = new DisplayObjectContainer();
		DisplayObjectContainer s = view.getStage();
		// The overlay is inserted at the wait screen's index, which places it just beneath the
		// wait screen.
		int i = s.children.indexOf(view.waitScreen);
		s.addChildAt(myOverlay, i);
		myUnderlay = new DisplayObjectContainer();
		((DisplayObjectContainer)myUnderlay).name = "underlay";
		myOverlay.addChild(myUnderlay);
		
		myOverlay.setInteractive(false);
		((DisplayObjectContainer)myOverlay).name = "overlay";
		
		myTextSprite = new DisplayObjectContainer();
		myOverlay.addChild(myTextSprite);

		myBack = new Quad();
		myBack.setColor(0x000000);
		myBack.setAlpha(0.25f);
		myMask = new Quad();
		myMask.setColor(0xffffff);
		myMask.setX(200);
		myMask.setY(200);
		myMask.setSize(500, 400);
		// The underlay holds the 25% black backdrop. The mask quad stencils that layer and stays
		// hidden until LiveStep shows and positions it.
		myUnderlay.mask = myMask;
		// GL_NOTEQUAL
		myUnderlay.maskStencilFunction = 517;
		myMask.setVisible(false);
		myUnderlay.addChild(myMask);
		myUnderlay.addChild(myBack);

		Stage stage = view.getStage();
		stage.onResize.add(onStageResize);
		
		layout();
		setGenericUiInteractive(false);

		startFirstStep();
	}

	private void cancel (){
		if(myCurrentStep != null){
			myCurrentStep.cancel();
		}

		// cancel also re-enables general UI, which finish alone leaves unchanged.
		finish();
		setGenericUiInteractive(true);
	}
	
	private void finish (){

		AppView view = myApp.getView();
		DisplayObjectContainer s = view.getStage();
		if(myOverlay != null){
			s.removeChild(myOverlay);
		}
		view.getStage().onResize.remove(onStageResize);
		if(myUnderlay != null){
			if(myBack != null){
				myUnderlay.removeChild(myBack);
			}
		}
		myOverlay = null;

		myCurrentStep = null;
		myUnderlay = null;
		// The app is notified only after the step and layer references are cleared.
		myApp.handleTutorialFinish();
	}
	
	private EventListener onStageResize = new EventListener(){
		public void onEvent(Event event) {
			layout();
		}
	};

	final void layout(){
		Stage s = myApp.getView().getStage();
		int w = s.getWidth();
		int h = s.getHeight();
		myBack.setSize(w, h);
	}

	private void startFirstStep(){

		myCurrentStep = new TimeScrollStep(this);
		
		EventListener listener = new EventListener(){
			public void onEvent(Event e){
				// The event data is a Boolean that says whether the step completed; false stops
				// the chain, and no further step is started.
				boolean completed = (Boolean)e.data;
				TutorialController.this.onTimeScrollFinish(completed);
			}
		};
		myCurrentStep.onFinish.add(listener);
		
		myCurrentStep.start();
	}
	
	final void onTimeScrollFinish(boolean completed){
		if(completed == true){
			myCurrentStep = new LiveStep(this);
			EventListener listener = new EventListener(){
				public void onEvent(Event e){
					boolean completed = (Boolean)e.data;
					TutorialController.this.onLiveFinish(completed);
				}
			};
			myCurrentStep.onFinish.add(listener);
			myCurrentStep.start();
		}
		
	}
	
	final void onLiveFinish(boolean completed){
		if(completed == true){
			// UI is re-enabled and tutorial completion is stored before EnjoyStep starts, so both
			// hold even if that last step is cancelled.
			setGenericUiInteractive(true);
			OptionsGeneral.setTutorialComplete(true);
			myCurrentStep = new EnjoyStep(this);
			EventListener listener = new EventListener(){
				public void onEvent(Event e){
					boolean completed = (Boolean)e.data;
					TutorialController.this.onEnjoyFinish(completed);
				}
			};
			myCurrentStep.onFinish.add(listener);
			myCurrentStep.start();
		}
	}

	final void onEnjoyFinish(boolean completed){
		if(completed == true){
			finish();
		}
	}

	private void setGenericUiInteractive(boolean value){
		AppView view = myApp.getView();
		// Stage touch actions and the screen's UI are switched together.
		view.screen.getStageTouchController().actionsEnabled = value;
		view.screen.setUiEnabled(value);
	}
	
	public App getApp(){
		return myApp;
	}
	
	public DisplayObjectContainer getOverlay(){
		return myOverlay;
	}
	
	public DisplayObjectContainer getUnderlay(){
		return myUnderlay;
	}

	public Quad getMask(){
		return myMask;
	}
	
	public DisplayObjectContainer getTextSprite(){
		return myTextSprite;
	}
	
}
