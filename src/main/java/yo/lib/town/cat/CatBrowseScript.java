/*
 * Drives a cat through walking and sitting. While walking, it runs a ProfileWalkScript sub-script
 * and counts down two timers: one periodically nudges the target speed, and the other eventually
 * asks the cat to slow to a stop and sit. Once the target speed has been cleared to NaN, the walk
 * is cancelled and a random sit pose is shown; the sit timer then turns the cat, swaps the pose or
 * resumes walking. A control-point listener finishes the script when the cat passes its left or
 * right bound, and a tap wakes the cat and sets it to top speed.
 */
package yo.lib.town.cat;

import rs.lib.Range;
import rs.lib.RsDirection;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.RandomUtil;
import rs.lib.util.RsUtil;

import yo.lib.town.creature.ArmatureBody;
import yo.lib.town.creature.CreatureScript;
import yo.lib.town.creature.ProfileWalkScript;

public class CatBrowseScript extends CreatureScript {
    private static final int IDLE = 0;
    private static final int WALK = 1;
    private static final int SIT = 2;

    /**
     * Creature x bounds. The script finishes only when the cat is past right while heading
     * positive, or past left while heading negative.
     */
    public float left;
    public float right;

    private static final float STOP_SPEED = 0.02f;
    private static final Range SIT_REQUEST_TIME_RANGE = new Range(1000, 60000);
    private static final Range SIT_TIME_RANGE = new Range(500, 15000);
    private static final Range SPEED_CHANGE_TIME_RANGE = new Range(1000, 15000);

    private int myState = IDLE;

    private ProfileWalkScript myWalkScript;

    /**
     * A value of -1 marks a timer as inactive. Times are in the same milliseconds as dt.
     */
    private float mySitRequestTimer = -1;
    private boolean mySitPending = false;
    private float mySitTimer = -1;
    private float mySpeedChangeTimer = -1;

    private EventListener onControlPoint = new EventListener() {
        @Override
        public void onEvent(Event e) {
            float directionSign = myCreature.getDirectionSign();
            if ((directionSign > 0 && myCreature.getX() > right) || (directionSign < 0 && myCreature.getX() < left)) {
                exited();
            }
        }
    };

    public CatBrowseScript (Cat creature) {
        super(creature);
    }

    protected void doStart () {
        myCreature.onControlPoint.add(onControlPoint);
        enterWalk();
    }

    protected void doFinish () {
        // The listener is removed here, so it must have been added in doStart for the add and
        // remove to pair up.
        if (myState == WALK) myState = IDLE;

        myCreature.onControlPoint.remove(onControlPoint);
    }

    final void exited() { finish(); }

    private void enterWalk() {
        myState = WALK;
        mySitPending = false;

        myWalkScript = new ProfileWalkScript(myCreature);
        // Resumes at the preferred speed, which is NaN until something sets it, for example a
        // previous sit request or a tap.
        myCreature.targetSpeed = myCreature.getPreferredSpeed();

        mySitRequestTimer = SIT_REQUEST_TIME_RANGE.randomise();
        mySpeedChangeTimer = SPEED_CHANGE_TIME_RANGE.randomise();

        runSubScript(myWalkScript);
    }

    protected void doTick (float dt) {
        if (myState == WALK) {

            if (mySitRequestTimer != -1) {

                mySitRequestTimer -= dt;
                // When the sit timer expires, the current speed is saved as the preferred speed
                // for the later walk, and the target drops to STOP_SPEED scaled, for example 0.02
                // * 0.5 = 0.01 at vectorScale 0.5.
                if (mySitRequestTimer < 0) {
                    mySitRequestTimer = -1;
                    mySitPending = true;
                    myCreature.setPreferredSpeed(myCreature.getSpeed());
                    myCreature.targetSpeed = STOP_SPEED * myCreature.vectorScale;
                }

            } else if (mySitPending) {
                // The sit begins only after targetSpeed reads NaN. This script never sets it to
                // NaN, so it waits for whatever drives the speed toward the target.
                if (Float.isNaN(myCreature.targetSpeed)) {
                    myWalkScript.cancel();
                    enterSit();
                }

            }

            // Random speed changes are paused while a sit is pending so they cannot overwrite the
            // stop target.
            if (!mySitPending) {

                mySpeedChangeTimer -= dt;
                if (mySpeedChangeTimer < 0) {
                    randomiseTargetSpeed();
                    mySpeedChangeTimer = RandomUtil.range(SPEED_CHANGE_TIME_RANGE);
                }

            }

        } else if (myState == SIT) {

            if (mySitTimer != -1) {

                mySitTimer -= dt;
                if (mySitTimer < 0) {
                    mySitTimer = -1;
                    // Each expiry: 10% turn around, 0.9 × 0.2 = 18% swap between SitUp and
                    // SitDown, and the remaining 72% stand up and walk. The first two branches
                    // restart the sit timer.
                    if (Math.random() < 0.1f) {
                        myCreature.setDirection(RsDirection.getOpposite(myCreature.getDirection()));
                        mySitTimer = SIT_TIME_RANGE.randomise();
                    } else if (Math.random() < 0.2f) {

                        ArmatureBody body = myCreature.getBody();
                        String currentArmatureName = body.getCurrentArmature().name;
                        body.selectArmature(RsUtil.equal(currentArmatureName, CatBody.SITDOWN) ? CatBody.SITUP : CatBody.SITDOWN);
                        mySitTimer = SIT_TIME_RANGE.randomise();
                    } else {
                        enterWalk();
                    }
                }

            }

        }
    }

    /**
     * Steps the speed by one eighth of the cat's speed range, (0.12 - 0.02) / 8 = 0.0125, scaled
     * by vectorScale, in a direction chosen by a coin flip, then clamps the result to the scaled
     * range. For example, at vectorScale 0.5 and speed 0.03, the target becomes 0.03625 or
     * 0.02375, always kept within 0.01 to 0.06.
     */
    private void randomiseTargetSpeed () {
        float speedIncrement = (Cat.SPEED_RANGE.getEnd() - Cat.SPEED_RANGE.getStart()) / 8;

        boolean speedUp = myCreature.getSpeed() - .04f * myCreature.vectorScale < 0;
        boolean changeUp = (Math.random() < 0.5f);
        boolean doDecrement = (speedUp == changeUp);

        float newTargetSpeed = myCreature.getSpeed() + ((doDecrement ? -speedIncrement : speedIncrement) * myCreature.vectorScale);
        float minSpeed = Cat.SPEED_RANGE.getStart() * myCreature.vectorScale;
        float maxSpeed = Cat.SPEED_RANGE.getEnd() * myCreature.vectorScale;
        myCreature.targetSpeed = Math.min(maxSpeed, Math.max(minSpeed, newTargetSpeed));
    }

    private void enterSit() {
        myState = SIT;
        myCreature.getBody().setAnimationName(ArmatureBody.DEFAULT_ANIMATION);
        myCreature.getBody().selectArmature((Math.random() < 0.5) ? CatBody.SITUP : CatBody.SITDOWN);
        mySitTimer = SIT_TIME_RANGE.randomise();
    }

    /**
     * A tap ends a sit by re-entering walk, then sets preferred, target and actual speed all to
     * the scaled maximum, so the cat dashes at once instead of accelerating.
     */
    public void tapped() {
        if  (myState == SIT) enterWalk();
        float newSpeed = Cat.SPEED_RANGE.getEnd() * myCreature.vectorScale;
        myCreature.setPreferredSpeed(newSpeed);
        myCreature.targetSpeed = newSpeed;
        myCreature.setSpeed(newSpeed);
    }
}
