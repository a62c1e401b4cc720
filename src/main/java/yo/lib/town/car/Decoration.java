/*
 * Holds one lorry decoration: its name, its unscaled x and y offsets, and the paint styles allowed
 * for it.
 */
package yo.lib.town.car;

class Decoration {
    public String name;
    public float x;
    public float y;
    public LorryStyle[] styles;

    /**
     * With no style list given, the decoration falls back to the lorry's general STYLES palette.
     */
    public Decoration(String name, float x, float y) {
        this(name, x, y, LorryCar.STYLES);
    }

    public Decoration(String name, float x, float y, LorryStyle[] styles) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.styles = styles;
    }
}
