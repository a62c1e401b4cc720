package rs.lib.physics;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.util.Timer;

/**
 * A display object on a spring that tilts it round its pivot. Each step the angle is pulled
 * back by tensionK * angle and pushed by the force, and the speed is multiplied by the drag
 * factor, so it sways and settles at force / tensionK. Runs on its own timer from creation until
 * paused or disposed.
 */
public class VerticalStick {
    /**
     * About 30 steps a second; each step advances 0.033 s, however late the tick comes.
     */
    private static final long STEP_MS = 33;

    private DisplayObject mySprite;
    private String myName;
    private float myTensionK = 1;
    private float mySpeedDragFactor = 1;
    private float myForce = 0;
    private float myAngle = 0;
    private float mySpeed = 0;
    private Timer myTimer;

    private EventListener tick = new EventListener() {
        @Override
        public void onEvent(Event e) {
            step(STEP_MS / 1000f);
        }
    };

    public VerticalStick(DisplayObject sprite) {
        mySprite = sprite;
        myTimer = new Timer(STEP_MS);
        myTimer.onTick.add(tick);
        myTimer.start();
    }

    public void dispose() {
        // Stopped before the sprite is dropped, so no later tick reaches a null sprite.
        myTimer.stop();
        myTimer.onTick.remove(tick);
        mySprite = null;
    }

    final void step(float dt) {
        // At rest the pull cancels the force: force 0.75 with tensionK 1.5 settles at 0.5 rad.
        float acceleration = myForce - myTensionK * myAngle;
        // The speed is updated first and the angle moves by the new speed. A drag factor of 1
        // never damps; 0.9 takes 10% of the speed each step.
        mySpeed = (mySpeed + acceleration * dt) * mySpeedDragFactor;
        myAngle += mySpeed * dt;
        mySprite.setRotation(myAngle);
    }

    public void setPlay(boolean value) {
        // Asking for the state it is already in does nothing.
        if (value == myTimer.isRunning()) return;
        if (value) {
            myTimer.start();
        } else {
            myTimer.stop();
        }
    }

    /**
     * Stops the swing and stands the sprite upright.
     */
    public void reset() {
        // The timer keeps running, so a nonzero force starts the sway again.
        myAngle = 0;
        mySpeed = 0;
        mySprite.setRotation(0);
    }

    public void setForce(float value) {
        myForce = value;
    }

    public void setTensionK(float value) {
        myTensionK = value;
    }

    public void setSpeedDragFactor(float value) {
        mySpeedDragFactor = value;
    }

    public void setSprite(DisplayObject sprite) {
        mySprite = sprite;
    }

    public DisplayObject getSprite() {
        return mySprite;
    }

    public void setName(String name) {
        myName = name;
    }
}
