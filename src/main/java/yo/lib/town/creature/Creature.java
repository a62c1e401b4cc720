/*
 * A landscape actor for street life whose movement, animation rate, lighting and tap sound follow
 * its speed, scale and depth. The context supplies its street life, projector and landscape. While
 * it is on stage, it listens for stage-model changes to refresh its lighting, and for taps that
 * subclasses handle in doTap. Speed changes feed the body's animation time scale and the actor's x
 * and z speeds. On exit, it either disposes itself or signals listeners.
 */
package yo.lib.town.creature;

import rs.lib.D;
import rs.lib.actor.Actor2dEvent;
import rs.lib.display.TapListener;
import rs.lib.display.TapListener.Handler;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.sound.RsSoundPool;
import rs.lib.util.RandomUtil;

import yo.lib.model.weather.model.Weather;
import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.street.StreetLife;

public class Creature extends LandscapeActor {
    public static final String EVENT_EXIT = "exit";

    public float vectorScale;
    protected ArmatureBody myBody;
    public String [] tapSoundNames;
    protected StreetLife myStreetLife;
    protected Weather myTestWeather;

    public Signal onExit = new Signal();

    public boolean profileProjection = false;
    public boolean autoDisposeOnExit = false;

    /**
     * Current movement speed. Changing it through setSpeed rescales the body animation, and xSpeed
     * and zSpeed are recomputed only by their update methods.
     */
    protected float mySpeed = 1;

    /**
     * NaN means no preferred speed has been recorded yet.
     */
    private float myPreferredSpeed = Float.NaN;

    /**
     * NaN means no target is set. Scripts use NaN as the signal that a target has been reached or
     * cleared.
     */
    public float targetSpeed = Float.NaN;

    public float acceleration = Float.NaN;

    public float animationXSpeed = 1;
    public float animationZSpeed = 1;

    protected float myIdentityScale = 1;
    protected static int ourNameCounter = 0;
    public float tapVolumeFactor = .1f;
    protected Point myTempPoint = new Point();
    private TapListener myTapListener = new TapListener();

    /**
     * A street life supplies the projector and landscape. An explicit context landscape, applied
     * afterwards, overrides the street's one.
     */
    public Creature (CreatureContext context) {
        super(null, new DisplayObjectContainer());
        setInteractive(true);

        if (context.streetLife != null) {
            myStreetLife = context.streetLife;
            projector = myStreetLife.projector;
            setLandscape(myStreetLife.getLandscape());
        }

        if (context.landscape != null) setLandscape(context.landscape);

        if (context.weather != null) myTestWeather = context.weather;

        setZOrderUpdateEnabled(true);
    }

    /**
     * Detaches from the parent, cancels a running script and disposes the body. The base disposal
     * runs only when a body was present.
     */
    protected void doDispose() {
        if (isDisposed()) {
            D.severe("Creature.dispose(), already disposed, skipped");
            return;
        }

        if (parent != null) {
            parent.removeChild(this);
        }

        if (myScript != null) {
            if (myScript.isRunning()) myScript.cancel();
            myScript = null;
        }

        if (myBody == null) {
            D.severe("myBody is null unexpectedly");
        } else {
            myBody.dispose();
            myBody = null;
            super.doDispose();
        }
    }

    /**
     * Stage-change and tap listeners are registered here and removed in doRemoved, so they exist
     * only while the creature is on stage.
     */
    protected void doAdded () {
        super.doAdded();
        if (myLandscape != null) myLandscape.getStageModel().onChange.add(handleStageModelChange);
        autoSizeAndHitArea();
        myTapListener.add(this, onTap);
        updateLight();
    }

    protected void doRemoved () {
        if (myLandscape != null) myLandscape.getStageModel().onChange.remove(handleStageModelChange);
        myTapListener.remove();
        super.doRemoved();
    }

    private Handler onTap = new Handler() {
        @Override
        public void handle (RsMotionEvent e) {
            doTap(e);
        }
    };

    protected void doTap(RsMotionEvent e) {
    }

    private EventListener handleStageModelChange = new EventListener() {
        @Override
        public void onEvent(Event e) {
            onStageModelChange((DeltaEvent) e);
        }
    };

    protected void onStageModelChange(DeltaEvent e) {
        if (isDisposed()) return;
        YoStageModelDelta delta = (YoStageModelDelta)e.delta;
        // Only deltas touching everything or the light trigger a lighting refresh.
        if (delta.all || delta.light) updateLight();
    }

    public void setBody (ArmatureBody value) {
        myBody = value;
    }

    public ArmatureBody getBody () {
        return myBody;
    }

    public void setSpeed(float value) {
        if (mySpeed != value) {
            mySpeed = value;
            updateTimeScale();
        }
    }

    public float getSpeed() {
        return mySpeed;
    }

    public void setDirection(int value) {
        super.setDirection(value);
        updateZSpeed();
    }

    public void setPreferredSpeed(float value) {
        if (myPreferredSpeed != value) {
            myPreferredSpeed = value;
        }
    }

    public float getPreferredSpeed () {
        return myPreferredSpeed;
    }

    private void updateTimeScale () {
        // Animation rate follows ground speed relative to the on-screen size. For example, speed
        // 0.04, animationXSpeed 1, scale 0.5 and D.slowFactor 1 give a time scale of 0.08.
        float timeScale = mySpeed * animationXSpeed / Math.abs(getScale()) / D.slowFactor;
        myBody.setTimeScale(timeScale);
    }

    /**
     * Scale changes alter the x speed, z speed and animation rate, so all three are recomputed.
     */
    public void setScale(float value) {
        super.setScale(value);
        updateXSpeed();
        updateZSpeed();
        updateTimeScale();
    }

    public void setIdentityScale(float value) {
        if (myIdentityScale != value) {
            myIdentityScale = value;
            setScale(myIdentityScale);
        }
    }

    public float getIdentityScale() {
        return myIdentityScale;
    }

    public void updateXSpeed() {
        xSpeed = getSpeed() * getZScale() * getDirectionSign();
    }

    public void updateZSpeed () {
        zSpeed = getSpeed() * animationXSpeed / animationZSpeed * getDirectionSign();
    }

    protected void updateLight () {
        if (myLandscape == null) return;

        // Converts depth to metres via pixelsPerMeter, so the stage model can pick the colour
        // transform for that distance.
        float pixelZ = getZ() / myLandscape.pixelsPerMeter;
        float[] transform = myBody.display.requestColorTransform();
        myLandscape.getStageModel().findColorTransform(transform, pixelZ);
        myBody.display.applyColorTransform();
    }

    public void exited() {
        // With autoDisposeOnExit set, the creature disposes itself and no exit event is sent.
        if (autoDisposeOnExit) {
            dispose();
        } else {
            Actor2dEvent e = new Actor2dEvent(EVENT_EXIT, this);
            onExit.dispatch(e);
        }
    }

    public StreetLife getStreetLife() { return myStreetLife; }

    protected void makeTapSound () {
        if (myLandscape == null) return;

        RsSoundPool soundPool = myLandscape.getYoStage().getSoundPool();
        if (soundPool == null || tapSoundNames == null) return;

        RsSoundPool.Sound sound = soundPool.requestSound("yolib/" + RandomUtil.arrayValue(tapSoundNames));
        // Maps screen x to a stereo pan: 0 gives -1, half the width gives 0, and the full width
        // gives 1, clamped below.
        float pan = (getScreenX() / myLandscape.getWidth()) * 2 - 1;
        float vol = tapVolumeFactor*4;

            // Volume falls with the square of depth relative to identityVolumeZ. For example,
            // identityVolumeZ 10 and myZ 20 give 0.25, so the base volume 0.4 becomes 0.1.
            if (myStreetLife != null && !Float.isNaN(myStreetLife.identityVolumeZ)) {
                float v0 = myStreetLife.identityVolumeZ;
                float dist = v0*v0/(myZ*myZ);
                vol *= dist;
            }

        sound.pan = Math.min(1, Math.max(-1, pan));
        sound.volume = Math.min(1, Math.max(0, vol));
        sound.start();
    }
}
