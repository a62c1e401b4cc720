/*
 * Manages named armatures in a map and keeps at most one of them selected and attached to the
 * display container. requestArmature returns a stored armature, or builds one through the factory
 * and stores it, and selectArmature uses it to swap the attached display. The play flag decides
 * whether advanceTime moves the current armature forward. The running flag, set by startAnimation
 * and stopAnimation, decides whether a newly selected armature starts the stored animation name at
 * once. A time scale set here applies to every stored armature and to any added later.
 */
package rs.lib.alroRel;

import alroRel.Armature;
import alroRel.ArmatureFactory;

import java.util.HashMap;
import java.util.Map;

import rs.lib.D;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RsUtil;

public class ArmatureContainer {
	protected HashMap<String, Armature> myArmatureMap = new HashMap();
	/**
	 * NaN means no time scale has been set, so addArmature leaves new armatures at their own
	 * scale.
	 */
	private float myTimeScale = Float.NaN;
	private String myAnimationName = null;
	private boolean myIsPlay = false;
	private boolean myIsRunning = false;
	private boolean myIsDisposed = false;
	public DisplayObjectContainer display;
	protected ArmatureFactory myArmatureFactory;
	protected Armature myArmature;

	public ArmatureContainer(DisplayObjectContainer display) {
		this.display = display;
	}
	
	public void dispose () {
		// Deselecting first detaches the current display and stops its animation before every
		// stored armature, including that one, is disposed.
		selectArmature(null);
		
		for (Map.Entry<String, Armature> e : myArmatureMap.entrySet()) {
			Armature armature = e.getValue();
			armature.dispose();
		}
		myArmatureMap = null;
		
		myIsDisposed = true;
	}
	
	public void advanceTime (float passedTime) {
		// While play is off, elapsed time is dropped rather than saved for later.
		if (!myIsPlay) return;
		if (myArmature == null) {
			D.severeStackTrace("myArmature is null");
			return;
		}
		myArmature.advanceTime(passedTime);
	}
	
	/**
	 * A name matching the current armature returns it unchanged; a null name only clears the
	 * selection and returns null.
	 */
	public Armature selectArmature (String name) {
		Armature armature = null;
		if (myArmature != null && RsUtil.equal(myArmature.name, name)) {
			armature = myArmature;
		}
		else {
			if (myArmature != null) {
				DisplayObject arm_disp = myArmature.getDisplay();
				// The old display is detached and myArmature cleared whether or not the animation
				// is running; the animation is stopped only while running.
				if (arm_disp.parent != null) this.display.removeChild(arm_disp);
				if (myIsRunning) {
					myArmature.getAnimation().stop();
				}				
				myArmature = null;
			} // if
			if (name != null) {
				armature = requestArmature(name);
				DisplayObjectContainer arm_disp = armature.getDisplay();
				this.display.addChild(arm_disp);
				myArmature = armature;
				if (myIsRunning) {
					armature.getAnimation().gotoAndPlay(myAnimationName);
				}
				doAfterArmatureChange();
			} // if			
		}
		return armature;
	}
	
	/**
	 * Hook for subclasses, called only after a non-null armature has been attached.
	 */
	protected void doAfterArmatureChange () {
	}
	
	
	
	public void addArmature (Armature armature) {
		myArmatureMap.put(armature.name, armature);
		if (!Float.isNaN(myTimeScale)) {
			armature.getAnimation().setTimeScale(myTimeScale);
		} // if
	}
	
	public void removeArmature (String armature_name) {
		myArmatureMap.remove(armature_name);
	}
	
	
	public Armature getCurrentArmature(){
		return myArmature;
	}

	public void setTimeScale(float time_scale) {
		if (myTimeScale != time_scale) {
			myTimeScale = time_scale;
			for (Map.Entry<String, Armature> e : myArmatureMap.entrySet()) {
				Armature armature = e.getValue();
				armature.getAnimation().setTimeScale(time_scale);
			} // for
		} // if
	}
	
	public void setAnimationName(String animation_name) {
		if (myAnimationName != animation_name) {
			myAnimationName = animation_name;
		}
	}
	
	public void setPlay (boolean value) {
		if (myIsPlay != value) {
			myIsPlay = value;
		}
	}
	
	public boolean isPlay () {
		return myIsPlay;
	}
	
	public void startAnimation () {
		// The running flag is set before the checks, so a later selectArmature still starts the
		// stored animation name.
		if (myIsRunning) return;
		myIsRunning = true;
		if (myArmature == null || myAnimationName == null) {
			D.severe("no armature selected or track name is not set, skipped");
			return;
		} // if
		if (!myArmature.getAnimation().isPlaying()) {
			myArmature.getAnimation().gotoAndPlay(myAnimationName);
		}
	}
	
	public void stopAnimation() {
		if (!myIsRunning) return;
		myIsRunning = false;
		if (!myArmature.getAnimation().isPlaying()) return;
		myArmature.getAnimation().stop();
	}
	
	
	/**
	 * The map is checked before the factory; a built armature goes through addArmature, so it gets
	 * the current time scale and is reused on the next request.
	 */
	public Armature requestArmature(String armature_name) {
		Armature armature = myArmatureMap.get(armature_name);
		
		if (armature == null) {
			if (myArmatureFactory == null) {
				D.severe("ArmatureContainer.requestArmature(), Armature missing, no ArmatureFactory, name=" + armature_name);
				armature = null;
			}
			else {
				armature = buildArmature(armature_name);
				addArmature(armature);
			}
		} // if
		
		return armature;
	}
	
	public Armature buildArmature(String armature_name) {
		return myArmatureFactory.buildArmature(armature_name); 
	}
	
	
	public boolean isDisposed (){
		return myIsDisposed;
	}


}
