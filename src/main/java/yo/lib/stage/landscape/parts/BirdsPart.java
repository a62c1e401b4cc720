package yo.lib.stage.landscape.parts;

import java.util.ArrayList;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.Point;
import rs.lib.pixi.Stage;
import rs.lib.task.CompositeTask;
import rs.lib.texture.SimpleSpriteTreeLoadTask;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * Now and then by day a flock of birds takes off from the tree (the display object named by the
 * third constructor argument, beside this part's), climbs to the vector height and flies off
 * the land to one side. A bird is the movie clip "fly" of the sprite tree
 * clip/stage/birds/<birdType>, its frames a wing beat.
 */
public class BirdsPart extends LandscapePart {
	/**
	 * Pixels per ms at vector scale 1.
	 */
	private static final float SPEED = 0.08f;
	/**
	 * Pixels per ms of climb at vector scale 1, like SPEED.
	 */
	private static final float CLIMB_SPEED = 0.03f;
	/**
	 * Each wing-beat frame shows for 70 ms: at a bird time of 500 ms the frame is 7, wrapped by
	 * the clip's frame count.
	 */
	private static final float FLAP_FRAME_MS = 70;

	public String birdType = "crow";

	private String myTreeName;
	private float myVectorHeight = 100;
	private SimpleSpriteTreeLoadTask myLoadTask;
	private ArrayList<Bird> myBirds = new ArrayList<Bird>();
	private Timer myFlockTimer = new Timer(1000, 1);
	private Point myTempPoint = new Point();

	private static class Bird {
		MovieClip clip;
		float time;
		float direction;
	}

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			moveBirds(stageModel.ticker.lastDeltaMs);
		}
	};

	private EventListener tickFlock = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// By night no flock takes off, but the next one is still scheduled so flocks come back
			// by day.
			if (!stageModel.light.isDarkForHuman()) spawnFlock();
			scheduleFlock();
		}
	};

	public BirdsPart(float distance, String name, String treeName) {
		super(name);
		setDistance(distance);
		myTreeName = treeName;
		myFlockTimer.onTick.add(tickFlock);
	}

	/**
	 * The level the birds fly at, in vector units from the land's top.
	 */
	public void setVectorHeight(float value) {
		myVectorHeight = value;
	}

	@Override
	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
		myLoadTask = new SimpleSpriteTreeLoadTask(stage.getRenderer(), stageModel.clipDir + "/stage/birds/" + birdType);
		task.add(myLoadTask, true);
	}

	@Override
	protected void doAttach() {
		stageModel.ticker.onTick.add(onTick);
	}

	@Override
	protected void doDetach() {
		stageModel.ticker.onTick.remove(onTick);
		myFlockTimer.stop();
		for (Bird bird : myBirds) {
			bird.clip.dispose();
		}
		myBirds.clear();
	}

	@Override
	protected void doPlay(boolean value) {
		if (value) scheduleFlock();
		else myFlockTimer.stop();
	}

	@Override
	protected void doDispose() {
		myFlockTimer.onTick.remove(tickFlock);
		// Assumes the preload task was contributed, so myLoadTask is set.
		SpriteTree tree = myLoadTask.getSpriteTree();
		if (tree != null) tree.dispose();
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.light) {
			for (Bird bird : myBirds) {
				updateLight(bird.clip);
			}
		}
	}

	/**
	 * One to six minutes to the next flock.
	 */
	private void scheduleFlock() {
		myFlockTimer.setDelay((long) RandomUtil.range2(60000, 360000));
		myFlockTimer.reset();
		myFlockTimer.start();
	}

	private void spawnFlock() {
		DisplayObject tree = myParent.getContentDob().getChildByName(myTreeName);
		if (tree == null) return;
		DisplayUtil.findSize(tree, myTempPoint);
		// The flock starts at the horizontal middle of the tree's top.
		float x = tree.getX() + myTempPoint.x / 2;
		float y = tree.getY();
		// The whole flock flies the same way.
		float direction = Math.random() < 0.5 ? -1 : 1;
		float s = getVectorScale();
		int n = RandomUtil.rangeInt(3, 7);
		for (int i = 0; i < n; i++) {
			Bird bird = new Bird();
			bird.clip = (MovieClip) myLoadTask.getSpriteTree().buildDobForKey("fly");
			bird.direction = direction;
			// A random start time puts the birds' wing beats out of step.
			bird.time = RandomUtil.range2(0, 1000);
			bird.clip.setX(x + RandomUtil.range2(-20, 20) * s);
			bird.clip.setY(y + RandomUtil.range2(-10, 10) * s);
			// The clip's size is its scale, which the vector scale multiplies.
			bird.clip.setScaleX(bird.clip.getScaleX() * direction * s);
			bird.clip.setScaleY(bird.clip.getScaleY() * s);
			updateLight(bird.clip);
			getContentDob().addChild(bird.clip);
			myBirds.add(bird);
		}
	}

	private void moveBirds(float dt) {
		float s = getVectorScale();
		float flyY = myVectorHeight * s;
		float landWidth = getLandscape().getLand().getWidth();
		// Goes backwards so removing a bird does not skip the next one.
		for (int i = myBirds.size() - 1; i >= 0; i--) {
			Bird bird = myBirds.get(i);
			MovieClip clip = bird.clip;
			bird.time += dt;
			clip.gotoAndStop((int) (bird.time / FLAP_FRAME_MS) % clip.getTextures().length);
			clip.setX(clip.getX() + bird.direction * SPEED * s * dt);
			// The y axis points down, so the bird climbs by lowering y. Math.max stops it at flyY
			// instead of overshooting.
			if (clip.getY() > flyY) clip.setY(Math.max(flyY, clip.getY() - CLIMB_SPEED * s * dt));
			// A bird is dropped once it is more than 100 vector units past either edge of the
			// land.
			if (clip.getX() < -100 * s || clip.getX() > landWidth + 100 * s) {
				clip.dispose();
				myBirds.remove(i);
			}
		}
	}

	private void updateLight(DisplayObject dob) {
		// A shared scratch array; it is filled and handed to the display object straight away.
		float[] v = Stage.getThreadInstance().v;
		stageModel.findColorTransform(v, myDistance);
		dob.setColorTransform(v);
	}
}
