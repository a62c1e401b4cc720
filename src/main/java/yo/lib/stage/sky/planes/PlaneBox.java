/*
 * Shows jet planes moving across the sky part. On layout it clears all planes and then, half the
 * time, seeds one or two at random points along their routes. While content plays, a repeating
 * timer tries to spawn another plane. Entries in myPlanes are added and removed only through
 * planeAdded and planeRemoved, which are called from outside this class. Full cloud cover removes
 * every plane; otherwise lighting changes are pushed to each plane in turn.
 */
package yo.lib.stage.sky.planes;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.stage.model.light.SunlightColorInterpolator;
import yo.lib.stage.sky.Sky;
import yo.lib.stage.sky.SkyPartBox;
import yo.lib.stage.sky.model.SkyModelDelta;

public class PlaneBox extends SkyPartBox {
	
	public TextureAtlas atlas;
	private EventListener tickSpawn = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// With zero or one plane on screen a spawn is certain; with two or more only a quarter
			// of ticks spawn one.
			float p = getPlaneTickGenerationProbability();
			if(Math.random() < p) spawnPlane();
			// Each tick picks a new delay of 60 to 200 seconds before the next spawn attempt.
			mySpawnTimer.setDelay(RandomUtil.rangeInt(60000, 200000));
			if(!mySpawnTimer.isRunning()) mySpawnTimer.start();
		}
	};
	private Timer mySpawnTimer;
	private SunlightColorInterpolator mySunlightColorInterpolator = new SunlightColorInterpolator();
	private ArrayList<Plane> myPlanes = new ArrayList<Plane>();
	private PlaneEesGenerator myEesGenerator = new PlaneEesGenerator(this);

	public PlaneBox(Sky sky) {
		super(sky);
		
		myEesGenerator.setAngle(new Range(2f, 5f));
		
		// The first spawn attempt comes 60 seconds after play starts; tickSpawn re-rolls the delay
		// after that.
		mySpawnTimer = new Timer(60000);
	}

	@Override
	protected void doSkyChange(DeltaEvent e) {
		SkyModelDelta delta = (SkyModelDelta)e.delta;
		// When the sky is covered with clouds, every plane is removed and no relighting is done.
		boolean isSky = !getSkyModel().isCoveredWithClouds();
		if (!isSky) removeAll();
		else {
			YoStageModelDelta lightingDelta = delta.stageDelta;
			// Planes are relit only when the stage delta flags all, air or light changes.
			if(lightingDelta != null && (lightingDelta.all || lightingDelta.air || lightingDelta.light)) {
				updateLight();
			}
		}
		
	}
	
	private void updateLight() {
		for(int i = 0; i < myPlanes.size(); i++) {
			Plane p = myPlanes.get(i);
			p.updateLight();
		}		
	}

	@Override
	protected void doLayout() {
		// A new layout clears every plane and reseeds, so no plane keeps a position from the old
		// size.
		removeAll();
		saturatePlanes();
	}

	@Override
	protected void doContentPlay(boolean play) {
		for(int i = 0; i < myPlanes.size(); i++) {
			Plane p = myPlanes.get(i);
			p.setPlay(play);
		}
		// Starting the timer and adding the listener are paired, and so are stopping and removing,
		// so play toggles never attach the spawn listener twice.
		if(play) {
			mySpawnTimer.start();
			mySpawnTimer.onTick.add(tickSpawn);
		}
		else {
			mySpawnTimer.stop();
			mySpawnTimer.onTick.remove(tickSpawn);
		}
	}
	
	/**
	 * The loop ends only when myPlanes shrinks, so each dispose call has to lead to planeRemoved
	 * for that plane.
	 */
	private void removeAll() {
		while(myPlanes.size() != 0) myPlanes.get(0).dispose();
	}
	
	void planeAdded(Plane p) {
		myPlanes.add(p);
	}
	
	/**
	 * A plane that is not in the list is logged as severe and ignored, so a repeated removal
	 * leaves the list unchanged.
	 */
	void planeRemoved(Plane p) {
		int index = myPlanes.indexOf(p);
		if(index == -1) {
			D.severe("planeRemoved(), plane not found");
			return;
		}
		myPlanes.remove(index);
	}
	
	/**
	 * @return next index for plane, the current number of planes
	 */
	public int getNextPlaneIndex() {
		return myPlanes.size();
	}
	
	public void debugSpawnPlane() {
		spawnPlane();
	}
	
	private void saturatePlanes() {
		// No planes half the time; otherwise one plane 70% of the time and two planes 30%, which
		// gives overall odds of 0.5 for none, 0.35 for one and 0.15 for two.
		if(Math.random() < 0.5) return;
		int nplanes = 1;
		if(Math.random() < 0.3f) nplanes = 2;
		
		for(int i = 0; i < nplanes; i++) {
			Plane p = spawnPlane();
			// A random phase puts seeded planes partway along their routes instead of at the entry
			// point.
			p.setPhase((float)Math.random());
		}
		
	}	

	final float getPlaneTickGenerationProbability() {
		return myPlanes.size() > 1 ? 0.25f : 1;
	}
	
	final Plane spawnPlane() {
		Plane p = new Plane(this, "JetPlane");
		p.setEntryExitSegment(myEesGenerator.generateSegment());
		Sprite trace = p.getTrace();
		// Only the trace width is randomised, from 100 to 500; its height is kept.
		trace.setSize((float)(100f + Math.random() * 400f), trace.getHeight());
		p.setPlaneScale(RandomUtil.range2(0.4f, 0.8f));
		
		// Speed is drawn uniformly from 10 to 25.
		p.setSpeed((float)(10f + Math.random() * 15f));
		p.setPlay(true);
		addChild(p.getSprite());
		return p;
	}
	
	public SunlightColorInterpolator getSunlightColorInterpolator() {
		return mySunlightColorInterpolator;
	}	

}
