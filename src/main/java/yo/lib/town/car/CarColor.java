package yo.lib.town.car;

import org.apache.commons.lang3.ArrayUtils;

public class CarColor {
	public static final int[] CUTE = new int[] {
		0x95805d,
		0xb61000,
		0xa03f3e,
		0x00b1dd,
		0x7acade,
		0xffcc00,
		0x4aab30,
		0x68a657,
		0x70b25e,
		0x736a9f,
		0xff8400
	};

	/**
	 * This is computed once at class load by ArrayUtils.addAll from CUTE and three more values.
	 */
	public static final int[] BUG = ArrayUtils.addAll(CUTE, 4210752, 16777215, 12234122);
}
