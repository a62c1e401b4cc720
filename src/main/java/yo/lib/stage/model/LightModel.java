package yo.lib.stage.model;

import rs.lib.astro.AstroEvents;
import rs.lib.astro.Util;
import rs.lib.color.ColorUtil;
import rs.lib.util.MathUtil;
import rs.lib.util.RsUtil;

import yo.lib.model.weather.model.Precipitation;
import yo.lib.model.weather.model.WeatherSky;
import yo.lib.stage.model.light.SunlightColorInterpolator;

/**
 * The light of the stage: the ambient light that falls on the land, from the sun's elevation at
 * the location and the moment, dimmed and greyed by clouds and precipitation; and the light on an
 * overcast cloud sheet.
 */
public class LightModel {
	/**
	 * Ambient light at night, under a clear sky.
	 */
	private static final int NIGHT_AMBIENT_COLOR = 0x283048;
	private static final int NIGHT_SHEET_COLOR = 0x2c3038;

	private YoStageModel myHost;
	private SunlightColorInterpolator mySunlightColorInterpolator = new SunlightColorInterpolator();
	/**
	 * NaN differs from every value, so the first update always reports a change.
	 */
	private double mySunElevation = Double.NaN;
	private int myAmbientLightColor = 0xffffff;
	private int myOvercastSheetLightColor = 0xffffff;

	LightModel(YoStageModel host) {
		myHost = host;
	}

	/**
	 * Reads the sun and the sky of the host's moment model; returns whether the light changed.
	 */
	boolean update() {
		double elevation = myHost.momentModel.astro.sunMoonState.sunPosition.elevation;
		// an unknown location is shown at noon
		if (Double.isNaN(elevation)) elevation = 90;
		float cover = findCloudCover(myHost.getWeather().sky);

		int sunlight = mySunlightColorInterpolator.get(elevation);
		// Elevation -10..10 degrees maps to 0..1, so at 0 degrees the night and sun colours mix
		// half and half.
		float dayRatio = MathUtil.linearReflection((float) elevation, -10, 10, 0, 1);
		int ambient = ColorUtil.tintColor(NIGHT_AMBIENT_COLOR, sunlight, dayRatio);
		// clouds turn the light grey and dim it
		int grey = ColorUtil.applyColorBrightness(0xffffff, ColorUtil.getHumanLuminance(ambient));
		ambient = ColorUtil.tintColor(ambient, grey, cover);
		ambient = ColorUtil.applyColorBrightness(ambient, 1 - 0.35f * cover);

		// The sheet brightens over -10..8 degrees, reaching white before the land light does.
		float sheetRatio = MathUtil.linearReflection((float) elevation, -10, 8, 0, 1);
		int sheet = ColorUtil.tintColor(NIGHT_SHEET_COLOR, 0xffffff, sheetRatio);
		// Any precipitation dims the sheet by 15%.
		if (myHost.getWeather().sky.precipitation.mode != null) sheet = ColorUtil.applyColorBrightness(sheet, 0.85f);

		// Compared before the new values are stored.
		boolean changed = elevation != mySunElevation || ambient != myAmbientLightColor || sheet != myOvercastSheetLightColor;
		mySunElevation = elevation;
		myAmbientLightColor = ambient;
		myOvercastSheetLightColor = sheet;
		return changed;
	}

	/**
	 * 0 for a clear sky to 1 for a dark overcast sky with heavy precipitation.
	 */
	private float findCloudCover(WeatherSky sky) {
		String clouds = sky.clouds.getValue();
		float cover = 0;
		// An unknown or clear sky gives 0.
		if (RsUtil.equal(clouds, "fair")) cover = 0.1f;
		else if (RsUtil.equal(clouds, "partlyCloudy")) cover = 0.25f;
		else if (RsUtil.equal(clouds, "mostlyCloudy")) cover = 0.45f;
		else if (RsUtil.equal(clouds, "overcast")) cover = 0.7f;
		Precipitation precipitation = sky.precipitation;
		if (precipitation.mode != null) {
			// Overcast with heavy precipitation gives 0.7 + 0.3 = 1; the cap keeps the sum at most
			// 1.
			cover += RsUtil.equal(precipitation.intensity, "heavy") ? 0.3f : 0.15f;
		}
		return Math.min(cover, 1);
	}

	/**
	 * The light on the land (0xRRGGBB): white in the day, blue-grey at night.
	 */
	public int getAmbientLightColor() {
		return myAmbientLightColor;
	}

	/**
	 * The light on an overcast cloud sheet (0xRRGGBB).
	 */
	public int getOvercastSheetLightColor() {
		return myOvercastSheetLightColor;
	}

	/**
	 * 0 (black) to 1 (white).
	 */
	public float findAmbientLightLuminance() {
		return ColorUtil.getHumanLuminance(myAmbientLightColor);
	}

	/**
	 * People turn their lights on: the sun is below the AstroEvents.HUMAN_DARK elevation.
	 */
	public boolean isDarkForHuman() {
		// The sine rises with elevation over -90..90 degrees, so this compares elevations.
		return Math.sin(Util.toRadians(mySunElevation)) < AstroEvents.getSinH0(AstroEvents.HUMAN_DARK);
	}
}
