/*
 * A focusable, touchable stage button that shows the selected location's name beside a search icon
 * and, when activated by touch or key, opens the TV root fragment's navigation on the main thread.
 * While on stage it listens to UI scheme changes to recolor itself, to its own motion events to
 * track the pressed state, and to location manager changes to re-read the name. When focused it
 * draws white at full opacity; otherwise color and alpha come from the scheme entries named
 * through setColorSchemeId and setAlphaSchemeId. Vertical moves go through setTargetY and are
 * animated.
 */
package yo.tv;

import android.view.KeyEvent;

import rs.lib.RsSystemContext;
import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.pixi.RsKeyEvent;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;
import rs.lib.util.RsUtil;

import yo.app.App;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.lib.YoLibrary;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

/**
 * Button showing the current location name, opens navigation
 */

public class TvLocationButton extends RsSkinnedContainer {
	private ObjectAnimator myYAnimator;
	/**
	 * NaN never equals any float, so the first setTargetY call always passes its equality check.
	 */
	private float myTargetY = Float.NaN;
	App myApp;
	private TextField myTxt;
	private Sprite myDownIcon;
	private String myAlphaSchemeId;
	private String myColorSchemeId;
	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event event) {
			updateColor();
		}
	};
	/**
	 * Motion is ignored while the button is not interactive.
	 */
	private EventListener onMotionSignal = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent)event;
			boolean onTheAir = isInteractive();
			if (!onTheAir) return;
			if (e.isDown()){
				onTouchBegan(e);
			} else if (e.isMove()){
				onTouchMove(e);
			} else if (e.isUp()){
				onTouchEnd(e);
			}
		}
	};
	/**
	 * Instead of updating inline, update is queued on the container's thread controller.
	 */
	private EventListener onLocationManagerChange = new EventListener() {
		@Override
		public void onEvent(Event event) {
			getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					update();			
				}
			});
		}
	};

	public TvLocationButton(App app) {
		super(createContainer());
		myApp = app;
		setInteractive(true);
		setFocusable(true);
		
		
		TextureAtlas atlas = YoLibrary.getThreadInstance().uiAtlas;
		UiManager uiManager = app.getView().getStage().getUiManager();
		// Sizes scale with dpiScale; for example a dpiScale of 2 gives a gap of 32, padding of 64
		// and a maximum text width of 900.
		float gap = 16 * uiManager.dpiScale;
		float padding = 32 * uiManager.dpiScale;

		// This cast relies on createContainer having built an RsFlowContainer with a
		// HorizontalLayout.
		HorizontalLayout layout = (HorizontalLayout)(((RsFlowContainer)getContent()).getLayout());
		layout.setGap(gap);
		layout.setPaddingLeft(padding);
		layout.setPaddingRight(padding);
		myTxt = new TextField(uiManager.theme.getMediumFontStyle());
		// Placeholder until update reads the real name when the button is added to the stage.
		myTxt.setText("?");
		myTxt.setMaxWidth(450 * uiManager.dpiScale);
		getContent().addChild(myTxt);
		myDownIcon = new Sprite(atlas.createTexture("search"));
		getContent().addChild(myDownIcon);
		
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		UiManager uiManager = stage.getUiManager();
		uiManager.onSchemeChange.add(onSchemeChange);
		onMotion.add(onMotionSignal);
		
		Host.geti().getModel().getLocationManager().onChange.add(onLocationManagerChange);
		// Updates at once so the name shows without waiting for a change event.
		update();
	}

	@Override
	protected void doStageRemoved() {
		super.doStageRemoved();
		UiManager uiManager = stage.getUiManager();
		uiManager.onSchemeChange.remove(onSchemeChange);
		onMotion.remove(onMotionSignal);
		
		Host.geti().getModel().getLocationManager().onChange.remove(onLocationManagerChange);
	}
	
	public TextField getTxt()
	{
		return myTxt;
	}

	private static RsFlowContainer createContainer() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setVerticalAlign(2);
		return new RsFlowContainer(layout);
	}

	@Override
	protected void doKeyAction(RsKeyEvent e) {
		action();
		e.consumed = true;
	}

	@Override
	protected void doKeyEvent(RsKeyEvent e) {
		int action = e.getKeyEvent().getAction();
		int keyCode = e.getKeyEvent().getKeyCode();
		int repeatCount = e.getKeyEvent().getRepeatCount();
		// Only the first DPAD-left down counts (repeat count 0), so holding the key sends a single
		// focus-left request.
		if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && repeatCount == 0){
			stage.getUiManager().getFocusManager().requestFocusLeft();
			e.consumed = true;
		}
	}

	final void onTouchBegan(RsMotionEvent e) {
		setPressed(true);
	}
	
	/**
	 * The pressed look follows whether the pointer is still over the button.
	 */
	final void onTouchMove(RsMotionEvent e) {
		setPressed(isHit());
	}
	
	final void onTouchEnd(RsMotionEvent e) {
		setPressed(false);
		// The button activates only if the release happens over it.
		if (isHit()) action();
	}
	
	final void update() {
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		String entryId = locationManager.getSelectedId();
		String resolvedId = locationManager.resolveId(entryId);
		LocationInfo info = LocationInfoCollection.geti().get(resolvedId);
		// A missing entry throws, with the options dump included for diagnosis.
		if (info == null) throw new RuntimeException("info missing for locationId="+resolvedId+", options...\n"+Options.geti().toString());
		String name = info.getName();
		myTxt.setText(name);
		updateColor();
		// Both invalidations let the layout be recomputed for the new text width.
		getContent().invalidate();
		invalidateAll();
	}
	
	final void updateColor() {
		UiManager uiManager = stage.getUiManager();
		int color;
		if (myIsFocused){
			color = 0xffffff; 
		} else {
			color = uiManager.getSchemeInt(myColorSchemeId);
		}
		float alpha;
		if (myIsFocused){
			alpha = 1;
		} else {
			alpha = uiManager.getSchemeFloat(myAlphaSchemeId);
		}
		myTxt.setColor(color);
		myTxt.setAlpha(alpha);
		myDownIcon.setColor(color);
		myDownIcon.setAlpha(alpha);
	}

	private void action()
	{
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				TvFragment tv = myApp.getTvFragment();
				TvRootFragment rootFragment = tv.getRootFragment();
				rootFragment.openNavigation();
			}
		});
		
	}

	/**
	 * The first call jumps straight to the target and only creates the 250 ms animator; later
	 * calls retarget it, cancel any run in progress and start again from the current y. An
	 * unchanged target returns early.
	 */
	public void setTargetY(float targetY) {
		if (myTargetY == targetY) return;
		myTargetY = targetY;
		if (myYAnimator == null){
			setY(targetY);
			ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, "y");
			yAnimator.setDuration(250);
			myYAnimator = yAnimator;
		} else {
			myYAnimator.setFloatValues(targetY);
			if (myYAnimator.isRunning()) myYAnimator.cancel();
			myYAnimator.start();
		}
	}

	/**
	 * Neither scheme setter recolors; the new id takes effect on the next updateColor, from a
	 * scheme change, a focus change or update.
	 */
	public void setAlphaSchemeId(String id) {
		if (RsUtil.equal(myAlphaSchemeId, id)) return;
		myAlphaSchemeId = id;
	}

	public void setColorSchemeId(String id) {
		if (RsUtil.equal(myColorSchemeId, id)) return;
		myColorSchemeId = id;
	}

	@Override
	public void setFocused(boolean value) {
		super.setFocused(value);
		updateColor();
	}
}
