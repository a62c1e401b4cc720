/*
 * Animates an object's x, y, width and height properties as four float transitions driven by one
 * shared phase. Start and finish can be given as four numbers or taken from a Rectangle.
 */
package rs.lib.transition;

import rs.lib.pixi.Rectangle;

public class RectangleTransition extends Transition {
    private FloatPropertyTransition x;
    private FloatPropertyTransition y;
    private FloatPropertyTransition width;
    private FloatPropertyTransition height;

    public RectangleTransition(Object object) {
        this.x = new FloatPropertyTransition(object, "x");
        this.y = new FloatPropertyTransition(object, "y");
        this.width = new FloatPropertyTransition(object, "width");
        this.height = new FloatPropertyTransition(object, "height");
    }

    /**
     * The four properties are written in this order, one setter call each.
     */
    protected void doSetPhase(float phase) {
        x.setPhase(phase);
        y.setPhase(phase);
        width.setPhase(phase);
        height.setPhase(phase);
    }

    /**
     * The rectangle's fields are read at call time, so later changes to rect do not affect the
     * animation.
     */
    public void setStart(Rectangle rect) {
        setStart(rect.x, rect.y, rect.width, rect.height);
    }

    public void setStart(float x, float y, float width, float height) {
        this.x.setStart(x);
        this.y.setStart(y);
        this.width.setStart(width);
        this.height.setStart(height);
    }

    /**
     * Like setStart, this copies the rectangle's current values into the four finish values.
     */
    public void setFinish(Rectangle rect) {
        setFinish(rect.x, rect.y, rect.width, rect.height);
    }

    public void setFinish(float x, float y, float width, float height) {
        this.x.setFinish(x);
        this.y.setFinish(y);
        this.width.setFinish(width);
        this.height.setFinish(height);
    }
}
