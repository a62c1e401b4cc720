package yo.lib.town.man;

/**
 * Body proportions of people by age.
 */
class AnthropoUtil {
	/**
	 * Height at an age as a part of the grown-up height: about 0.45 at 2 years, 0.65 at 8, 0.85
	 * at 13 and 1 from 18 on.
	 */
	static float getInfantScaleForAge(float age) {
		if (age >= 18) return 1;
		if (age <= 2) return 0.45f;
		// Linear between the points: age 5 gives 0.45 + 3 / 6 * 0.2 = 0.55.
		if (age <= 8) return 0.45f + (age - 2) / 6 * 0.2f;
		if (age <= 13) return 0.65f + (age - 8) / 5 * 0.2f;
		return 0.85f + (age - 13) / 5 * 0.15f;
	}
}
