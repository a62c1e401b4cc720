package yo.lib.landscape.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.physics.PhysicsUtil;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.util.DynamicWindModel;

/**
 * The street lanterns of the town; their lamps swing in the wind.
 */
public class Lanterns extends LandscapePart {
	private static final float DISTANCE = 225;
	/**
	 * How much the lamps catch the wind.
	 */
	private static final float WIND_K = 0.5f;

	private EventListener onWindChange = new EventListener() {
		public void onEvent(Event e) {
			// The force is updated before the lanterns are told, so they read the new value.
			updateWindForce();
			int n = myChildren.size();
			for (int i = 0; i < n; i++) {
				((Lantern) myChildren.get(i)).onWindSpeedChange();
			}
		}
	};

	private DynamicWindModel myWindModel;
	private float myWindForce = 0;

	public Lanterns(String name) {
		super(name);
		// Parallax at 400, the town's land distance, while the lanterns themselves stand at
		// DISTANCE.
		setParallaxDistance(400);
		add(new Lantern(DISTANCE, "lantern1"));
		add(new Lantern(DISTANCE, "lantern2"));
	}

	@Override
	protected void doStart() {
		// The wind model exists only from start; attach, detach and play rely on start having come
		// first.
		myWindModel = new DynamicWindModel();
		myWindModel.setStageModel(stageModel);
	}

	@Override
	protected void doDispose() {
		if (myWindModel != null) {
			myWindModel.dispose();
			myWindModel = null;
		}
	}

	@Override
	protected void doAttach() {
		// The lanterns read the force as they attach, after this part.
		updateWindForce();
		myWindModel.onChange.add(onWindChange);
		// Follows the part's play state, so the wind changes only while playing.
		myWindModel.setPlay(isPlay());
	}

	@Override
	protected void doDetach() {
		myWindModel.onChange.remove(onWindChange);
		myWindModel.setPlay(false);
	}

	@Override
	protected void doPlay(boolean value) {
		myWindModel.setPlay(value);
	}

	public float getLanternWindForce() {
		return myWindForce;
	}

	private void updateWindForce() {
		float speed = myWindModel.getSpeed();
		// Unknown wind does not move the lamps.
		myWindForce = Float.isNaN(speed) ? 0 : PhysicsUtil.computeWindForce(speed, WIND_K);
	}
}
