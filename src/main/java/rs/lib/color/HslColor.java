package rs.lib.color;

/**
 * A colour as hue, saturation and lightness, each in 0..1. See ColorModelConverter.
 */
public class HslColor {
    /**
     * Package-private, so ColorModelConverter reads and writes them directly.
     */
    float myH;
    float myS;
    float myL;

    public float getS() {
        return myS;
    }

    public void setS(float value) {
        myS = value;
    }

    public float getL() {
        return myL;
    }

    public void setL(float value) {
        myL = value;
    }
}
