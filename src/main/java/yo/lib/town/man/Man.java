package yo.lib.town.man;

import rs.lib.pixi.RsMotionEvent;
import rs.lib.script.Script;
import rs.lib.util.RandomUtil;

import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;
import yo.lib.town.street.EntranceLocation;
import yo.lib.town.street.StreetLocation;

/**
 * A person of the town. Walks sideways in profile along the streets and away from or toward the
 * viewer (directions 3 and 4) into doorways and avenues, at a speed that fits the size. A man is
 * outside while he is on the street, and inside while he stands in a doorway, where he keeps his
 * place among the door's leaves.
 */
public class Man extends Creature {
	public float age = 30;
	/**
	 * Whether randomise() may make the man a head taller than the others.
	 */
	public boolean canBeBig = true;
	public int role = 0;
	/**
	 * Where the man was last placed.
	 */
	public StreetLocation streetLocation;

	private boolean myIsBigThreat = false;

	public Man(CreatureContext context) {
		super(context);
		// Each new man takes the next number, so names differ.
		name = "man-" + ourNameCounter++;
		tapSoundNames = new String[] {"man_gasp-01", "man_gasp-02"};
	}

	@Override
	public void tick(float dt) {
		// A disposed man neither animates nor moves.
		if (isDisposed()) return;
		// The armature advances in seconds.
		if (myBody.isPlay()) myBody.advanceTime(dt / 1000);
		super.tick(dt);
	}

	@Override
	protected void doTap(RsMotionEvent e) {
		makeTapSound();
	}

	/**
	 * Away from the viewer (3) the depth grows, toward the viewer (4) it falls.
	 */
	@Override
	public float getDirectionSign() {
		int direction = getDirection();
		if (direction == 3) return 1;
		if (direction == 4) return -1;
		return super.getDirectionSign();
	}

	public ManBody getManBody() {
		return (ManBody) myBody;
	}

	public Script getScript() {
		return myScript;
	}

	/**
	 * Dresses the man and gives him his size and pace; the subclasses set the animation speeds
	 * first. Walking speed grows with the size.
	 */
	public void randomise() {
		getManBody().randomise();
		float scale = getIdentityScale() * RandomUtil.range2(0.92f, 1.08f);
		// When canBeBig allows it, one man in ten is a further 15% taller.
		if (canBeBig && Math.random() < 0.1) scale *= 1.15f;
		setIdentityScale(scale);
		// The speed is proportional to the size, so a man 15% taller walks 15% faster. The
		// preferred and current speeds start equal.
		float speed = RandomUtil.range2(0.055f, 0.075f) * vectorScale * scale;
		setPreferredSpeed(speed);
		setSpeed(speed);
	}

	/**
	 * Puts the man at the location: an entrance takes him in itself, on a street he stands in
	 * profile at its x and depth, facing its direction.
	 */
	public void selectStreetLocation(StreetLocation location) {
		streetLocation = location;
		if (location instanceof EntranceLocation) {
			((EntranceLocation) location).add(this);
			return;
		}
		getManBody().selectArmature("Profile");
		// Direction 0 keeps the direction he already has.
		if (location.direction != 0) setDirection(location.direction);
		setX(location.x);
		setZ(location.z);
		// He is added only once, so placing a man again does not add him twice.
		if (!myStreetLife.isChild(this)) myStreetLife.addActor(this);
	}

	/**
	 * Marks the man as off the open street: in a doorway, at a cafe table or deep in an avenue.
	 */
	public void setBigThreat(boolean value) {
		myIsBigThreat = value;
	}

	public boolean isBigThreat() {
		return myIsBigThreat;
	}

	/**
	 * Outside, the man keeps his place among the street's actors by depth; inside a doorway his
	 * place among the door's parts is left as the door gives it.
	 */
	public void setOutside(boolean value) {
		setZOrderUpdateEnabled(value);
	}

	public void setScreenY(float value) {
		setY(value);
	}

	/**
	 * Places the display at a point of its parent, whatever the depth.
	 */
	public void setDobX(float value) {
		setX(value);
	}

	public void setDobY(float value) {
		setY(value);
	}
}
