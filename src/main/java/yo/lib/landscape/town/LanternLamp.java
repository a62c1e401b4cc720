/*
 * One swinging lamp of a Lantern: a VerticalStick drives the lamp clip, and a ground-light mask
 * may sit behind it in the parent. update swaps the lamp for a "HeartLantern" sprite on notable
 * date 2, switches its on/off parts by whether it is dark for humans, and applies the host's
 * tints. dispose resets the rotation, drops the stick and removes the mask, so the lamp can't be
 * used after it.
 */
package yo.lib.landscape.town;

import rs.lib.display.DisplayUtil;
import rs.lib.physics.VerticalStick;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;

public class LanternLamp {
	
	public VerticalStick stick;
	public DisplayObjectContainer mc;
	public DisplayObject groundLightMask;	
	public Point groundLightMaskRelativePoint;
	
	private Lantern myHost;
	private float myGroundSpotXShift;
	private DisplayObject myHeartMc;
	
	private Point myTempPoint = new Point(); 
	
	public LanternLamp(Lantern lantern, DisplayObjectContainer mc, float groundSpotXShift) {
		myHost = lantern;
		this.mc = mc;
		myGroundSpotXShift = groundSpotXShift; 
		
		stick = new VerticalStick(mc);
		// Tension is (0.7 + 0.3 × [0,1)) × 8, giving a random value in [5.6, 8) so lamps swing out
		// of step.
		stick.setTensionK((float)(0.7f + 0.3f * Math.random()) * 8);
		stick.setSpeedDragFactor(0.98f);
		
		attachGroundLight();
	}
	
	public void dispose() {
		mc.setRotation(0);
		stick.dispose();
		stick = null;
		detachGroundLight();
	}
	
	private void attachGroundLight() {
		float vectorScale = myHost.getVectorScale();
		groundLightMask = myHost.getLandscape().getLand().spriteTree.buildDobForKey("LanternGroundLightMask");
		if (groundLightMask != null) {
			groundLightMask.setAlpha(0.3f);
			// The mask is anchored 154 units below the lamp origin, scaled by the host's vector
			// scale and shifted sideways. The point is converted through global coordinates into
			// the parent's space, and the mask is added at index 0 so it sits behind.
			groundLightMaskRelativePoint = new Point(myGroundSpotXShift, 154 * vectorScale);
			groundLightMask.name = "ground_light_mask_" + mc.name;
			DisplayObjectContainer parent = mc.parent;
			Point point = DisplayUtil.localToGlobal(mc, groundLightMaskRelativePoint, myTempPoint);
			DisplayUtil.globalToLocal(parent, point, point);
			groundLightMask.setX(point.x);
			groundLightMask.setY(point.y);
			parent.addChildAt(groundLightMask, 0);
		}
	}
	
	private void detachGroundLight() {
		if (groundLightMask != null) {
			groundLightMask.parent.removeChild(groundLightMask);
			groundLightMask = null;			
		}
	}
	
	public void update(float[] colorTransform, float[] airColorTransform) {
		boolean isHeartAllowed = myHost.stageModel.getDay().isNotableDate(2);
		
		DisplayObject stickMc = mc;
		stickMc.setVisible(!isHeartAllowed);
		if (isHeartAllowed) {
			// The heart is built once and kept while allowed. It is re-added and placed at the
			// lamp's position on each update, and the stick then swings it instead of the lamp
			// clip.
			if (myHeartMc == null) {
				myHeartMc = myHost.getLandscape().getLand().spriteTree.buildDobForKey("HeartLantern");
			}
			mc.parent.addChild(myHeartMc);
			stickMc = myHeartMc;
			myHeartMc.setX(mc.getX());
			myHeartMc.setY(mc.getY());
		}
		// When the date no longer allows it, the heart is removed and dropped, so a new one is
		// built next time.
		if (myHeartMc != null && !isHeartAllowed) {
			if (myHeartMc.parent != null) {
				mc.parent.removeChild(myHeartMc);
			}
			myHeartMc = null;
		}
		stick.setSprite(stickMc);
		
		// isLight is true when it is dark for humans, meaning the lamp should glow. light_on and
		// light_off are required, while glow is optional.
		boolean isLight = myHost.stageModel.light.isDarkForHuman();
		DisplayObject match = mc.getChildByName("body");
		DisplayObject glow = mc.getChildByName("glow");
		DisplayObject lightOn = mc.getChildByName("light_on");
		DisplayObject lightOff = mc.getChildByName("light_off");
		lightOn.setVisible(isLight);
		lightOff.setVisible(!isLight);

		match.setColorTransform(colorTransform);
		if (glow != null)
			glow.setVisible(isLight);
		if (isLight) {
			lightOn.setColorTransform(airColorTransform);
			if (glow != null)
				glow.setColorTransform(airColorTransform);
		} else {
			lightOff.setColorTransform(colorTransform);
		}	

		if (groundLightMask != null) {
			// The ground light is hidden while the heart replaces the lamp.
			groundLightMask.setVisible(isLight && !isHeartAllowed);
		}
	}
}
