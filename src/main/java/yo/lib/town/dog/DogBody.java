/*
 * The dog's armature body. Every built armature is mirrored horizontally, and the "Profile"
 * armature also has its body and twelve leg bones tinted with the current color. Two styles live
 * in a static table that is filled on the first construction. randomise picks one of them, and the
 * color only reaches armatures built after that call.
 */
package yo.lib.town.dog;

import alroRel.Armature;
import alroRel.ArmatureFactory;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.util.RandomUtil;

import yo.lib.town.creature.ArmatureBody;

public class DogBody extends ArmatureBody {

	public static final String SIT = "Sit";
	public static final String[] ARMATURE_NAMES = {"Profile"};

	private static DogStyle[] ourStyles = null;
	/**
	 * Static initializers run in declaration order, so WHITE is 0, BLACK is 1 and STYLE_COUNT ends
	 * at 2. A new style needs its constant declared here, before the table is built.
	 */
	private static int STYLE_COUNT = 0;
	private static final int WHITE = STYLE_COUNT++;
	private static final int BLACK = STYLE_COUNT++;
	
	private int color = 0;
	
	 
	public DogBody(Dog dog, ArmatureFactory af) {
		super(dog, af);
		if (ourStyles == null) {
			ourStyles = new DogStyle[STYLE_COUNT];
			ourStyles[WHITE] = new DogStyle(0xeeeeee);
			ourStyles[BLACK] = new DogStyle(0x303030);
		}
	}

	@Override
	public Armature buildArmature(String name) {
		Armature a = myArmatureFactory.buildArmature(name);
		
		// mirror horizontally
		DisplayObjectContainer d = a.getDisplay();
		d.setScaleX(d.getScaleX()*-1);

		if ("Profile".equals(name)) updateProfile(a);
		
		return a;
	}

	private void updateProfile(Armature a) {
		updateProfileJoint(a, "BodyAll");

		updateProfileJoint(a, "L11");
		updateProfileJoint(a, "L12");
		updateProfileJoint(a, "L13");

		updateProfileJoint(a, "L21");
		updateProfileJoint(a, "L22");
		updateProfileJoint(a, "L23");

		updateProfileJoint(a, "L31");
		updateProfileJoint(a, "L32");
		updateProfileJoint(a, "L33");

		updateProfileJoint(a, "L41");
		updateProfileJoint(a, "L42");
		updateProfileJoint(a, "L43");
	}

	private void updateProfileJoint(Armature a, String name) {
		DisplayObject joint = (DisplayObject)a.findBone(name).getDisplay();
		joint.setColorLight(color);
	}

	private void updateStaticPose(Armature a) {
		DisplayObject dBody = (DisplayObject)a.findBone("body").getDisplay();
	}

	public void randomise() {
		DogStyle style = (DogStyle) RandomUtil.arrayValue(ourStyles);
		color = style.color;
	}

}
