/*
 * Turns horizontal drag gestures into an hour of the day, kept in the range from 0 up to but not
 * including 24, and passes each new value to Observers as a Float. setHourInterval gives how many
 * pixels of drag make one hour.
 */
package yo.skyeraser.controller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Observable;

public class ChangeTimeController extends Observable implements View.OnTouchListener {

    private GestureDetector myGestureDetector;
    float myCurrentHour = 0;
    float myHourInterval;

    public ChangeTimeController(Context context) {
        ScrollGestureListener listener= new ScrollGestureListener();
        myGestureDetector = new GestureDetector(context, listener);
    }

    public void setHourInterval(float hourInterval) {
        myHourInterval = hourInterval;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return myGestureDetector.onTouchEvent(motionEvent);
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown makes the detector keep delivering the scroll events that
            // follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Dragging right gives a negative distanceX and moves the hour forward; with an
            // interval of 50, distanceX of -25 adds 0.5 hour. The double modulo wraps both ways:
            // 23.8 plus 0.5 gives 0.3, and 0.2 minus 0.5 gives 23.7.
            float delta_hours = - distanceX / myHourInterval;
            myCurrentHour = (((myCurrentHour + delta_hours) % 24) + 24) % 24;
            // Observable only notifies observers after setChanged.
            setChanged();
            notifyObservers(myCurrentHour);
            return true;
        }
    }
}
