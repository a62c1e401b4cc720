/*
 * Base body for creatures: an armature container attached to the creature's display container,
 * which is renamed "body". It holds the shared animation and armature-name constants, plus static
 * helpers that either keep a named child and colour it, or remove it from its parent.
 */
package yo.lib.town.creature;

import alroRel.ArmatureFactory;

import rs.lib.color.HslColor;
import rs.lib.alroRel.ArmatureContainer;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

public class ArmatureBody extends ArmatureContainer {
    protected static final int NO = 0;
    protected static final int YES = 1;
    protected static final int SKIN = 2;
    protected static final int UNDEF = -1;

    public static final String DEFAULT_ANIMATION = "default";
    public static final String WALK_ANIMATION = "walk";

    public static final String PROFILE = "Profile";
    public static final String BACK = "Back";
    public static final String FRONT = "Front";

    public String skin = null;
    protected HslColor myTempHsl = new HslColor();

    public ArmatureBody(Creature _creatureItem, ArmatureFactory armatureFactory) {
        // Renaming the creature container to "body" lets display lookups by that name find the
        // creature's own container.
        super(_creatureItem.getContainer());
        ((DisplayObjectContainer)_creatureItem.getContainer()).name = "body";
        myArmatureFactory = armatureFactory;
    }

    /**
     * Only removes: when isSet is false, an existing child is detached, and a missing child is
     * silently skipped.
     */
    protected static void updateChild (boolean isSet, DisplayObjectContainer parent, String name) {
        DisplayObject child = parent.getChildByName(name);
        if (child != null) {
            if (isSet == false) parent.removeChild(child);
        }
    }

    /**
     * Colours the named child when isSet is true and removes it otherwise. A missing child is
     * ignored.
     */
    protected static void childWithColor (boolean isSet, DisplayObjectContainer parent, String name, int color) {
        DisplayObject child = parent.getChildByName(name);
        if (child != null) {
            if (isSet) {
                child.setColor(color);
            } else {
                parent.removeChild(child);
            }
        }
    }

    /**
     * Same as childWithColor, but applies the colour through setColorLight instead of setColor.
     */
    protected static void childWithLight (boolean isSet, DisplayObjectContainer parent, String name, int color) {
        DisplayObject child = parent.getChildByName(name);
        if (child != null) {
            if (isSet) {
                child.setColorLight(color);
            } else {
                parent.removeChild(child);
            }
        }
    }

}
