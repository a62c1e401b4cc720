/*
 * A box that draws one body, a Quad unless another is passed in, whose alpha and color animate
 * toward either pressed or default values. Press changes, value setters and scheme changes all
 * lead to setPressed or reflectPressState. These pick an alpha and a color and pass them to
 * setTargetAlpha and setTargetColor, each of which builds one animator on the body the first time
 * and restarts it. When scheme ids are set, updateBackground reads the values from the stage's
 * UiManager, and a counter decides whether the skin listens for scheme changes while on stage.
 */
package rs.lib.controls;

import rs.lib.animator.ColorEvaluator;
import rs.lib.animator.ObjectAnimator;
import rs.lib.display.DisplayUtil;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Quad;
import rs.lib.util.RsUtil;

public class AlphaSkin extends RsBox implements IPressable {

	private ObjectAnimator myAlphaAnimator;

	private String myAlphaSchemeId;

	private ObjectAnimator myColorAnimator;

	private String myColorSchemeId;

	private String myPressedAlphaSchemeId;

	private String myPressedColorSchemeId;

	private EventListener onSchemeChange = new EventListener() {

        @Override
        public void onEvent(Event event) {
            updateBackground();
        }
    };

	private boolean myIsPressed;
	private boolean myIsDense = false;
	private int myAnimationDuration = 250;

	private float myTargetAlpha = 0f;
	private float myPressedAlpha = 0.25f;
	private float myDefaultAlpha = 0f;
	/**
	 * NaN means not dense; any other value replaces both the pressed and default alpha in
	 * setPressed and reflectPressState.
	 */
	private float myDenseAlpha = Float.NaN;

	private int myTargetColor = 0xffffff;
	private int myPressedColor = 0xffffff;
	private int myDefaultColor = 0xffffff;
	/**
	 * Goes up by one for each scheme id set to a non-null value and down by one for each set to
	 * null; the scheme listener is attached at 1 and detached at 0.
	 */
	private int mySchemeRequestCounter = 0;

	private DisplayObject myBody;



		public AlphaSkin() {
		    this(new Quad());
		}

		public AlphaSkin(DisplayObject p) {
            this.myBody = p;
            addChild(p);
        }

		@Override
		protected void doLayout() {
			// Stretches the body to the box size on every layout.
			DisplayUtil.hackSetSize(myBody, myWidth, myHeight);
		}

		@Override
		public void setPressed(boolean b) {
			myIsPressed = b;

			// For example, a dense alpha of 0.1 gives 0.1 pressed or not; with NaN and b true it
			// gives myPressedAlpha, 0.25 unless changed.
			float alpha = !Float.isNaN(myDenseAlpha) ? myDenseAlpha : (b ? myPressedAlpha : myDefaultAlpha);
			int color = b ? myPressedColor : myDefaultColor;

			setTargetAlpha(alpha);
			setTargetColor(color);
		}
		
		@Override
		public void doStageAdded() {
			super.doStageAdded();
			
			UiManager uiManager = stage.getUiManager();
			// With no scheme id set the listener stays off; updateBackground runs anyway because
			// scheme values may have changed while off stage.
			if (mySchemeRequestCounter != 0)
			{
				uiManager.onSchemeChange.add(onSchemeChange);
			}
			updateBackground();
		}

		@Override
		public void doStageRemoved() {
			// Removes the listener that doStageAdded attached, using the same counter test, before
			// the base class handles removal.
			UiManager uiManager = stage.getUiManager();
			if (mySchemeRequestCounter != 0)
			{
				uiManager.onSchemeChange.remove(onSchemeChange);
			}
			super.doStageRemoved();
		}

		public void setTargetAlpha(float v) {
			// An equal target returns early, so an animation already heading there is not
			// restarted.
			if (myTargetAlpha == v) return;
			myTargetAlpha = v;

			// Built once on the first call with the duration at that time; later calls only change
			// its end value.
			if (myAlphaAnimator == null) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(myBody, "alpha");
				animator.setTarget(myBody);
				animator.setDuration(myAnimationDuration);
				myAlphaAnimator = animator;
			}
			
			myAlphaAnimator.setFloatValues(v);
			
			// A running animation is cancelled, then started again toward the new value.
			if (myAlphaAnimator.isRunning()) {
				myAlphaAnimator.cancel();
			}
			myAlphaAnimator.start();
		}

		public void setPressedAlpha(float v) {
			myPressedAlpha = v;
			reflectPressState();
		}

		public void setDefaultAlpha(float v) {
			myDefaultAlpha = v;
			reflectPressState();
		}
		
		public float getDefaultAlpha() {
		    return myDefaultAlpha;
		}
		

		public void setTargetColor(int v) {
			if (myTargetColor == v) return;
			myTargetColor = v;

			if (myColorAnimator == null) {
				// ColorEvaluator interpolates the int color; the initial v is replaced through
				// setObjectValues on each call.
				ObjectAnimator animator = ObjectAnimator.ofObject(myBody, "color", new ColorEvaluator(), v);
				animator.setTarget(myBody);
				animator.setDuration(myAnimationDuration);
				myColorAnimator = animator;
			}
			
			myColorAnimator.setObjectValues(v);
			
			if (myColorAnimator.isRunning()) {
				myColorAnimator.cancel();
			}
			myColorAnimator.start();
		}

		public void setPressedColor(int v) {
			myPressedColor = v;
			reflectPressState();
		}

		public void setDefaultColor(int v) {
			myDefaultColor = v;
			reflectPressState();
		}
		
		public int getDefaultColor() {
		    return myDefaultColor;
		}

		/**
		 * Applies the state at once: both animators stop, the body gets the values directly, then
		 * they are recorded as targets, and any animator whose target changed restarts with the
		 * body already at that value.
		 */
		private void reflectPressState() {
			float alpha = !Float.isNaN(myDenseAlpha) ? myDenseAlpha : (myIsPressed ? myPressedAlpha : myDefaultAlpha);
			int color = myIsPressed ? myPressedColor : myDefaultColor;
			if (myColorAnimator != null && myColorAnimator.isRunning()) myColorAnimator.cancel();
			if (myAlphaAnimator != null && myAlphaAnimator.isRunning()) myAlphaAnimator.cancel();
			myBody.setAlpha(alpha);
			myBody.setColor(color);
			setTargetAlpha(alpha);
			setTargetColor(color);
		}
		
		public DisplayObject getBody() {
			return myBody;
		}

		public void setAlphaSchemeId(String value)
		{
			if (!RsUtil.equal(myAlphaSchemeId, value))
			{
				myAlphaSchemeId = value;
				updateSchemeListener(value);
			}
		}

		public void setColorSchemeId(String value)
		{
			if (!RsUtil.equal(myColorSchemeId, value))
			{
				myColorSchemeId = value;
				updateSchemeListener(value);
			}
		}

		public void setPressedAlphaSchemeId(String value)
		{
			if (!RsUtil.equal(myPressedAlphaSchemeId, value))
			{
				myPressedAlphaSchemeId = value;
				updateSchemeListener(value);
			}
		}

		public void setPressedColorSchemeId(String value)
		{
			if (!RsUtil.equal(myPressedColorSchemeId, value))
			{
				myPressedColorSchemeId = value;
				updateSchemeListener(value);
			}
		}
		
		private void updateSchemeListener(String v) {
			// For example, setting two ids on a new skin gives 2, and clearing one to null gives
			// 1, so the listener stays.
			mySchemeRequestCounter += v == null ? -1 : 1;
			if (stage != null) {
				UiManager uiManager = stage.getUiManager();
				// Only the steps to 1 and to 0 touch the signal; off stage, doStageAdded attaches
				// it later.
				if (mySchemeRequestCounter == 1)
				{
					uiManager.onSchemeChange.add(onSchemeChange);
				}
				else if(mySchemeRequestCounter == 0)
				{
					uiManager.onSchemeChange.remove(onSchemeChange);
				}
			}
		}


		/**
		 * Only fields whose scheme id is set are overwritten; the others keep setter values. Off
		 * stage nothing happens until doStageAdded calls this again.
		 */
		final void updateBackground() 
		{
			if (stage != null) 
			{
				UiManager uiManager = stage.getUiManager();
				if (myAlphaSchemeId != null) 
				{
					myDefaultAlpha = uiManager.getSchemeFloat(myAlphaSchemeId);
				}

				if (myColorSchemeId != null) 
				{
					myDefaultColor = uiManager.getSchemeInt(myColorSchemeId);
				}

				if (myPressedAlphaSchemeId != null) 
				{
					myPressedAlpha = uiManager.getSchemeFloat(myPressedAlphaSchemeId);
				}

				if (myPressedColorSchemeId != null) 
				{
					myPressedColor = uiManager.getSchemeInt(myPressedColorSchemeId);
				}
				
				// Read on every update but used only when dense; otherwise NaN turns the override
				// off.
				float denseAlpha = uiManager.getSchemeFloat("denseBackgroundAlpha");
				myDenseAlpha = myIsDense ? denseAlpha : Float.NaN;

				reflectPressState();
			}
		}

		public void setDense(boolean value)
		{
			if (myIsDense != value)
			{
				myIsDense = value;
				// Off stage, the new flag takes effect at the next doStageAdded.
				updateBackground();
			}
		}
}
