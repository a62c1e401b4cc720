/*
 * Turns the last moments of a touch drag into a fling speed that decays over time, and reports
 * each frame's movement through onStep. touchBegin opens a fresh drag queue, and touchDrag appends
 * the movement and elapsed time since the previous sample. start derives the launch speed from
 * recent samples and runs a 16 ms timer until the speed decays to zero. Listeners read getStepX
 * while onStep is dispatched.
 */
package rs.lib.ui;

import android.view.MotionEvent;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.Point;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

public class InertiaScrollHelper {
    /**
     * Each tick measures the real time elapsed since the last tick and moves by speed times that
     * time. Example: a speed of 1000 over 0.016 s gives a step of 16, and the speed then drops by
     * 5000 * 0.016 = 80 to 920.
     */
    private EventListener tick = new EventListener() {
        public void onEvent(Event event) {
            long now = System.currentTimeMillis();
            float dt = (float)(now - myLastScrollMs) / 1000.0F;
            myLastScrollMs = now;
            myStepX = myInertiaVx * dt;

            // Dispatching before the speed decays means the first step uses the full launch speed.
            onStep.dispatch(null);

            if (myInertiaVx > 0.0F) {
                // The clamp caps the speed at 5000 in magnitude and stops it at zero instead of
                // reversing direction.
                myInertiaVx = RsUtil.clamp(myInertiaVx - 5000.0F * dt, 0.0F, 5000.0F);
            } else {
                myInertiaVx = RsUtil.clamp(myInertiaVx + 5000.0F * dt, -5000.0F, 0.0F);
            }

            // The clamp makes the speed land on exactly zero, so the timer always stops.
            if (myInertiaVx == 0.0F) {
                myInertiaTimer.stop();
            }

        }
    };

    public Signal onStep = new Signal();
    float myInertiaVx = 0.0F;
    private float myStepX = 0.0F;

    long myLastScrollMs = -1;
    private String myOrientation = "horizontal";
    private boolean myIsHorizontal = true;
    Timer myInertiaTimer = new Timer(16L);
    private ArrayList<Drag> myDragQueue;

    public void dispose() {
        myInertiaTimer.onTick.remove(tick);
        myInertiaTimer.stop();
        myInertiaTimer = null;
    }

    public InertiaScrollHelper() {
        this.myInertiaTimer.onTick.add(tick);
    }

    public void touchBegin(MotionEvent event) {
        myDragQueue = new ArrayList();
        // point.x always holds the coordinate along the scroll axis, so in vertical mode the two
        // coordinates are swapped.
        Point point = new Point(myIsHorizontal ? event.getX() : event.getY(), myIsHorizontal ? event.getY() : event.getX());
        long l = System.currentTimeMillis();
        myDragQueue.add(new Drag(l, point));
    }

    /**
     * Ignored until touchBegin has created the queue.
     */
    public void touchDrag(MotionEvent event) {
        if (myDragQueue != null) {
            long l = System.currentTimeMillis();
            Point point = new Point(myIsHorizontal ? event.getX() : event.getY(), myIsHorizontal ? event.getY() : event.getX());
            Drag drag = new Drag(l, point);
            Drag prevDrag = myDragQueue.get(myDragQueue.size() - 1);
            if (prevDrag != null) {
                // Each sample stores its movement and milliseconds relative to the previous
                // sample, so summing them gives the totals over a time window.
                drag.dx = point.x - prevDrag.point.x;
                drag.dt = l - prevDrag.ms;
                myDragQueue.add(drag);
            }
        }

    }

    /**
     * Expects touchBegin to have run first, which start checks. Example: samples totalling dx 60
     * over 30 ms give a ratio of 2, which is squared and halved to 2.0 with its sign kept, while
     * dx 120 over the same 30 ms gives 8.
     */
    public float findSwipeVx() {
        float vx = 0.0F;
        long dx = 0L;
        long dt = 0L;
        long now = System.currentTimeMillis();

        // only drags from the last 150 ms count towards the swipe speed
        while (myDragQueue.size() != 0 && now - myDragQueue.get(0).ms >= 150L) {
            myDragQueue.remove(0);
        }

        if (myDragQueue.size() != 0) {
            for (int i = 0; i < myDragQueue.size(); ++i) {
                Drag drag = myDragQueue.get(i);
                dx += drag.dx;
                dt += drag.dt;
            }

            // Samples spanning less than 20 ms give a speed of 0.
            if (dt >= 20L) {
                vx = (float) dx / dt;
                // The sign restores the direction that squaring removes.
                float sign = vx > 0.0F ? 1.0F : -1.0F;
                vx = sign * (vx * vx / 2.0F);
            }
        } else {
            vx = 0.0F;
        }

        return vx;
    }

    /**
     * Does nothing before the first touchBegin. myLastScrollMs is reset so the first tick measures
     * from this moment.
     */
    public void start() {
        if (myDragQueue != null) {
            myInertiaVx = findSwipeVx();
            myLastScrollMs = System.currentTimeMillis();
            myInertiaTimer.start();
        }

    }

    public float getStepX() {
        return myStepX;
    }

    /**
     * Zeroing the speed as well as stopping the timer keeps a later start from carrying over the
     * old speed.
     */
    public void stop() {
        myInertiaVx = 0.0F;
        myInertiaTimer.stop();
    }

    public void setOrientation(String orientation) {
        if (!RsUtil.equal(myOrientation, orientation)) {
            myOrientation = orientation;
            // Any orientation other than "vertical" counts as horizontal.
            myIsHorizontal = !RsUtil.equal(myOrientation, "vertical");
        }

    }
}
