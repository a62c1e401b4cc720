/*
 * Attaches a bike to a figure and keeps the two in step. build switches the body to the Bike
 * armature, slots the bike clip into that armature, moves the lamp onto the figure, and adds a
 * head-light clip when a landscape exists. It then subscribes to stage changes, taps and disposal.
 * updateLight recolours both lamps from the stage model, and setSpeed sets the figure's speed, its
 * animation rate and the pedal rate that BikeRideScript reads.
 */
package yo.lib.town.bike;

import rs.lib.display.DisplayUtil;
import rs.lib.display.TapListener;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.util.StringUtil;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.model.LightModel;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.man.Boy;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManBody;

public class Bike {
	/**
	 * Detaches everything build attached, so the disposed figure no longer gets taps and the stage
	 * model stops calling updateLight.
	 */
	EventListener onManDisposed = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			myTapListener.remove();
			myMan.onDisposed.remove(onManDisposed);
			if (myLandscape != null) {
				myLandscape.getStageModel().onChange.remove(onStageModelChange);
			}
		}
	};
	private DisplayObject myHeadLightMc;
	EventListener onStageModelChange = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			YoStageModelDelta delta = (YoStageModelDelta)((DeltaEvent)event).delta;
			if (delta.all || delta.light) updateLight();
		}
		
	};
	/**
	 * Tap speeds follow a three-tap cycle from the current speed: halve, halve, then times four,
	 * so starting at 8 the taps give 4, 2, 8 and end back where they began.
	 */
	private TapListener.Handler onTap = new TapListener.Handler() {
		public void handle(RsMotionEvent event) {
			float speed = 0;
			if (myTapCount % 3 == 0) speed = myMan.getSpeed()/2;
			if (myTapCount % 3 == 1) speed = myMan.getSpeed()/2;
			if (myTapCount % 3 == 2) speed = myMan.getSpeed() * 4;
			setSpeed(speed);
			myTapCount++;
		};
	};
	/**
	 * Multiplies the pedal rotation rate in setSpeed; build lowers it to 0.95 when the figure is a
	 * Boy.
	 */
	public float shatunFactor = 1;
	public float shatunRotationSpeed = 1;
	private Point myTempPoint = new Point();
	int myTapCount = 0;
	TapListener myTapListener = new TapListener();
	Landscape myLandscape;
	Man myMan;
	private DisplayObjectContainer myMc;
	private DisplayObject myLampMc;
	
	public Bike (Landscape landscape, Man man, DisplayObjectContainer mc) {
		myLandscape = landscape;
		myMan = man;
		myMc = mc;
		// This same clip is later moved onto the figure by build, and updateLight keeps colouring
		// it there through this reference.
		myLampMc = myMc.getChildByName("lamp");
		myTapListener.stopImmediatePropagation = false;
	}
	
	public void build () {
		
		if (myMan instanceof Boy) {
			shatunFactor = 0.95f;
			myMc.setScaleX(0.7214391f);
			myMc.setScaleY(0.7214391f);
		}
		
		ManBody body = (ManBody)myMan.getBody();
		
		body.selectArmature("Bike");
		body.setAnimationName("default");
		
		myMc.setX(0);
		myMc.setY(0);
		
		DisplayObject foregroundMc = (DisplayObject)body.getCurrentArmature().findBone("LegRight").getDisplay();
		DisplayObjectContainer display = body.getCurrentArmature().getDisplay();
		// The bike clip goes directly after the LegRight bone's display in the armature's child
		// list.
		display.addChildAt(myMc, display.children.indexOf(foregroundMc) + 1);
		
		// correct lamp position
		DisplayObject lampMc = myMc.getChildByName("lamp");
		myTempPoint.x = lampMc.getX(); myTempPoint.y = lampMc.getY(); 
		// Converts the lamp position from bike space to figure space through global coordinates,
		// so the lamp stays in place when addChild moves it onto the figure; the temp point serves
		// as both input and output.
		Point p = DisplayUtil.localToGlobal(myMc, myTempPoint, myTempPoint);
		p = DisplayUtil.globalToLocal(myMan, p, p);
		lampMc.setX(p.x);
		lampMc.setY(p.y);
		myMan.addChild(lampMc);
		
		// prepare and add head lamp light source
		if (myLandscape != null) {
			myTempPoint.x = -47.5f * myMan.vectorScale;
			myTempPoint.y = -82 * myMan.vectorScale;
			p = DisplayUtil.localToGlobal(myMc, myTempPoint, myTempPoint);
			p = DisplayUtil.globalToLocal(myMan, p, p);
			
			DisplayObject mc = myLandscape.getLand().spriteTree.buildDobForKey("HeadLight");
			mc.setScaleX(myMan.vectorScale);
			mc.setScaleY(myMan.vectorScale);
			mc.setX(p.x); mc.setY(p.y);
			mc.name = "head_light";
			mc.setAlpha(.7f);
			myMan.addChild(mc);
			myHeadLightMc = mc;
		}
		
		updateLight();

		myMan.tapSoundNames = new String[3];		
		for(int i = 0; i < 3; i++) myMan.tapSoundNames[i] = "bike_bell-" + StringUtil.zeroPad(i + 1);
		
		if (myLandscape != null) myLandscape.getStageModel().onChange.add(onStageModelChange);
		myMan.onDisposed.add(onManDisposed);
		myTapListener.add(myMan, onTap);
	}
	
	protected void updateLight() {
		if (myLandscape == null) return;
		float z = myMan.getZ() / myLandscape.pixelsPerMeter;
		LightModel light = myLandscape.getStageModel().light;
		if (myHeadLightMc != null) {
			myHeadLightMc.setVisible(light.isDarkForHuman());
			float transform[] = myHeadLightMc.requestColorTransform();
			myLandscape.getStageModel().findColorTransform(transform, z, "light");
			myHeadLightMc.applyColorTransform();
		}
		
		float[] transform2 = myLampMc.requestColorTransform();
		myLandscape.getStageModel().findColorTransform(transform2, z, light.isDarkForHuman() ? "light" : "ground");	
		myLampMc.applyColorTransform();
	}

	public void setSpeed(float speed) {
		myMan.setSpeed(speed);
		// realScale cancels the figure's display and vector scale. With both at 1, speed 2 and
		// bike scaleX 1, the animation time scale is 3.81 × 2 = 7.62 and the pedal turns −2·π/180
		// ≈ −0.035 radians per tick unit.
		float realScale = 1 / myMan.getScale() / myMan.vectorScale;
		myMan.getBody().getCurrentArmature().getAnimation().setTimeScale(3.81f * speed * realScale);	
		shatunRotationSpeed = (float) (-speed * realScale * 1 / myMc.getScaleX() * shatunFactor * Math.PI / 180); 
		myMan.updateXSpeed();
	}
	
	public DisplayObjectContainer getMc() {
		return myMc;	
	}
}
