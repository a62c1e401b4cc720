/*
 * Builds a lorry that carries one randomly chosen trade decoration (pizza, ice cream, hot dog,
 * bread, milk or meat) and a random paint style from that decoration's palette. The constructor
 * picks the decoration id, then the style, then builds and places the decoration's display object.
 * updateLight then tints the body's colour parts with the style and lights the decoration's
 * children, while setDirection and doTouchSound make the decoration mirror its neon logo and play
 * its own jingle.
 */
package yo.lib.town.car;

import java.util.HashMap;
import java.util.Map;

import rs.lib.color.CtvUtil;
import rs.lib.color.HslColor;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.texture.SpriteTree;
import rs.lib.util.RandomUtil;
import rs.lib.util.StringUtil;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class LorryCar extends Car {




    private static final int biegeDark = 0xC7B390;
    private static final int biegeLight = 0xECD6AF;
    private static final int blue = 0x84B8D1;
    private static final int brown = 0xBF8055;
    private static final int dirtyLightOrange = 0xE38168;
    private static final int ice = 0xdbe3ea;
    private static final int milk = 0xf2e8cd;
    private static final int pink = 0xffb4bf;
    private static final int salad = 0xa4d2a8;
    private static final HslColor ourTempHsl = new HslColor();
    /**
     * Package-visible because Decoration's three-argument constructor uses it as the default
     * palette; bread and post take it that way.
     */
    static final LorryStyle[] STYLES = new LorryStyle[]{
            new LorryStyle(biegeLight, biegeLight, blue),
            new LorryStyle(milk, biegeLight, blue),
            new LorryStyle(brown),
            new LorryStyle(milk),
            new LorryStyle(biegeDark),
    };

    private static final LorryStyle[] MILK_STYLES = new LorryStyle[]{
            new LorryStyle(ice)
    };

    private static final LorryStyle[] MEAT_STYLES = new LorryStyle[]{
            new LorryStyle(0xB5595E),
            new LorryStyle(biegeLight),
            new LorryStyle(biegeDark),
    };


    private static final LorryStyle[] PIZZA_STYLES = createPizzaStyles();
    private static final LorryStyle[] ICE_CREAM_STYLES = new LorryStyle[]{
            new LorryStyle(milk, pink, pink),
            new LorryStyle(milk, salad, salad),
            new LorryStyle(milk, blue, blue)
    };
    private static final LorryStyle[] HOT_DOG_STYLES = new LorryStyle[]{
            new LorryStyle(biegeDark),
    };
    /**
     * Hands out decoration ids 0 to 6 in order of declaration, so PIZZA is 0 and POST is 6. Static
     * fields initialise top to bottom, so these ids must come before ourDecorations is built;
     * otherwise every key would be 0.
     */
    private static int DECORATION_COUNT = 0;
    private static final int PIZZA = DECORATION_COUNT++;
    private static final int ICE_CREAM = DECORATION_COUNT++;
    private static final int HOT_DOG = DECORATION_COUNT++;
    private static final int BREAD = DECORATION_COUNT++;
    private static final int MILK = DECORATION_COUNT++;
    private static final int MEAT = DECORATION_COUNT++;
    private static final int POST = DECORATION_COUNT++;
    /**
     * Built only after every style array and id above exists, so each Decoration gets a non-null
     * palette.
     */
    private static final Map<Integer, Decoration> ourDecorations = createDecorations();
    private DisplayObject myDecorationMc;
    private int myDecorationId = -1;
    private int myPizzaHonkCounter = 0;

    static {
        createDecorations();
    }

    public LorryCar(StreetLife life) {
        super(life, "Lorry");
        Landscape landscape = life.getLandscape();

        SpriteTree dobFactory = landscape.getLand().spriteTree;

        // Every offset and size below is an unscaled vector value times this scale; at vector
        // scale 1 the headlight sits at (61.2, -22.95).
        float scale = landscape.getVectorScale() * 0.85f;
        myIdentityWidth = 160.55f * scale;
        DisplayObject dob = dobFactory.buildDobForKey("HeadLight");
        dob.setX(72 * scale);
        dob.setY(-27 * scale);
        setHeadLightMc(dob);

        //randomise decoration
        float pp[] = new float[MEAT + 1];
        pp[PIZZA] = 0.5f;
        pp[ICE_CREAM] = 0.5f;
        pp[HOT_DOG] = 0.1f;
        pp[MILK] = 0.5f;
        pp[BREAD] = 0.5f;
        pp[MEAT] = 0.5f;

        myDecorationId = RandomUtil.probabilityIndex(pp);
        myDecoration = ourDecorations.get(myDecorationId);
        // Fails fast if probabilityIndex returns an id with no entry in the map.
        if (myDecoration == null) {
            throw new RuntimeException("decoration is null, myDecorationId=" + myDecorationId);
        }

        //randomize style
        LorryStyle[] styles = myDecoration.styles != null ? myDecoration.styles : STYLES;
        myStyle = (LorryStyle) RandomUtil.arrayValue(styles);

        randomiseDecoration();
        hornSoundNames = new String[]{"honk-chrysler"};
    }

    public void randomiseDecoration() {
        Landscape landscape = myStreetLife.getLandscape();
        float scale = landscape.getVectorScale() * 0.85f;

        SpriteTree dobFactory = landscape.getLand().spriteTree;
        // The sprite key is "Lorry" plus the decoration name with its first letter upper-cased,
        // for example "pizza" gives "LorryPizza".
        String decorationMcName = "Lorry" + StringUtil.firstLetterUpperCase(myDecoration.name);
        myDecorationMc = dobFactory.buildDobForKey(decorationMcName);
        if (myDecorationMc == null) {
            throw new RuntimeException("decorationMc not found, name=" + decorationMcName + ", season=" + landscape.getStageModel().getDay().getSeasonId());
        }
        myDecorationMc.setX(myDecoration.x * scale);
        myDecorationMc.setY(myDecoration.y * scale);
        getContainer().addChild(myDecorationMc);

        // The casts and unchecked child lookups rely on the pizza sprite being a container with
        // "neonLogo" and "flag" children.
        if (myDecorationId == PIZZA) {
            DisplayObject dob = ((DisplayObjectContainer) myDecorationMc).getChildByName("neonLogo");
            // The logo and the flag are each shown on an independent coin flip, so any of the four
            // combinations can occur.
            dob.setVisible(Math.random() < 0.5);
            dob = ((DisplayObjectContainer) myDecorationMc).getChildByName("flag");
            dob.setVisible(Math.random() < 0.5);
            // When the flag is hidden, the logo is moved by 8 scaled units along y.
            if (!dob.isVisible()) {
                dob = ((DisplayObjectContainer) myDecorationMc).getChildByName("neonLogo");
                dob.setY(dob.getY() + 8 * scale);
            }
        }
    }

    @Override
    public void setDirection(int value) {
        // Skips the super call and the logo flip when the direction is unchanged.
        if (getDirection() != value) {
            super.setDirection(value);
            updateLogoDirection();
        }
    }

    private Decoration myDecoration;
    private LorryStyle myStyle;

    @Override
    protected void updateLight() {
        super.updateLight();
        DisplayObject dob = getContainer().getChildByName("color1");
        if (dob != null) {
            dob.setColorLight(CtvUtil.transformColor(myStyle.color1, myLight));
        }

        dob = getContainer().getChildByName("color2");
        if (dob != null) {
            dob.setColorLight(CtvUtil.transformColor(myStyle.color2, myLight));
        }

        dob = getContainer().getChildByName("color3");
        if (dob != null) {
            dob.setColorLight(CtvUtil.transformColor(myStyle.color3, myLight));
        }

        updateDecorationLight();

    }

    private void updateDecorationLight() {
        // Despite its name, this flag turns true when any of the visible neon logo, flag or pizza
        // children is tinted.
        boolean neonLogoExists = false;

        if (myDecorationMc instanceof DisplayObjectContainer) {
            DisplayObject neonLogo = ((DisplayObjectContainer) myDecorationMc).getChildByName("neonLogo");
            if (neonLogo != null && neonLogo.isVisible()) {
                // The neon logo takes the air light, not the body light.
                neonLogo.setColorTransform(myAirLight);
                neonLogoExists = true;
            }

            DisplayObject flag = ((DisplayObjectContainer) myDecorationMc).getChildByName("flag");
            if (flag != null && flag.isVisible()) {
                flag.setColorTransform(myLight);
                neonLogoExists = true;
            }

            DisplayObject pizza = ((DisplayObjectContainer) myDecorationMc).getChildByName("pizza");
            if (pizza != null && pizza.isVisible()) {
                pizza.setColorTransform(myLight);
                neonLogoExists = true;
            }

        }


        // Only when no such child was tinted does the whole decoration take the body light; this
        // also covers decorations that are not containers.
        if (!neonLogoExists) {
            myDecorationMc.setColorTransform(myLight);
        }
    }

    @Override
    protected void doTouchSound() {
        String soundName;
        // Pizza, ice cream and milk lorries play their own tunes; all other decorations use the
        // inherited touch sound.
        if (myDecorationId == PIZZA) {
            if (myState == 2) {
                soundName = "tarantella-02";
                // In state 2, successive touches alternate: the first gives "tarantella-02"
                // (counter 1), the second "tarantella-03" (counter 2), and so on. Other states
                // leave the counter unchanged.
                myPizzaHonkCounter++;
                if (myPizzaHonkCounter % 2 == 0) {
                    soundName = "tarantella-03";
                }
            } else {
                soundName = "tarantella-01";
            }

            honk(soundName);
        } else if (myDecorationId == ICE_CREAM) {
            String soundNameRun = "entertainer-03";
            String soundNameIdle = "entertainer-01";
            soundName = myState == 2 ? soundNameRun : soundNameIdle;
            // One touch in five, on average, replaces either choice with "entertainer-02",
            // whatever the state.
            if (Math.random() < 0.2) soundName = "entertainer-02";
            honk(soundName);
        } else if (myDecorationId == MILK) {
            // The random number from rangeInt(1, 4) is zero-padded into the sound name.
            soundName = "moo-" + StringUtil.zeroPad(RandomUtil.rangeInt(1, 4));
            honk(soundName);
        } else {
            super.doTouchSound();
        }
    }

    private void updateLogoDirection() {
        if ((myDecorationMc instanceof DisplayObjectContainer)) {
            DisplayObject neonLogo = ((DisplayObjectContainer) myDecorationMc).getChildByName("neonLogo");
            if (neonLogo != null) {
                // Direction 2 keeps the logo unmirrored; any other value flips it horizontally so
                // its text faces the right way.
                neonLogo.setScaleX(getDirection() == 2 ? 1 : -1);
            }
        }

    }

    private static LorryStyle[] createPizzaStyles() {
        return new LorryStyle[]{
                new LorryStyle(milk, 0x927D58, 0x927D58),
                new LorryStyle(milk),
                new LorryStyle(biegeLight),
                new LorryStyle(biegeDark),
                new LorryStyle(milk, blue, blue),
                new LorryStyle(biegeLight, 0xD96446, 0x388D38)
        };
    }

    /**
     * Maps each id to its sprite name and unscaled offset; these offsets are multiplied by the
     * car's scale in randomiseDecoration.
     */
    private static HashMap<Integer, Decoration> createDecorations() {
        HashMap<Integer, Decoration> map = new HashMap<Integer, Decoration>();
        map.put(PIZZA, new Decoration("pizza", -65.75f, -128.05f, PIZZA_STYLES));
        map.put(ICE_CREAM, new Decoration("iceCream", -70.3f, -113.65f, ICE_CREAM_STYLES));
        map.put(HOT_DOG, new Decoration("hotDog", -109.6f, -138.05f, HOT_DOG_STYLES));
        map.put(BREAD, new Decoration("bread", -66.2f, -91.9f));
        map.put(MILK, new Decoration("milk", -69.45f, -96.6f, MILK_STYLES));
        map.put(MEAT, new Decoration("meat", -75.25f, -96.9f, MEAT_STYLES));
        map.put(POST, new Decoration("post", -49.95f, -83.35f));
        return map;
    }
}
