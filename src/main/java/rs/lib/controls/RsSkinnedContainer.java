/*
 * Lays out a control that places a swappable skin behind one optional content control and sizes
 * itself from that content. Skin setters and press or focus changes only set myIsInvalidSkin and
 * call invalidate(); the skin is actually chosen and swapped during doLayout or getSkin. Resize
 * events from the content invalidate the container unless they come from its own layout pass. A
 * HudReadConflict, if set, switches an AlphaSkin default skin between dense and normal based on
 * the container's global bottom edge.
 */
package rs.lib.controls;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;

public class RsSkinnedContainer extends RsControl {
	public float paddingLeft = 0;
	public float paddingRight = 0;
	/**
	 * myDefaultSkin, myDownSkin and myFocusedSkin are the candidates; mySkin is the one currently
	 * added as a child.
	 */
	protected DisplayObject myDefaultSkin;
	protected DisplayObject myDownSkin;
	protected DisplayObject myFocusedSkin;
	protected DisplayObject mySkin;
	private RsControl myContent;
	protected boolean myIsPressed = false;
	public boolean myIsInvalidSkin = false;
	private EventListener onContentResize;
	/**
	 * True only while doLayout runs, so that content resizes caused by the layout itself do not
	 * schedule another validation.
	 */
	boolean myIsInLayout = false;
	private HudReadConflict myHudReadConflict;
	private EventListener onConflictChange = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			reflectHudConflict();
		}
	};
	
	
	RsSkinnedContainer () {
		this(null);
	}
	
	public RsSkinnedContainer (RsControl content) {
		// Created before setContent so that the listener exists when setContent registers it on
		// the content.
		onContentResize = new EventListener() {
			
			@Override
			public void onEvent(Event e) {
				if (myIsInLayout == false) invalidate();
			}};
			
		if (content != null) setContent(content);
	}
	
	/**
	 * Re-checks the HUD conflict each time the world transform changes, because the dense decision
	 * depends on the global position.
	 */
	protected void updateWorldTransform () {
		super.updateWorldTransform();
		reflectHudConflict();
	}
	
	/**
	 * Explicit sizes are pushed into the content, and the content's validated size then becomes
	 * this control's size. Any dimension still unknown falls back to 20. Example: explicitWidth
	 * 100, explicitHeight NaN and no content gives 100 x 20.
	 */
	protected void doLayout() {
		myIsInLayout = true;
		float w = Float.NaN;
		float h = Float.NaN;
		float defaultW = 20;
		float defaultH = 20;
		if (!Float.isNaN(explicitWidth))  w = explicitWidth;
		if (!Float.isNaN(explicitHeight))  h = explicitHeight;
		if (myContent != null) {
			if (!Float.isNaN(w)) myContent.setWidth(w);
			if (!Float.isNaN(h)) myContent.setHeight(h);
			myContent.validate();		
			w = myContent.getWidth();
			h = myContent.getHeight();
		}
		if (Float.isNaN(w)) w = defaultW;
		if (Float.isNaN(h)) h = defaultH;
		setSizeInternal(w, h, false);
		if (myIsInvalidSkin) updateSkin();
		// The skin extends past both sides by the padding. Example: width 100 with paddings 8 and
		// 8 puts the skin at x = -8 with width 116; its height is not padded.
		if (mySkin != null) {
			mySkin.setX(-paddingLeft);
			DisplayUtil.hackSetSize(mySkin, actualWidth + (paddingLeft + paddingRight), actualHeight);
		}
		myIsInLayout = false;
	}
	
	public RsControl getContent () {
		return myContent;
	}
	
	public void setContent (RsControl content) {
		if (myContent != content) {
			
			// The listener is removed from the old content before the new one is attached, so only
			// the current content can trigger invalidation.
			if (myContent != null) {
				myContent.onResize.remove(onContentResize);
				removeChild(myContent);
			}
			myContent = content;
			if (myContent != null) {
				addChild(myContent);
				myContent.onResize.add(onContentResize);
			}
			invalidate();
		}
	}
	
	public void setDefaultSkin (DisplayObject skin) {
		if (myDefaultSkin != skin ) {
			myDefaultSkin = skin;
			myIsInvalidSkin = true;
			invalidate();
		}
	}
	
	public void setDownSkin (DisplayObject skin) {		
		myDownSkin = skin;
		myIsInvalidSkin = true;
		invalidate();
	}

	public void setFocusedSkin (DisplayObject skin) {		
		myFocusedSkin = skin;
		myIsInvalidSkin = true;
		invalidate();
	}

	
	/**
	 * Clears the flag first, then swaps the child only when the picked skin differs. Index 0 keeps
	 * the skin behind the content. The new skin receives the current pressed state.
	 */
	protected void updateSkin () {
		myIsInvalidSkin = false;
		DisplayObject skin = doPickSkin();
		if (mySkin != skin) {
			if (mySkin != null) {
				removeChild(mySkin);
			}
			
			mySkin = skin;
			if (skin instanceof IPressable) ((IPressable)skin).setPressed(myIsPressed);
			if (skin != null) addChildAt(skin, 0);
		}
	}
	
	/**
	 * Later checks override earlier ones, so focused beats pressed. Example: pressed and focused
	 * with both extra skins set returns myFocusedSkin. A missing extra skin falls back to the
	 * default.
	 */
	protected DisplayObject doPickSkin () {
		DisplayObject skin = myDefaultSkin;
		if (myIsPressed && myDownSkin != null) skin = myDownSkin;
		if (myIsFocused && myFocusedSkin != null) skin = myFocusedSkin;
		return skin;
	}

	
	
	public boolean isPressed () {
		return myIsPressed;
	}
	
	public void setPressed (boolean value) {
		if (myIsPressed == value) return;
		myIsPressed = value;
		// Updates the current skin at once, then marks the skin invalid so the next layout can
		// swap to the down skin.
		if (mySkin instanceof IPressable) ((IPressable)mySkin).setPressed(value);
		invalidateSkin();
	}

	/**
	 * Resolves a pending skin change on demand, so callers see the skin that the next layout would
	 * show.
	 */
	public DisplayObject getSkin () {
		if (myIsInvalidSkin) updateSkin();
		return mySkin;
	}
	
	public void invalidateAll () {
		super.invalidateAll();
		this.invalidateSkin();
	}
	
	public void invalidateSkin () {
		myIsInvalidSkin = true;
		invalidate();
	}
	
	/**
	 * Moves the change listener from the old conflict to the new one and applies it at once.
	 * Passing null only detaches; the skin keeps its last dense state.
	 */
	public void setHudReadConflict (HudReadConflict v) {
		if (myHudReadConflict == v) return;
		if (myHudReadConflict != null)
			myHudReadConflict.onChange.remove(onConflictChange);
		myHudReadConflict = v;
		if (v != null) {
			myHudReadConflict.onChange.add(onConflictChange);
			reflectHudConflict();
		}
	}
	
	/**
	 * Acts only when the default skin is an AlphaSkin with non-zero default alpha. Example:
	 * myWorldTransform[5] = 500, height 60 and conflict y 540 give 560 > 540, so the skin becomes
	 * dense; a y of -1 always gives not dense.
	 */
	final void reflectHudConflict () {
		if (myHudReadConflict == null) return;
		if (myDefaultSkin instanceof AlphaSkin) {
			AlphaSkin skin = ((AlphaSkin)myDefaultSkin);
			float a = skin.getDefaultAlpha();
			if (a == 0) return;
			
			boolean dense = false;
			int y = myHudReadConflict.getGlobalY();
			// ATTENTION:
			// it is assumed that the skinned container is located in the bottom part of its parent.
			// to make this check work on all parents change the code below
			if (y != -1 && myWorldTransform[5] + getHeight() > y) dense = true;
			skin.setDense(dense);
		}		
	}
}
