package yo.lib.town.man;

import alroRel.ArmatureFactory;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RandomUtil;

/**
 * The body of a woman or a girl: a man's body with a skirt (its Skirt part) over the legs, in a
 * colour of its own, and stockings of skin colour.
 */
public class GirlBody extends ManBody {
	private static final int[] SKIRT_COLORS = new int[] {0xc04060, 0x3050a0, 0x303030, 0x6a8a3a, 0xe07040, 0x8a5aa0};

	private int mySkirtColor = SKIRT_COLORS[0];

	public GirlBody(Man man, ArmatureFactory armatureFactory) {
		super(man, armatureFactory);
	}

	@Override
	public void randomise() {
		// The man's colours are picked first, then the skirt colour.
		super.randomise();
		mySkirtColor = RandomUtil.intArrayValue(SKIRT_COLORS);
	}

	@Override
	protected void dress(DisplayObjectContainer display) {
		super.dress(display);
		// The super call gave the legs the bottom colour; they are redrawn here in skin colour,
		// showing as stockings under the skirt.
		childWithColor(true, display, "Skirt", mySkirtColor);
		childWithColor(true, display, "LegLeft", mySkinColor);
		childWithColor(true, display, "LegRight", mySkinColor);
	}
}
