/*
 * Spawns cats that walk along one of the pedestrian streets and are disposed of when their browse
 * script ends. At start, zero to three cats may already be on a street. Later cats enter from
 * either end at random delays of 5 to 240 seconds.
 */
package yo.lib.town.street;

import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.display.DisplayUtil;
import rs.lib.pixi.Point;
import rs.lib.script.Script;

import yo.lib.town.cat.Cat;
import yo.lib.town.cat.CatBody;
import yo.lib.town.cat.CatBrowseScript;
import yo.lib.town.man.ClassicCreatureFactory;

public class CatsController extends AbstractStreetSpawnController {
	private static final Range DELAY_DEMO_RANGE = new Range(5*1000, 5*1000);
	private static final Range DELAY_RANGE = new Range(5*1000, 240*1000);
	
	private Point myTempPoint = new Point();
	
	public CatsController(StreetLife streetLife) {
		super(streetLife);
		myDelayRange = DELAY_RANGE;
	}

	@Override
	protected void saturate() {
		float r = (float) Math.random();
		int count = 0;
		// Thresholds on a single draw: r below 0.3 gives one cat (about 25%), below 0.05 gives
		// two, and below 0.0001 gives three.
		if(r < 0.3)
			count++;
		if(r < 0.05)
			count++;
		if(r < 0.0001)
			count++;
		
		if(DELAY_RANGE == DELAY_DEMO_RANGE)
			count = 6;

		for(int i = 0; i < count; i++) {
			spawn(false);
		}
	}

	@Override
	public void spawn(boolean snapToLeft) {
		final StreetLife myHost = this.myHost;
		final Cat cat = (Cat)ClassicCreatureFactory.create(myHost.getCreatureContext(), "cat");
		float vectorScale = myHost.getLandscape().getVectorScale() * 0.50f;
		cat.vectorScale = vectorScale;
		// The animation speed is inversely proportional to the scale, so a smaller cat moves its
		// legs faster.
		cat.animationXSpeed = 20.0f / vectorScale;
		float speed = 40 / 1000f * cat.vectorScale;
		cat.setPreferredSpeed(speed);
		cat.setSpeed(speed);
		cat.acceleration = cat.vectorScale * 2.0e-4f;
		
		cat.randomise();
		
		// Only streets listed in manStreetIndices are candidates. The random index picks one of
		// them.
		int i = (int) (Math.random() * myHost.manStreetIndices.size());
		int streetIndex = myHost.manStreetIndices.get(i);
		Street street = myHost.streets.get(streetIndex);
		
		cat.setDirection(2);
		
		CatBody catBody = cat.getCatBody();
		catBody.selectArmature("Profile");
		// The depth is drawn uniformly between the street's two z bounds.
		float z = (float)(street.z2 + (street.z1 - street.z2) * Math.random());
		cat.setZ(z);
		
		// The size is measured from the Profile armature chosen above and scaled to the cat, so
		// the walk bounds clear its whole body.
		DisplayUtil.findSize(catBody.display, myTempPoint);
		cat.setWidth(myTempPoint.x * cat.getScale());
		cat.setHeight(myTempPoint.y * cat.getScale());
		CatBrowseScript script = new CatBrowseScript(cat);
		// The walk bounds extend one cat width past each street end, so an entering or leaving cat
		// is fully out of view.
		script.left = street.x1 - cat.getWidth();
		script.right = street.x2 + cat.getWidth();
		
		if(snapToLeft) {
			cat.setX(script.left);
			// A cat enters from the left facing direction 2 half the time; otherwise it enters
			// from the right, turned to face the other way.
			if(Math.random() < 0.5) {
				cat.setX(script.right);
				cat.setDirection(RsDirection.getOpposite(cat.getDirection()));
			}
		}
		else {
			float x = (float)(street.x1 + (street.x2 - street.x1) * Math.random());
			cat.setX(x);
			if(Math.random() < 0.5)
				cat.setDirection(1);
		}
		
		script.onFinishCallback = new Script.Callback() {

			@Override
			public void onEvent(Script script) {
				// A cancelled script leaves the cat in place. Only a normal finish removes the
				// cat, if it is still attached, and disposes of it.
				if(script.isCancelled()) return;
				if(myHost.isChild(cat)) myHost.removeActor(cat);
				cat.dispose();
			}
		};
		
		myHost.addActor(cat);
		cat.runScript(script);
	}
}
