/*
 * A street creature drawn as a recoloured cat armature. The constructor gives it a unique name
 * from the shared counter, builds a CatBody from the "cat" armature factory and sets its tap
 * sound. Each tick advances the armature animation before the base creature tick runs. A tap plays
 * the sound and forwards to the running browse script.
 */
package yo.lib.town.cat;

import alroRel.ArmatureFactory;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.pixi.RsMotionEvent;

import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;

public class Cat extends Creature {
    public static final Range SPEED_RANGE = new Range(0.02f, 0.12f);

    public static final float REGULAR_SPEED = .04f;
    public static final float ACCELERATION = 0.0002f;
    public static final float ANIMATION_SPEED = 20;
    public static final float VECTOR_SCALE = 0.5f;

    public Cat (CreatureContext context) {
        super(context);
        name = "cat-" + ourNameCounter++;
        ArmatureFactory armatureFactory = context.getArmatureFactoryCollection().requestArmatureFactory("cat");
        myBody = new CatBody(this, armatureFactory);
        tapSoundNames = new String [] {"cat-01"};
    }

    protected void doDispose() {
        super.doDispose();
    }

    public void tick (float dt) {
        if (isDisposed()) return;
        float seconds = dt / 1000;
        // dt arrives in milliseconds while the armature takes seconds, and the armature only
        // advances while it is playing.
        if (myBody.isPlay()) myBody.advanceTime(seconds);
        super.tick(dt);
    }

    @Override
    protected void doTap(RsMotionEvent e) {
        makeTapSound();
        // Taps change behaviour only when a CatBrowseScript is running; with any other script the
        // tap is logged and otherwise ignored.
        if (myScript instanceof CatBrowseScript) {
            ((CatBrowseScript)myScript).tapped();
        } else {
            D.severe("Cat.onMouseDown() Not a browse script");
        }
    }

    public CatBody getCatBody () {
        return (CatBody)myBody;
    }

    public void randomise () {
        getCatBody().randomise();
    }

}
