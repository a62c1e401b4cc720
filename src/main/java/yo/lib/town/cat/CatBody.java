/*
 * Builds and recolours the cat's armatures: a walking profile plus two sitting poses, mirrored
 * horizontally when built. A colour style shared by all cats is picked at random and then applied
 * to the body and stripe displays as each armature is constructed. Profile armatures are coloured
 * joint by joint, while sit poses use separate "body" and "stripe" bones. A stripe colour of -1
 * hides the stripe.
 */
package yo.lib.town.cat;

import alroRel.Armature;
import alroRel.ArmatureFactory;
import alroRel.Bone;

import rs.lib.D;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RandomUtil;
import rs.lib.util.RsUtil;

import yo.lib.town.creature.ArmatureBody;

public class CatBody extends ArmatureBody {
    public static final String SITDOWN = "SitDown";
    public static final String SITUP = "SitUp";

    /**
     * STYLE_COUNT must be declared before the style constants, because static initialisers run in
     * text order. Each constant takes the current count and bumps it, so RED through BLACK get
     * indices 0 to 4 and STYLE_COUNT ends at 5, the size of the style table.
     */
    private static int STYLE_COUNT = 0;

    private static final int RED = STYLE_COUNT++;
    private static final int GRAY = STYLE_COUNT++;
    private static final int LIGHT_GRAY = STYLE_COUNT++;
    private static final int WHITE = STYLE_COUNT++;
    private static final int BLACK = STYLE_COUNT++;

    /**
     * Shared by every CatBody and filled lazily by the first constructor call, so it is null until
     * a cat body exists.
     */
    private static CatStyle[] ourStyles;

    public static final String [] ARMATURE_NAMES = new String[] {PROFILE, SITUP, SITDOWN};

    /**
     * Both stay 0 until randomise runs. A stripeColor of -1 makes the stripe invisible instead of
     * coloured.
     */
    private int color = 0;
    private int stripeColor = 0;

    public CatBody (Cat catItem, ArmatureFactory armatureFactory) {
        super(catItem, armatureFactory);
        if (ourStyles == null) {
            ourStyles = new CatStyle[STYLE_COUNT];
            ourStyles[RED] = new CatStyle(0xd59a56, 0xc9772d);
            ourStyles[GRAY] = new CatStyle(0x8a8a8a, 0x707070);
            ourStyles[LIGHT_GRAY] = new CatStyle(0xdddddd, 0xAAAAAA);
            ourStyles[WHITE] = new CatStyle(0xeeeeee);
            ourStyles[BLACK] = new CatStyle(0x303030);
        }
    }

    /**
     * Every armature is mirrored by negating its x scale. Profile and the two sit poses get the
     * current colours, and any other name is returned without recolouring.
     */
    public Armature buildArmature(String name) {
        Armature armature = myArmatureFactory.buildArmature(name);

        DisplayObjectContainer display = armature.getDisplay();
        display.setScaleX(display.getScaleX() * -1);
        if (RsUtil.equal(name, PROFILE)) {
            updateProfile(armature);
        } else if (RsUtil.equal(name, SITUP) || RsUtil.equal(name, SITDOWN)) {
            updateStaticPose(armature);
        }

        return armature;
    }
    private void updateProfile (Armature armature) {
        updateProfileJoint(armature, "Head");
        updateProfileJoint(armature, "Body");
        updateProfileJoint(armature, "Tail");
        updateProfileJoint(armature, "L11");
        updateProfileJoint(armature, "L12");
        updateProfileJoint(armature, "L13");
        updateProfileJoint(armature, "L14");
        updateProfileJoint(armature, "L21");
        updateProfileJoint(armature, "L22");
        updateProfileJoint(armature, "L23");
        updateProfileJoint(armature, "L24");
        updateProfileJoint(armature, "L31");
        updateProfileJoint(armature, "L32");
        updateProfileJoint(armature, "L33");
        updateProfileJoint(armature, "L41");
        updateProfileJoint(armature, "L42");
        updateProfileJoint(armature, "L43");
    }

    /**
     * For a container display, the "body" child is coloured, or the container itself when it has
     * no such child, and an optional "stripe" child is shown and coloured only when stripeColor is
     * not -1. A plain display is coloured directly.
     */
    private void updateProfileJoint (Armature armature, String name) {
        Bone bone = armature.findBone(name);
        if (bone == null) D.severe("bone not found, name=" + name);
        DisplayObject display = (DisplayObject) bone.getDisplay();
        DisplayObject bodyChild = display;
        if (display instanceof DisplayObjectContainer) {
            bodyChild = ((DisplayObjectContainer)display).getChildByName("body");
            if (bodyChild == null) bodyChild = display;
            DisplayObject stripe = ((DisplayObjectContainer)display).getChildByName("stripe");
            if (stripe != null) {
                stripe.setVisible(stripeColor != -1);
                if (stripe.isVisible()) stripe.setColor(stripeColor);
            }
        }
        bodyChild.setColor(color);
    }

    /**
     * Unlike the profile, the sit poses hold body and stripe as separate bones, and stripe
     * visibility is set on the bone rather than on its display.
     */
    private void updateStaticPose (Armature armature) {
        Bone bodyBone = armature.findBone("body");
        DisplayObject body = (DisplayObject) bodyBone.getDisplay();
        Bone stripeBone = armature.findBone("stripe");
        DisplayObject stripe = (DisplayObject) stripeBone.getDisplay();
        body.setColor(color);
        stripeBone.setVisible(stripeColor != -1);
        if (stripeBone.isVisible()) {
            stripe.setColor(stripeColor);
        }
    }

    /**
     * Colours are applied only in buildArmature, so a new style affects armatures built after this
     * call, not ones already on screen.
     */
    public void randomise() {
        CatStyle style = (CatStyle)RandomUtil.arrayValue(ourStyles);
        color = style.color;
        stripeColor = style.stripeColor;
    }
}
