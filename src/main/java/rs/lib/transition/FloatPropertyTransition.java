/*
 * Moves one numeric property of a target object in a straight line from a start value to a finish
 * value, writing each result through the setter that PropertyTransition looked up. When a getter
 * exists and returns a Number, the constructor seeds the start from the property's current value.
 * Reflection failures are logged through D.severe and never thrown.
 */
package rs.lib.transition;

import java.lang.reflect.InvocationTargetException;

import rs.lib.D;

public class FloatPropertyTransition extends PropertyTransition {
    /**
     * Until setStart or setFinish is called, the range runs from 0 to 1.
     */
    private float myStart = 0.0F;
    private float myFinish = 1.0F;

    public FloatPropertyTransition(Object object, String propertyName) {
        super(object, propertyName, Float.class);

        try {
            Object current = this.myGetter == null ? null : this.myGetter.invoke(this.myObject);
            if (current instanceof Number) {
                this.setStart(((Number)current).floatValue());
            }
        } catch (IllegalAccessException ex) {
            D.severe(ex);
        } catch (InvocationTargetException ex) {
            D.severe(ex);
        }

    }

    protected void doSetPhase(float phase) {
        // Example: start 10, finish 30 and phase 0.25 give 10 + 20 * 0.25 = 15. A phase outside
        // 0..1 extrapolates past either end.
        float value = myStart + (myFinish - myStart) * phase;
        // One shared argument array is reused on every call, so a single instance must not be
        // driven from two threads at once. The value takes the setter's parameter type.
        Class type = mySetter.getParameterTypes()[0];
        // An int setter gets the value truncated toward zero, so 15.7 is written as 15.
        if (type == Integer.TYPE || type == Integer.class) myTmpValueArray[0] = (int) value;
        else if (type == Double.TYPE || type == Double.class) myTmpValueArray[0] = (double) value;
        else myTmpValueArray[0] = value;

        try {
            mySetter.invoke(myObject, myTmpValueArray);
        } catch (IllegalAccessException ex) {
            D.severe(ex);
        } catch (InvocationTargetException ex) {
            D.severe(ex);
        }

    }

    public void setStart(float start) {
        if (this.myStart != start) {
            this.myStart = start;
        }

    }

    public void setFinish(float finish) {
        if (this.myFinish != finish) {
            this.myFinish = finish;
        }

    }
}
