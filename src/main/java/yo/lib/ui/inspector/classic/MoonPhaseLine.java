package yo.lib.ui.inspector.classic;

import java.util.Date;
import java.util.TimeZone;

import rs.lib.astro.Util;
import rs.lib.locale.RsLocale;

/**
 * The moon's phase at the moment and how much of it is lit, e.g. "Moon  Waxing crescent, 23%".
 */
public class MoonPhaseLine extends TabletInspectorLine {
	/**
	 * Phases by the moon's elongation from the sun, in eighths of the circle centred on 0, 45,
	 * 90... degrees.
	 */
	private static final String[] PHASES = {"New moon", "Waxing crescent", "First quarter", "Waxing gibbous",
			"Full moon", "Waning gibbous", "Last quarter", "Waning crescent"};

	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		Date gmt = myHost.getMomentModel().moment.requestGmt();
		long utcMs = gmt.getTime() + TimeZone.getDefault().getOffset(gmt.getTime());

		// Meeus, Astronomical Algorithms, ch. 48: the moon's elongation D and the phase angle i
		double t = (utcMs / 86400000.0 - 10957.5) / 36525;
		double elongation = 297.8501921 + 445267.1114034 * t;
		double sunAnomaly = Util.toRadians(357.5291092 + 35999.0502909 * t);
		double moonAnomaly = Util.toRadians(134.9633964 + 477198.8675055 * t);
		double dRad = Util.toRadians(elongation);
		double phaseAngle = 180 - elongation - 6.289 * Math.sin(moonAnomaly) + 2.100 * Math.sin(sunAnomaly)
				- 1.274 * Math.sin(2 * dRad - moonAnomaly) - 0.658 * Math.sin(2 * dRad)
				- 0.214 * Math.sin(2 * moonAnomaly) - 0.110 * Math.sin(dRad);
		// Lit percentage from the phase angle: 0° gives 100%, 90° gives 50%, 180° gives 0%.
		int lit = (int) Math.round(50 * (1 + Math.cos(Util.toRadians(phaseAngle))));
		// the true elongation is 180 degrees less the phase angle
		double trueElongation = 180 - phaseAngle;
		// Rounded to the nearest eighth and wrapped into 0..7 for any size or sign; e.g. 350°
		// rounds to 8 and wraps to 0, "New moon", and -30° to 7, "Waning crescent".
		int phase = (int) Math.floorMod(Math.round(trueElongation / 45), 8);

		myText.setText(RsLocale.get("Moon") + "  " + RsLocale.get(PHASES[phase]) + ", " + lit + "%");
		updateTextColor();
	}
}
