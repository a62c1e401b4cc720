/*
 * Animates an object's x and y properties together by feeding the same phase to two reflective
 * float transitions. The phase is already interpolated by setPhase, and the two child transitions
 * never get an interpolator of their own, so they pass it through unchanged.
 */
package rs.lib.transition;

public class CoordinateTransition extends Transition {
    private FloatPropertyTransition x;
    private FloatPropertyTransition y;

    public CoordinateTransition(Object object) {
        this.x = new FloatPropertyTransition(object, "x");
        this.y = new FloatPropertyTransition(object, "y");
    }

    protected void doSetPhase(float phase) {
        x.setPhase(phase);
        y.setPhase(phase);
    }

    public void setStart(float startX, float startY) {
        x.setStart(startX);
        y.setStart(startY);
    }

    public void setFinish(float finishX, float finishY) {
        x.setFinish(finishX);
        y.setFinish(finishY);
    }
}
