package yo.lib.stage;

import rs.lib.Range;
import rs.lib.display.RsBox;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Point;
import rs.lib.sound.RsSoundManager;
import rs.lib.sound.RsSoundPool;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.cover.snow.SnowBox;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.sky.Sky;

/**
 * The live picture: the sky, the selected landscape in front of it and the snow cover over both,
 * driven by the stage model (the moment, the light, the weather). Lives on the thread that made
 * it (the GL thread); init() builds it once the core textures are loaded.
 */
public class YoStage extends RsBox {
	public Thread thread;
	public FontStyle mediumFontStyle;
	public FontStyle smallFontStyle;
	/**
	 * Dispatched when another landscape is selected.
	 */
	public Signal onLandscapeChange = new Signal();

	private YoStageModel myModel;
	private PixiRenderer myRenderer;
	private CoreTextures myCoreTextures;
	private RsSoundPool mySoundPool;
	private Sky mySky;
	private SnowBox mySnowBox;
	private Landscape myLandscape;
	private Exception myLandscapeError;
	private boolean myIsPlay = true;
	private boolean myIsParallaxEnabled = false;
	private Point myParallaxRotation = new Point();
	private float myScrollXRatio = 0.5f;

	/**
	 * availableGlSize is the range of sizes the GL surface can take on this device (the shorter
	 * side of the smallest screen to the longer side of the largest); the stage itself does not
	 * need it. The sound manager may be null: a stage without sound.
	 */
	public YoStage(MomentModel momentModel, PixiRenderer renderer, Range availableGlSize, RsSoundManager soundManager) {
		// The thread that constructs the stage is taken as the stage's own thread.
		thread = Thread.currentThread();
		myRenderer = renderer;
		myModel = new YoStageModel(momentModel, soundManager);
		myCoreTextures = new CoreTextures(renderer);
		// Without a sound manager there is no pool; every use of mySoundPool checks for null.
		if (soundManager != null) mySoundPool = new RsSoundPool(soundManager);
	}

	/**
	 * Builds the sky and the snow cover; the core textures must be loaded.
	 */
	public void init() {
		mySky = new Sky(this);
		addChild(mySky);
		mySnowBox = new SnowBox(this);
		addChild(mySnowBox);
		// init() may come after setPlay(); the new sky and snow take the current play state, and
		// the ticker starts here only when playing.
		mySky.setPlay(myIsPlay);
		mySnowBox.setPlay(myIsPlay);
		if (myIsPlay) myModel.ticker.start();
		invalidate();
	}

	@Override
	protected void doDispose() {
		myModel.dispose();
		if (mySoundPool != null) {
			mySoundPool.dispose();
			mySoundPool = null;
		}
	}

	@Override
	protected void doLayout() {
		// a classic landscape may hold the sky and lay it out
		if (mySky != null && mySky.parent == this) {
			mySky.setX(0);
			mySky.setY(0);
			mySky.setSize(myWidth, myHeight);
		}
		if (myLandscape != null) myLandscape.setSize(myWidth, myHeight);
		if (mySnowBox != null) mySnowBox.setSize(myWidth, myHeight);
	}

	public void setBounds(float x, float y, float width, float height) {
		setX(x);
		setY(y);
		setSize(width, height);
	}

	/**
	 * Shows the landscape in front of the sky, disposing the one shown before; null shows the sky
	 * alone.
	 */
	public void selectLandscape(Landscape landscape) {
		// Selecting the shown landscape again neither disposes it nor dispatches
		// onLandscapeChange.
		if (myLandscape == landscape) return;
		// The old landscape is disposed here, so it cannot be selected again later.
		if (myLandscape != null) myLandscape.dispose();
		myLandscape = landscape;
		// Cleared even when the new landscape is null.
		myLandscapeError = null;
		if (landscape != null) {
			// Index 1 puts the landscape between the sky and the snow box: children [sky, snow]
			// become [sky, landscape, snow]. When the sky is held elsewhere, index 0 still keeps
			// the snow in front.
			addChildAt(landscape, mySky != null && mySky.parent == this ? 1 : 0);
			landscape.setSize(myWidth, myHeight);
			landscape.setPlay(myIsPlay);
		}
		onLandscapeChange.dispatch(null);
	}

	public Landscape getLandscape() {
		return myLandscape;
	}

	/**
	 * The error of the last landscape load, shown to the user; cleared when another landscape is
	 * selected.
	 */
	public void setLandscapeError(Exception error) {
		myLandscapeError = error;
	}

	public Exception getLandscapeError() {
		return myLandscapeError;
	}

	/**
	 * Stops or resumes every animation of the stage, and its sounds.
	 */
	public void setPlay(boolean value) {
		// Repeating the current value returns early, so the ticker is not started or stopped twice
		// and the parts get no repeated call.
		if (myIsPlay == value) return;
		myIsPlay = value;
		if (value) myModel.ticker.start();
		else myModel.ticker.stop();
		if (mySky != null) mySky.setPlay(value);
		if (mySnowBox != null) mySnowBox.setPlay(value);
		if (myLandscape != null) myLandscape.setPlay(value);
		if (mySoundPool != null) mySoundPool.setPlay(value);
	}

	public boolean isParallaxEnabled() {
		return myIsParallaxEnabled;
	}

	public void setParallaxEnabled(boolean value) {
		myIsParallaxEnabled = value;
	}

	/**
	 * The device's tilt that the landscape follows with parallax; the landscape reads it in its
	 * layout.
	 */
	public Point getParallaxRotation() {
		return myParallaxRotation;
	}

	public void setParallaxRotation(float x, float y) {
		// Unchanged values skip the landscape's relayout.
		if (myParallaxRotation.x == x && myParallaxRotation.y == y) return;
		myParallaxRotation.x = x;
		myParallaxRotation.y = y;
		if (myLandscape != null) myLandscape.invalidate();
	}

	/**
	 * Which part of a landscape wider than the stage is shown: 0 its left edge, 1 its right edge;
	 * the landscape reads it in its layout.
	 */
	public float getScrollXRatio() {
		return myScrollXRatio;
	}

	public void setScrollXRatio(float value) {
		if (myScrollXRatio == value) return;
		myScrollXRatio = value;
		if (myLandscape != null) myLandscape.invalidate();
	}

	public YoStageModel getModel() {
		return myModel;
	}

	/**
	 * The same model as getModel().
	 */
	public YoStageModel getStageModel() {
		return myModel;
	}

	public Sky getClassicSky() {
		return mySky;
	}

	public CoreTextures getCoreTextures() {
		return myCoreTextures;
	}

	/**
	 * Null when the stage has no sound.
	 */
	public RsSoundPool getSoundPool() {
		return mySoundPool;
	}

	public PixiRenderer getRenderer() {
		return myRenderer;
	}
}
