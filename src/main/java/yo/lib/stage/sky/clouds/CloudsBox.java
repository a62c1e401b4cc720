package yo.lib.stage.sky.clouds;

import rs.lib.event.DeltaEvent;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;

import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.stage.sky.Sky;
import yo.lib.stage.sky.SkyPartBox;

/**
 * The clouds of the sky: cumulus clouds as many as the weather's cloud cover says, or the
 * overcast sheet over the whole sky, lit by the stage's light.
 */
public class CloudsBox extends SkyPartBox {
	public CumulusClouds cumulusClouds;

	private Sprite myOvercastSheet;

	public CloudsBox(Sky sky) {
		super(sky);
		BaseTexture texture = getYoStage().getCoreTextures().overcastTextureTask.getTexture();
		// The sheet uses the whole texture; doLayout() stretches it over the box.
		myOvercastSheet = new Sprite(new Texture(texture, new Rectangle(0, 0, texture.getWidth(), texture.getHeight())));
		addChild(myOvercastSheet);
		cumulusClouds = new CumulusClouds(this);
		addChild(cumulusClouds);
	}

	@Override
	protected void doContentVisible(boolean value) {
		if (value) update();
	}

	@Override
	protected void doContentPlay(boolean value) {
		// The clouds drift only while the content plays.
		cumulusClouds.setPlay(value);
	}

	@Override
	protected void doStageChange(DeltaEvent e) {
		YoStageModelDelta delta = (YoStageModelDelta) e.delta;
		// A weather change rebuilds the clouds and relights them; a change of light alone only
		// relights them.
		if (delta.all || delta.weather) update();
		else if (delta.light) updateLight();
	}

	@Override
	protected void doLayout() {
		myOvercastSheet.setSize(myWidth, myHeight);
		cumulusClouds.layout(myWidth, myHeight);
	}

	private void update() {
		boolean overcast = getModel().getWeather().sky.isOvercast();
		myOvercastSheet.setVisible(overcast);
		cumulusClouds.setVisible(!overcast);
		// When overcast, null is passed, which CumulusClouds counts as no clouds at all.
		cumulusClouds.setClouds(overcast ? null : getModel().getWeather().sky.clouds.getValue());
		cumulusClouds.setWindSpeed(getModel().getWindSpeed2d());
		updateLight();
	}

	private void updateLight() {
		// The sheet and the cumulus clouds share one light colour; CumulusClouds keeps it for
		// clouds made later.
		int color = getModel().light.getOvercastSheetLightColor();
		myOvercastSheet.setColorLight(color);
		cumulusClouds.setLight(color);
	}
}
