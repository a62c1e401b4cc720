/*
 * Shows a snowman in winter while the new year monitor allows it, building it up piece by piece
 * through December and animating its eyes with blinks. Content comes from the "stage/snowman"
 * sprite tree. doCreateContent wires up a blink timer, a local-time sleep monitor and the snowman
 * visibility signal, and doBeforeRemoveContent unwires them. The monitor's "sleep" and "wake"
 * events at 20 and 9 drive updateEyes and validatePlay. Each blink tick schedules the next one
 * with a random delay.
 */
package yo.lib.stage.landscape.parts;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.D;
import rs.lib.display.MovieClipPlayer;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.texture.SpriteTree;
import rs.lib.time.LocalTimeMonitor;
import rs.lib.time.LocalTimeMonitorEvent;
import rs.lib.time.TimeUtil;
import rs.lib.util.RandomUtil;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.model.YoStageModelDelta;

public class SnowmanPart extends SpriteTreePart
{

    public static boolean DEBUG = false;
    MovieClipPlayer myLeftEyePlayer;
    MovieClipPlayer myRightEyePlayer;
    private LocalTimeMonitor mySleepMonitor;

    public SnowmanPart(String name)
    {
        this(name, null);
    }

    public SnowmanPart(String name, String extension)
    {
        super("stage/snowman", name, extension);
        // Each tick schedules the next tick and then restarts both eye clips from frame 0, so
        // blinking repeats at a random delay of 1500 to 4000 while the timer runs.
        tickBlink = new EventListener() {

            public void onEvent(Event event)
            {
                scheduleNextBlink();
                myLeftEyePlayer.gotoAndPlay(0);
                myRightEyePlayer.gotoAndPlay(0);
            }

        }
;
        onSleepChange = new EventListener() {

            public void onEvent(Event event)
            {
                updateEyes();
                validatePlay();
            }

        }
;
        onSnowmanVisibleChange = new EventListener() {

            public void onEvent(Event event)
            {
                update();
            }

        }
;
        // A distance of 20 selects the color transform that updateLight applies through
        // myDistance.
        setDistance(20F);
    }

    protected void doDispose()
    {
        // The monitor and the players exist only after doCreateContent has run, hence the null
        // checks.
        if(mySleepMonitor != null)
        {
            mySleepMonitor.dispose();
            mySleepMonitor = null;
        }
        if(myLeftEyePlayer != null)
        {
            myLeftEyePlayer.dispose();
            myLeftEyePlayer = null;
        }
        if(myRightEyePlayer != null)
        {
            myRightEyePlayer.dispose();
            myRightEyePlayer = null;
        }
        super.doDispose();
    }

    protected void doPlay(boolean value)
    {
        validatePlay();
    }

    protected void doStageModelChange(YoStageModelDelta delta)
    {
        // A day change can switch season or visibility, so content is re-evaluated before
        // relighting; a light-only change just relights existing content.
        if(delta.all || delta.day)
        {
            updateContent();
            updateLight();
            return;
        }
        if(myContent != null && delta.light)
        {
            updateLight();
        }
    }

    protected boolean doNeedContent()
    {
        // All three conditions must hold: the part is attached, the season is winter, and the new
        // year monitor shows the snowman. updateContent adds or removes content when this result
        // flips.
        return isAttached() && stageModel.getDay().getSeasonId().equals(SeasonMap.SEASON_WINTER) && stageModel.newYearMonitor.getShowSnoman();
    }

    protected DisplayObjectContainer doCreateContent(SpriteTree tree)
    {
        DisplayObjectContainer result = null;
        tree.getBaseTexture().filtering = 2;
        result = (DisplayObjectContainer)tree.buildDobForKey("Snowman");
        if(result == null)
        {
            return null;
        }
        // The monitor follows the stage moment; its state reads "sleep" after the event at 20 and
        // "wake" after the event at 9.
        mySleepMonitor = new LocalTimeMonitor(stageModel.moment);
        ArrayList<LocalTimeMonitorEvent> events = new ArrayList<LocalTimeMonitorEvent>();
        events.add(new LocalTimeMonitorEvent(20F, "sleep"));
        events.add(new LocalTimeMonitorEvent(9F, "wake"));
        mySleepMonitor.setEvents(events);
        stageModel.newYearMonitor.onSnowmanVisibleChange.add(onSnowmanVisibleChange);
        result.setScaleX(scale);
        result.setScaleY(scale);
        myBlinkTimer.onTick.add(tickBlink);
        mySleepMonitor.onEvent.add(onSleepChange);
        DisplayObjectContainer head = (DisplayObjectContainer)result.getChildByName("head");
        MovieClip eyeLeft = (MovieClip)head.getChildByName("leftEye");
        MovieClip eyeRight = (MovieClip)head.getChildByName("rightEye");
        // Players are created only when the left eye clip exists, and the right one is taken
        // alongside it. Eyes play at 30 divided by D.slowFactor, so a factor of 2 gives 15 fps.
        if(eyeLeft != null)
        {
            int fps = (int)(30F / D.slowFactor);
            myLeftEyePlayer = new MovieClipPlayer(eyeLeft);
            myLeftEyePlayer.setFps(fps);
            myRightEyePlayer = new MovieClipPlayer(eyeRight);
            myRightEyePlayer.setFps(fps);
        }
        return result;
    }

    protected void doAfterAddContent()
    {
        update();
    }

    protected void doBeforeRemoveContent()
    {
        myBlinkTimer.onTick.remove(tickBlink);
        myBlinkTimer.stop();
        mySleepMonitor.onEvent.remove(onSleepChange);
        stageModel.newYearMonitor.onSnowmanVisibleChange.remove(onSnowmanVisibleChange);
    }

    final void scheduleNextBlink()
    {
        // The delay is drawn from 1500 to 4000; the reset makes the new delay count from now.
        long delay = (long)RandomUtil.range2(1500F, 4000F);
        myBlinkTimer.setDelay(delay);
        myBlinkTimer.reset();
        myBlinkTimer.start();
    }

    private void update()
    {
        if(myContent != null)
        {
            updateFrame();
            updateLight();
            validatePlay();
        }
    }

    private void updateFrame()
    {
        // The default of 7 shows the complete snowman outside December. In December the frame is
        // the day delta from the 18th plus one, and it is clamped below, so a delta of 10 gives
        // 11, which is then clamped to 7.
        int frame = 7;
        Date date = stageModel.moment.createLocalDate();
        if(date.getMonth() + 1 == 12)
        {
            Date xmas = new Date();
            xmas.setMonth(11);
            xmas.setDate(24);
            if(DEBUG)
            {
                xmas = new Date();
                xmas.setMonth(11);
                xmas.setDate(24);
            }
            Date startDate = TimeUtil.clone(xmas);
            startDate.setDate(xmas.getDate() - 6);
            frame = (int)(TimeUtil.getDayDelta(date, startDate) + 1L);
        }
        frame = Math.min(7, Math.max(1, frame));
        D.p((new StringBuilder()).append("frame=").append(frame).toString());
        // Each higher frame reveals more parts: button2 at 2, head and button1 at 3, button3 at 4,
        // eyes, smile and hands at 5, nose at 6, hat at 7.
        DisplayObjectContainer head = (DisplayObjectContainer)myContent.getChildByName("head");
        myContent.getChildByName("button2").setVisible(frame >= 2);
        head.setVisible(frame >= 3);
        myContent.getChildByName("button1").setVisible(frame >= 3);
        myContent.getChildByName("button3").setVisible(frame >= 4);
        head.getChildByName("leftEye").setVisible(frame >= 5);
        head.getChildByName("rightEye").setVisible(frame >= 5);
        head.getChildByName("smile").setVisible(frame >= 5);
        myContent.getChildByName("leftHand").setVisible(frame >= 5);
        myContent.getChildByName("rightHand").setVisible(frame >= 5);
        head.getChildByName("nose").setVisible(frame >= 6);
        myContent.getChildByName("hat").setVisible(frame >= 7);
        updateEyes();
    }

    final void updateEyes()
    {
        // While asleep, both eye clips stop on frame 11 and blinking halts; while awake, they
        // return to their start frame and the timer restarts. Without eye players, blinking is
        // simply stopped.
        boolean sleep = RsUtil.equal(mySleepMonitor.getState(), "sleep");
        if(myLeftEyePlayer == null)
        {
            myBlinkTimer.stop();
        } else
        if(sleep)
        {
            myLeftEyePlayer.getMc().gotoAndStop(11);
            myLeftEyePlayer.setPlay(false);
            myRightEyePlayer.getMc().gotoAndStop(11);
            myRightEyePlayer.setPlay(false);
            myBlinkTimer.stop();
        } else
        {
            myLeftEyePlayer.gotoStartFrame();
            myRightEyePlayer.gotoStartFrame();
            if(!myBlinkTimer.isRunning())
            {
                myBlinkTimer.start();
            }
        }
    }

    private void updateLight()
    {
        if(myContent != null)
        {
            setDistanceColorTransform(myContent, myDistance, "snow");
        }
    }

    private void validatePlay()
    {
        if(myContent != null)
        {
            boolean sleep = RsUtil.equal(mySleepMonitor.getState(), "sleep");
            // Blinking runs only while the part is playing and the monitor is not in "sleep".
            boolean play = isPlay() && myContent != null && !sleep;
            if(play)
            {
                myBlinkTimer.start();
            } else
            {
                myBlinkTimer.stop();
            }
        }
    }

    private EventListener tickBlink;
    private EventListener onSleepChange;
    private EventListener onSnowmanVisibleChange;
    public float scale = 1.0F;
    /**
     * Starts with a 1000 delay until scheduleNextBlink replaces it with a random one.
     */
    private Timer myBlinkTimer = new Timer(1000L, 1);

}
