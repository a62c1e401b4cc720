package yo.lib.town.man;

import alroRel.Armature;
import alroRel.ArmatureFactory;

import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RandomUtil;

import yo.lib.town.creature.ArmatureBody;

/**
 * The body of a man: armatures of the man's skeleton ("Profile", "Front", "Back", "Cafe",
 * "Bike"), each dressed in the colours that randomise() picks. The parts are named after their
 * bones: Head, Body, ArmLeft, ArmRight, LegLeft, LegRight and Backpack.
 */
public class ManBody extends ArmatureBody {
	private static final int[] SKIN_COLORS = new int[] {0xf3d2b3, 0xe8b98f, 0xc68c5c, 0x8d5a36};
	private static final int[] TOP_COLORS = new int[] {0x3f5e8c, 0xb03a2e, 0x2e7d4f, 0xd8a030, 0x6b4a8a, 0xdddddd, 0x333333};
	private static final int[] BOTTOM_COLORS = new int[] {0x2a3550, 0x4a4a4a, 0x6b5a40, 0x1e1e1e, 0x7a8aa0};
	private static final int[] BACKPACK_COLORS = new int[] {0xc03030, 0x3060c0, 0x40a040, 0xe0a020};
	/**
	 * The brown of a bear costume.
	 */
	private static final int BEAR_COLOR = 0x7a5230;

	public boolean backpack = false;

	protected Man myMan;
	protected int mySkinColor = SKIN_COLORS[0];
	protected int myTopColor = TOP_COLORS[0];
	protected int myBottomColor = BOTTOM_COLORS[0];
	protected int myBackpackColor = BACKPACK_COLORS[0];

	public ManBody(Man man, ArmatureFactory armatureFactory) {
		super(man, armatureFactory);
		myMan = man;
	}

	@Override
	public Armature buildArmature(String name) {
		Armature armature = super.buildArmature(name);
		// Each armature is dressed as it is built, in the colours current at that moment.
		dress(armature.getDisplay());
		return armature;
	}

	/**
	 * The colours reach the armatures built after this call.
	 */
	public void randomise() {
		mySkinColor = RandomUtil.intArrayValue(SKIN_COLORS);
		myTopColor = RandomUtil.intArrayValue(TOP_COLORS);
		myBottomColor = RandomUtil.intArrayValue(BOTTOM_COLORS);
		myBackpackColor = RandomUtil.intArrayValue(BACKPACK_COLORS);
		// The role must be set before this call for the costume to show. The bear's top and bottom
		// are one brown whatever was picked; skin and backpack keep their colours.
		if (myMan.role == Boy.BEAR) {
			myTopColor = BEAR_COLOR;
			myBottomColor = BEAR_COLOR;
		}
	}

	protected void dress(DisplayObjectContainer display) {
		childWithColor(true, display, "Head", mySkinColor);
		childWithColor(true, display, "Body", myTopColor);
		childWithColor(true, display, "ArmLeft", myTopColor);
		childWithColor(true, display, "ArmRight", myTopColor);
		childWithColor(true, display, "LegLeft", myBottomColor);
		childWithColor(true, display, "LegRight", myBottomColor);
		// The Backpack part takes the backpack flag instead of true. The flag is read at each
		// build, so set it before the armatures are built.
		childWithColor(backpack, display, "Backpack", myBackpackColor);
	}
}
