/*
 * Animates the flowers of a foreground layer as wind-driven sticks. When content attaches, each
 * child of each group under the content display object becomes a VerticalStick with random
 * tension, and the sticks are disposed when content detaches. A DynamicWindModel is bound to the
 * stage model on attach and reports speed changes; the listener turns speed into a force and
 * pushes it to every stick. Stage-model changes for weather refresh force, play state and colour,
 * while light-only changes just recolour. The content sits at the landscape's bottom edge, centred
 * on the land and scaled by the land scale, and the whole part is shifted by a parallax
 * projection.
 */
package yo.lib.stage.landscape.parts;

import java.util.ArrayList;
import java.util.List;

import rs.lib.D;
import rs.lib.color.CtvUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.physics.PhysicsUtil;
import rs.lib.physics.VerticalStick;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Stage;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.stage.util.DynamicWindModel;

public class FlowerForegroundPart extends SeasonBook {
	/**
	 * Distance used to look up the one colour transform applied to every flower sprite.
	 */
	private static final float DISTANCE = 10;
	private EventListener onWindSpeedChange = new EventListener() {
		public void onEvent(Event e) {
			// The force is stored first, because getStickForce below returns myWindForce.
			myWindForce = computeWindForce();
			int n = mySticks.size();
			for (int i = 0; i < n; i++) {
				mySticks.get(i).setForce(getStickForce());
			}
		}
	};

	float myWindForce = 0;
	/**
	 * Default parallax distance; setParallaxDistance replaces it, and doReflectParallax projects
	 * it.
	 */
	private float myParallaxDistance = 100;

	ArrayList<VerticalStick> mySticks = new ArrayList<>();

	private ArrayList<Float> myGroupXs = new ArrayList<>();
	private DynamicWindModel myWindModel = new DynamicWindModel();


	public FlowerForegroundPart(String name) {
		super(name);
	}

	protected void doDispose() {
		super.doDispose();
		myWindModel.dispose();
		myWindModel = null;
	}

	protected void doAttach() {
		// The wind model gets its stage model, listener and play state before super.doAttach, so
		// it is ready when content attaches.
		myWindModel.setStageModel(stageModel);
		myWindModel.onChange.add(onWindSpeedChange);
		myWindModel.setPlay(isPlay());
		super.doAttach();
		reflectParallax();
	}

	protected void doDetach() {
		myWindModel.onChange.remove(onWindSpeedChange);
		super.doDetach();
	}

	protected void doContentAttach() {
		attachSticks();
		update();
		layout();
	}

	protected void doContentDetach() {
		detachSticks();
		myGroupXs.clear();
	}

	protected void doStageModelChange(YoStageModelDelta delta) {
		super.doStageModelChange(delta);
		if (delta.all || delta.weather) {
			update();
		} else if (delta.light) {
			// A light-only change recolours the sprites but leaves wind force and stick play state
			// as they are.
			updateLight();
		}
	}

	protected void doReflectParallax() {
		float s = myLandscape.getLand().getDob().getScaleX();
		Point v = getLandscape().projectParallax(myParallaxDistance);
		DisplayObject dob = getDob();
		// The projected parallax vector is multiplied by the land's scale, so the offset grows
		// with the land.
		dob.setX(s * v.x);
		dob.setY(s * v.y);
	}

	protected void doPlay(boolean play) {
		super.doPlay(play);
		int n = mySticks.size();
		for (int i = 0; i < n; i++) {
			mySticks.get(i).setPlay(play);
		}
		myWindModel.setPlay(play);
	}

	protected void doLayout() {
		if (getContentDob() == null) return;
		layoutSticks();
	}

	private void layoutSticks() {
		Landscape lc = getLandscape();
		float landW = lc.getLand().getWidth();
		// Centres the scaled land horizontally. Example: landscape width 1000, land width 800 and
		// land scale 1.5 give 500 - 600 = -100.
		float offsetX = (lc.getWidth()/2 - landW * lc.getLandScale()/2);
		getContentDob().setX(offsetX);
		// The content origin is placed at the landscape's bottom edge.
		getContentDob().setY(lc.getHeight());
		float landS = lc.getLandScale();
		getContentDob().setScaleX(landS);
		getContentDob().setScaleY(landS);
	}

	private void update() {
		myWindForce = computeWindForce();
		updateSticks();
	}

	private void updateSticks() {
		boolean isPlay = isPlay();
		float[] ctv = Stage.getThreadInstance().v;
		stageModel.findColorTransform(ctv, DISTANCE);
		int n = mySticks.size();
		for (int i = 0; i < n; i++) {
			VerticalStick stick = mySticks.get(i);
			stick.setPlay(isPlay);
			// When not playing, each stick is reset to its rest state rather than left mid-swing.
			if (!isPlay) {
				stick.reset();
			}
			
			stick.setForce(myWindForce);
			CtvUtil.fill(stick.getSprite(), ctv);
		}
	}

	
	private void updateLight() {
		float[] ctv = Stage.getThreadInstance().v;
		stageModel.findColorTransform(ctv, DISTANCE);
		int n = mySticks.size();
		for (int i = 0; i < n; i++) {
			VerticalStick stick = mySticks.get(i);
			CtvUtil.fill(stick.getSprite(), ctv);
		}
	}
	
	
	private void attachSticks() {
		// Every child of the content is cast to DisplayObjectContainer, so each one must be a
		// group of flower sprites.
		List<DisplayObject> groups = getContentDob().children;
		int n = groups.size();
		for (int i = 0; i < n; i++) {
			DisplayObjectContainer group = (DisplayObjectContainer)groups.get(i);
			int m = group.children.size();
			for (int j = 0; j < m; j++) {
				DisplayObject dob = group.getChildAt(j);
				if (dob == null) {
					D.severe("FlowerForegroundPart.attachSticks()");
					continue;
				}
				VerticalStick stick = createStick(dob);
				mySticks.add(stick);
			}
		}
	}

	private VerticalStick createStick(DisplayObject dob) {
		VerticalStick stick = new VerticalStick(dob);
		stick.setName(dob.name);
		// Math.random lies in [0, 1), so the tension falls in [4, 12) and each flower sways
		// differently.
		stick.setTensionK((float)(4 + Math.random() * 8));
		stick.setSpeedDragFactor(0.9f);
		return stick;
	}


	private void detachSticks() {
		int n = mySticks.size();
		for (int i = 0; i < n; i++) {
			VerticalStick stick = mySticks.get(i);
			stick.dispose();
		}
		mySticks.clear();
	}


	final float computeWindForce() {
		float speed = myWindModel.getSpeed();
		// An unknown (NaN) wind speed gives zero force.
		if (Float.isNaN(speed)) {
			return 0;
		}
		float force = PhysicsUtil.computeWindForce(speed, 1.5f);
		return force;
	}

	final float getStickForce() {
		return myWindForce;
	}

	public void setParallaxDistance(float parallaxDistance) {
		myParallaxDistance = parallaxDistance;
	}

}
