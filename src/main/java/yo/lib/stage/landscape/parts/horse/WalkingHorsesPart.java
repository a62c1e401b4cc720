package yo.lib.stage.landscape.parts.horse;

import java.util.ArrayList;
import java.util.HashMap;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.MovieClip;
import rs.lib.task.CompositeTask;
import rs.lib.texture.SimpleSpriteTreeLoadTask;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

import yo.lib.animals.horse.Horse;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapePart;

/**
 * Horses in walking areas of the land, one an area, drawn from the movie clips "body", "head"
 * and "wings" of the sprite tree clip/stage/horse. While the part is attached every area has
 * its horse browsing; a horse that exits walks out of its area, and a while after it has gone
 * another walks in.
 */
public class WalkingHorsesPart extends LandscapePart {
	/**
	 * The horses' scale, times the vector scale.
	 */
	public float distanceScale = 1;
	/**
	 * HorseWalkingArea does not override equals, so areas are told apart by identity in
	 * myAreaToHorse.
	 */
	public ArrayList<HorseWalkingArea> areas = new ArrayList<HorseWalkingArea>();

	private SimpleSpriteTreeLoadTask myLoadTask;
	private HashMap<HorseWalkingArea, WalkingHorsePart> myAreaToHorse = new HashMap<HorseWalkingArea, WalkingHorsePart>();
	/**
	 * Horses no longer in myAreaToHorse, walking out. They are disposed once they are past their
	 * area's border.
	 */
	private ArrayList<WalkingHorsePart> myLeavingHorses = new ArrayList<WalkingHorsePart>();
	private Timer myWalkInTimer = new Timer(1000, 1);

	/**
	 * Disposes the leaving horses once they are out of their areas.
	 */
	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Goes backwards so removing a horse does not skip the next one.
			for (int i = myLeavingHorses.size() - 1; i >= 0; i--) {
				WalkingHorsePart part = myLeavingHorses.get(i);
				if (isOutOfArea(part)) {
					myLeavingHorses.remove(i);
					part.dispose();
				}
			}
		}
	};

	private EventListener tickWalkIn = new EventListener() {
		@Override
		public void onEvent(Event e) {
			for (HorseWalkingArea area : areas) {
				// One tick of the timer fills every area that has no horse.
				if (!myAreaToHorse.containsKey(area)) addHorse(area).walkIn();
			}
		}
	};

	public WalkingHorsesPart(String name) {
		super(name);
		myWalkInTimer.onTick.add(tickWalkIn);
	}

	/**
	 * Called by a horse whose visit is over.
	 */
	void onExit(WalkingHorsePart part) {
		// Freeing the area first lets the walk-in timer give it a new horse.
		myAreaToHorse.remove(part.myArea);
		myLeavingHorses.add(part);
		part.walkOut();
		// One to three minutes. Every exit restarts the timer, so the delay counts from the latest
		// exit.
		myWalkInTimer.setDelay((long) RandomUtil.range2(60000, 180000));
		myWalkInTimer.reset();
		myWalkInTimer.start();
	}

	@Override
	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
		myLoadTask = new SimpleSpriteTreeLoadTask(stage.getRenderer(), stageModel.clipDir + "/stage/horse");
		task.add(myLoadTask, true);
	}

	@Override
	protected void doAttach() {
		for (HorseWalkingArea area : areas) {
			// Horses that stayed through a detach are kept; only the leaving ones were disposed.
			if (myAreaToHorse.containsKey(area)) continue;
			WalkingHorsePart part = addHorse(area);
			part.randomisePositionDirection();
			part.browse();
		}
		stageModel.ticker.onTick.add(onTick);
	}

	@Override
	protected void doDetach() {
		stageModel.ticker.onTick.remove(onTick);
		myWalkInTimer.stop();
		// Iterates over a copy, so the loop is unaffected if disposing a part touches the list.
		for (WalkingHorsePart part : new ArrayList<WalkingHorsePart>(myLeavingHorses)) {
			part.dispose();
		}
		myLeavingHorses.clear();
	}

	@Override
	protected void doDispose() {
		myWalkInTimer.onTick.remove(tickWalkIn);
		SpriteTree tree = myLoadTask.getSpriteTree();
		if (tree != null) tree.dispose();
	}

	private WalkingHorsePart addHorse(HorseWalkingArea area) {
		SpriteTree tree = myLoadTask.getSpriteTree();
		MovieClip[] clips = new MovieClip[] {
			(MovieClip) tree.buildDobForKey("body"),
			(MovieClip) tree.buildDobForKey("head"),
			(MovieClip) tree.buildDobForKey("wings")
		};
		WalkingHorsePart part = new WalkingHorsePart(this, area, 0, clips);
		Horse horse = part.getHorse();
		horse.setLandscape(getLandscape());
		// Area y is in vector units; the horse is placed in pixels.
		horse.setY(area.y * getVectorScale());
		part.setDistanceScale(distanceScale);
		part.setDistance(myDistance);
		myAreaToHorse.put(area, part);
		add(part);
		return part;
	}

	private boolean isOutOfArea(WalkingHorsePart part) {
		Horse horse = part.getHorse();
		// The x is turned back into vector units to compare with the area's borders.
		float x = horse.getX() / getVectorScale();
		float half = horse.bodyScale * Horse.BODY_LENGTH / 2;
		return x < part.myArea.leftBorder - half || x > part.myArea.rightBorder + half;
	}
}
