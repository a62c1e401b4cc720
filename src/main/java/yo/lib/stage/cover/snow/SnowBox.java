/*
 * Draws falling snow over the stage when the current precipitation is snow or hail. The SnowSheet
 * is created the first time content becomes visible and is sized to the box on layout. Full or
 * weather changes reconfigure it from the weather model, while light-only changes just recolor it.
 */
package yo.lib.stage.cover.snow;

import rs.lib.D;
import rs.lib.color.CtvUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.util.RsUtil;

import yo.lib.model.YoStyles;
import yo.lib.model.weather.model.Precipitation;
import yo.lib.stage.StagePartBox;
import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModelDelta;

public class SnowBox extends StagePartBox {
	private SnowSheet mySheet;
	/**
	 * Scratch buffer that findColorTransform fills on each light pass; only its first three
	 * entries are copied to the sheet.
	 */
	private float[] airSnowColor = CtvUtil.createVector();

	public SnowBox(YoStage stage) {
		super(stage);
	}

	@Override
	protected void doDispose() {
		if (mySheet != null) {
			if (!mySheet.isDisposed()) mySheet.dispose();
			mySheet = null;
		}
	}

	@Override
	protected void doStageChange(DeltaEvent e) {
		YoStageModelDelta d = (YoStageModelDelta) e.delta;
		// A full or weather delta goes through update(), which also recolors, so light needs its
		// own call only when nothing else changed.
		if (d.all || d.weather) {
			update();
		} else if (d.light) {
			reflectLight();
		}
	}

	@Override
	protected void doLayout() {
		mySheet.setSize((int) getWidth(), (int) getHeight());
		mySheet.setX(getWidth() / 2);
		mySheet.setY(getHeight() / 2);
	}

	@Override
	protected void doContentVisible(boolean isContentVisible) {
		if (!isContentVisible) {
			mySheet.setEnabled(false);
		} else {
			if (mySheet == null) {
				mySheet = new SnowSheet(myYoStage.getCoreTextures().snowTextureTask.getTexture());
				// Starts hidden; update() below decides visibility from the current precipitation.
				mySheet.setVisible(false);
				mySheet.setEnabled(isContentVisible());
				mySheet.setPlay(myIsContentPlay);
				addChild(mySheet);
			}
			update();
			mySheet.setEnabled(true);
		}
	}

	@Override
	protected void doContentPlay(boolean isContentPlay) {
		mySheet.setPlay(isContentPlay);
	}

	private void update() {
		Precipitation precipitation = getModel().momentModel.weather.sky.precipitation;
		boolean visible = false;
		if (precipitation.isSnow() || precipitation.isHail()) visible = true;
		mySheet.setVisible(visible);
		// Weather other than snow or hail stops here, leaving density, mode, wind and color as
		// last set.
		if (!visible) return;

		String intensity = precipitation.intensity;
		// A missing intensity and "unknown" both fall back to "regular"; only the missing case is
		// logged.
		if (intensity == null) {
			D.severe("Snow intensity is missing");
			intensity = "regular";
		}
		if (RsUtil.equal(intensity, "unknown")) {
			intensity = "regular";
		}
		Float density = YoStyles.SNOW_DENSITIES.get(intensity);
		if (Float.isNaN(density)){
			D.severe("SnowBox.update(), invalid intensity. intensity = \"" + intensity + "\"");
			density = 0.5f;
		}
		mySheet.setDensity(density);
		mySheet.setMode(precipitation.mode);
		mySheet.setWindSpeedMs(findSnowWindSpeed());
		reflectLight();
	}

	private void reflectLight() {
		getModel().findColorTransform(airSnowColor , 0, "air_snow");
		// Writes straight into the sheet's own vector, leaving entries past index 2 untouched.
		float[] v = mySheet.getColorVector();
		v[0] = airSnowColor[0];
		v[1] = airSnowColor[1];
        v[2] = airSnowColor[2];
	}

    private float findSnowWindSpeed() {
        float speed = getModel().getWindSpeed2d();
        // Unknown wind falls back to 5, in the units setWindSpeedMs takes.
        if (Float.isNaN(speed)) {
            D.severe("SnowView.findSnowWindSpeed(), wind speed is unknown.");
            speed = 5;
        }
        return speed;
    }
}
