package yo.lib.stage.sky;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Quad;

import yo.lib.stage.StagePartBox;
import yo.lib.stage.YoStage;
import yo.lib.stage.sky.clouds.CloudsBox;
import yo.lib.stage.sky.model.SkyModel;
import yo.lib.stage.sky.planes.PlaneBox;
import yo.lib.stage.sky.star.ShootingStarBox;

/**
 * The sky behind the landscape: its gradient from the sky model, shooting stars on clear nights,
 * planes, and the clouds in front of them.
 */
public class Sky extends StagePartBox {
	public CloudsBox cloudsBox;

	/**
	 * Above the sky model's top y, in the gradient's top colour.
	 */
	private Quad myTopQuad = new Quad();
	private Quad myGradientQuad = new Quad();
	private ShootingStarBox myShootingStarBox;
	private PlaneBox myPlaneBox;

	/**
	 * Hears the sky model, which passes on the stage model's changes and its own.
	 */
	private EventListener onSkyModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Changes that come while the content is hidden are dropped; doContentVisible()
			// updates again when it is shown.
			if (isContentVisible()) update();
		}
	};

	public Sky(YoStage stage) {
		super(stage);
		name = "sky";
		addChild(myTopQuad);
		addChild(myGradientQuad);
		myShootingStarBox = new ShootingStarBox(this);
		addChild(myShootingStarBox);
		myPlaneBox = new PlaneBox(this);
		myPlaneBox.atlas = stage.getCoreTextures().skyAtlasTask.getAtlas();
		addChild(myPlaneBox);
		cloudsBox = new CloudsBox(this);
		addChild(cloudsBox);
		// Paired with the remove in dispose().
		getSkyModel().onChange.add(onSkyModelChange);
	}

	@Override
	public void dispose() {
		getSkyModel().onChange.remove(onSkyModelChange);
		super.dispose();
	}

	public SkyModel getSkyModel() {
		return getModel().getSkyModel();
	}

	@Override
	protected void doContentVisible(boolean value) {
		if (value) update();
	}

	@Override
	protected void doLayout() {
		// The model's height is set first, because MistCover reads it and update() below uses the
		// model.
		getSkyModel().setHeight(myHeight);
		myShootingStarBox.setSize(myWidth, myHeight);
		myPlaneBox.setSize(myWidth, myHeight);
		cloudsBox.setSize(myWidth, myHeight);
		update();
	}

	/**
	 * Colours the gradient and shows the stars where the night sky is clear.
	 */
	private void update() {
		SkyModel model = getSkyModel();
		// A top y beyond the height is clamped: the top quad then fills the sky and the gradient
		// quad has no height.
		float top = Math.min(model.getTopY(), myHeight);
		// Ratio 0 and 255 are the two ends of the model's gradient.
		int topColor = 0xff000000 | model.findGradientColorForRatio(0);
		int bottomColor = 0xff000000 | model.findGradientColorForRatio(255);
		setQuad(myTopQuad, 0, top, topColor, topColor);
		setQuad(myGradientQuad, top, myHeight, topColor, bottomColor);
		// Stars show only at night, and only when there is neither overcast nor precipitation.
		boolean stars = getModel().momentModel.isNight() && !model.isCoveredWithClouds();
		myShootingStarBox.setVisible(stars);
	}

	/**
	 * Vertices go top left, top right, bottom right, bottom left: 0 and 1 at y1 in the top colour,
	 * 2 and 3 at y2 in the bottom colour.
	 */
	private void setQuad(Quad quad, float y1, float y2, int topColor, int bottomColor) {
		quad.setVertexPosition(0, 0, y1);
		quad.setVertexPosition(1, myWidth, y1);
		quad.setVertexPosition(2, myWidth, y2);
		quad.setVertexPosition(3, 0, y2);
		quad.setVertexColor24(0, topColor);
		quad.setVertexColor24(1, topColor);
		quad.setVertexColor24(2, bottomColor);
		quad.setVertexColor24(3, bottomColor);
	}
}
