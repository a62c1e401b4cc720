/*
 * Holds the app's UI look: a DPI scale, textures cut from the shared UI atlas, five font styles,
 * factories for common skins, and init handlers registered through addInitializer by control class
 * and, for some, a name string. Each handler only stores this theme and reads its fields when its
 * init runs, so everything the constructor loads is ready before any control is styled. Scale is
 * set first because every texture grid, font size and handler size multiplies by it, and
 * DeviceProfile flags choose the phone, tablet or TV variants.
 */
package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.RsTheme;
import rs.lib.controls.UiManager;
import rs.lib.display.Scale9Image;
import rs.lib.font.FontStyle;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;
import rs.lib.texture.Scale3Textures;
import rs.lib.texture.Scale9Textures;
import rs.lib.texture.TextureAtlas;

import yo.app.view.screen.Header;
import yo.app.view.screen.RefreshSwitch;
import yo.lib.YoLibrary;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.TimeIndicator;
import yo.lib.ui.TimeLabel;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.crumbBar.CrumbBar;
import yo.lib.ui.forecastPanel.DayTile;
import yo.lib.ui.forecastPanel.DayTileSeparator;
import yo.lib.ui.forecastPanel.ForecastPanel;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.inspector.classic.ClassicInspector;
import yo.lib.ui.inspector.phone.PhoneInspector;
import yo.lib.ui.timeBar.TimeBar;
import yo.lib.ui.weather.WeatherStatePanel;
import yo.tv.TvLocationButton;

public class YoTheme extends RsTheme {
	private static final String PRIMARY_FONT_NAME = "sans-serif";
	/**
	 * These are public and non-final; the skin factories read them at call time, so a change
	 * affects only skins created afterwards.
	 */
	public static float UI_ALPHA = 0.55f;
	public static float UI_SELECTED_ALPHA = 0.55f;
	public static int UI_BACKGROUND = 0x7d7d7d;
	public static int UI_COLOR = 0x7d7d7d;
	public static int YO_TEXT_COLOR = 0xFFFFFF;
	public static int FOCUSED_BACKGROUND = 0x2b6794;
	public static float FOCUSED_ALPHA = 1f;
	private static final float OLD_FONT_SCALE = 1f;
	/**
	 * DPI multiplier copied from UiManager.dpiScale; it stays 1 until the constructor assigns it.
	 */
	float scale = 1;
	Scale3Textures liveButtonUpSkinTextures;
	Scale9Textures roundRectSkinTextures;
	Scale3Textures timeStripeSkinTextures;
	/**
	 * Stays null when the atlas lookup for the separator region returns null.
	 */
	Scale3Textures fpSeparatorTexture;
	Texture timeCursorLiveTexture;
	Texture timeCursorCurrentTexture;
	Texture timeCursorLiveFocusedTexture;
	Texture timeCursorCurrentFocusedTexture;
	private Texture rectSkinTexture;
	Scale9Textures temperatureIndicatorWithExpandMarkSkinTextures;
	Texture liveMarkTexture;
	Scale9Textures roundTabSkinTextures;

	public YoTheme(UiManager uiManager) {
		scale = uiManager.dpiScale;

		// Plain RsButton gets InitButton, and the named entries below register other handlers for
		// the same class under a name string.
		addInitializer(new InitButton(this), RsButton.class);
		addInitializer(new InitAlarmPromptButton(this), RsButton.class, "alarm-prompt-button");
		addInitializer(new InitLiveButton(this), RsButton.class, "yo-live-button");
		addInitializer(new InitTransparentButton(this), RsButton.class, "yo-transparent-button");
		addInitializer(new InitSmallTvButton(this), RsButton.class, "tv-button");
		addInitializer(new InitSkinnedContainer(this), RsSkinnedContainer.class);
		addInitializer(new InitHeader(this), Header.class);
		addInitializer(new InitTimeLabel(this), TimeLabel.class);
		addInitializer(new InitTimeIndicator(this), TimeIndicator.class);
		addInitializer(new InitInspectorFolder(this), InspectorFolder.class);
		addInitializer(new InitTemperatureIndicator(this), TemperatureIndicator.class);
		addInitializer(new InitPhoneInspector(this), PhoneInspector.class);
		// PhoneInspector and ClassicInspector each get a plain handler and a "background" variant
		// that adds a skin.
		addInitializer(new InitPhoneInspectorWithBackground(this), PhoneInspector.class, "background");
		addInitializer(new InitTabletInspector(this), ClassicInspector.class);
		addInitializer(new InitTabletInspectorWithBackground(this), ClassicInspector.class, "background");
		addInitializer(new InitCrumbBar(this), CrumbBar.class);
		addInitializer(new InitRefreshSwitch(this), RefreshSwitch.class);
		addInitializer(new InitCopyrightBar(this), CopyrightBar.class);
		addInitializer(new InitTimeBar(this), TimeBar.class);
		addInitializer(new InitForecastPanel(this), ForecastPanel.class);
		addInitializer(new InitDayTile(this), DayTile.class);
		addInitializer(new InitDayTileSeparator(this), DayTileSeparator.class);
		addInitializer(new InitWeatherStatePanel(this), WeatherStatePanel.class);
		addInitializer(new InitTvLocationButton(this), TvLocationButton.class);


		TextureAtlas ta = YoLibrary.getThreadInstance().uiAtlas;

		// Horizontal three-slice with region sizes 40 and 10 before scaling, e.g. 80 and 20 at
		// scale 2.
		liveButtonUpSkinTextures = new Scale3Textures(ta.createTexture("live-button-up"), 40 * scale, 10 * scale, Scale3Textures.DIRECTION_HORIZONTAL);
		rectSkinTexture = ta.createTexture("rect");
		Texture roundRectTexture = ta.createTexture("round-rect");
		// Nine-slice grid given as x, y, width, height, e.g. (16, 16, 22, 20) at scale 2; buttons,
		// inspectors, the focus skin and createRoundRectSkin all build on it.
		Rectangle roundRectRect = new Rectangle(8 * scale, 8 * scale, 11 * scale, 10 * scale);
		roundRectSkinTextures = new Scale9Textures(roundRectTexture, roundRectRect);

		Texture roundTabTexture = ta.createTexture("round-tab");
		// Each value is floored, so at scale 1.5 the grid is (7, 7, 30, 9).
		Rectangle roundTabRect = new Rectangle((float)Math.floor(5 * scale), (float)Math.floor(5 * scale), (float)Math.floor(20 * scale), (float)Math.floor(6 * scale));
		roundTabSkinTextures = new Scale9Textures(roundTabTexture, roundTabRect);

		Texture temperatureIndicatorTexture = ta.createTexture("temperature-indicator-rect-with-expand-mark");
		boolean isTablet = DeviceProfile.isTablet;
		Rectangle temperatureIndicatorRect;
		// Tablets start the grid at 52 × scale instead of 26 × scale, leaving a wider fixed left
		// slice.
		if (isTablet) {
			temperatureIndicatorRect = new Rectangle(52 * scale, 6 * scale, 26 * scale, 26 * scale);
		}
		else {
			temperatureIndicatorRect = new Rectangle(26 * scale, 6 * scale, 26 * scale, 26 * scale);
		}
		temperatureIndicatorWithExpandMarkSkinTextures = new Scale9Textures(temperatureIndicatorTexture, temperatureIndicatorRect);

		String regionId = "time-stripe-round";
		Texture roundTexture = ta.createTexture(regionId);
		// No direction argument is passed here, unlike the live button and separator textures.
		timeStripeSkinTextures = new Scale3Textures(roundTexture, 28 * scale, 10 * scale);

		regionId = "day-tile-separator";
		Texture fpSeparatorTexture1 = ta.createTexture(regionId);
		// Guarded so that a null lookup leaves fpSeparatorTexture null instead of building
		// three-slice textures from it.
		if (fpSeparatorTexture1 != null) {
			this.fpSeparatorTexture = new Scale3Textures(fpSeparatorTexture1, 14 * scale, 58 * scale, Scale3Textures.DIRECTION_VERTICAL);
		}

		liveMarkTexture = ta.createTexture("live-mark");

		timeCursorLiveTexture = ta.createTexture(DeviceProfile.isTv ? "cursor-tv" : "cursor-live");
		timeCursorCurrentTexture = ta.createTexture("cursor-current");
		timeCursorLiveFocusedTexture = ta.createTexture("cursor-live-focused");
		timeCursorCurrentFocusedTexture = ta.createTexture("cursor-current-focused");

		// Fonts come last; each size helper reads scale and the device flags.
		mySmallFontStyle = new FontStyle(PRIMARY_FONT_NAME, getSmallFontSize());
		myMediumFontStyle = new FontStyle(PRIMARY_FONT_NAME, getMediumFontSize());
		myTimeFontStyle = new FontStyle(PRIMARY_FONT_NAME, getTimeFontSize());
		mySmallTimeFontStyle = new FontStyle(PRIMARY_FONT_NAME, getSmallTimeFontSize());
		// The temperature font uses the light family, named by appending "-light".
		myTemperatureFontStyle = new FontStyle(PRIMARY_FONT_NAME + "-light", getTemperatureFontSize());

	}

	/**
	 * Tablets and TV get 42 × scale and other devices 36 × scale, rounded; at scale 1.5 that is 63
	 * or 54.
	 */
	private int getMediumFontSize () {
		if (DeviceProfile.isTablet || DeviceProfile.isTv) {
			return Math.round(42 * scale);
		}
		return Math.round(36 * scale);
	}

	/**
	 * Phones get 30 × scale and other devices 34 × scale; Math.round on a float returns an int, so
	 * 30 × 1.33 = 39.9 becomes 40.
	 */
	private int getSmallFontSize () {
		if (DeviceProfile.isPhone) {
			return Math.round(30 * scale);
		}
		return Math.round(34 * scale);
	}

	/**
	 * Phones get 42 × scale and other devices 70 × scale, e.g. 84 or 140 at scale 2.
	 */
	private int getTimeFontSize () {
		if (DeviceProfile.isPhone) {
			return Math.round(42 * scale);
		}
		return Math.round(70 * scale);
	}

	private int getSmallTimeFontSize () {
		if (DeviceProfile.isPhone) {
			return Math.round(24 * scale);
		}
		return Math.round(36 * scale);
	}

	/**
	 * Phones get 86 × scale and other devices 100 × scale, e.g. 86 × 1.5 = 129.
	 */
	private int getTemperatureFontSize () {
		if (DeviceProfile.isPhone) {
			return Math.round(86 * scale);
		}
		return Math.round(100 * scale);
	}

	@Override
	protected void doDispose () {
	}

	/**
	 * Shared button baseline that InitButton and InitSmallTvButton call before adding their own
	 * skins. At scale 1.5 it gives padding of 12 vertically and 24 at the sides, a minimum size of
	 * 99 and a touch area of 132.
	 */
	final void defaultInitButton (RsButton button) {

		button.setPaddingTop(8 * scale);
		button.setPaddingBottom(8 * scale);
		button.setPaddingLeft(16 * scale);
		button.setPaddingRight(16 * scale);
		button.setGap(12 * scale);
		button.setMinWidth(66 * scale);
		button.setMinHeight(66 * scale);
		button.minTouchWidth = 88 * scale;
		button.minTouchHeight = 88 * scale;
		button.fontStyle = myMediumFontStyle;
		button.setAlphaSchemeId("alpha");

	}

	/**
	 * Plain Quad with a fixed colour and alpha read from the static fields at call time, not from
	 * the colour schemes.
	 */
	final Quad createYoDefaultSkin () {
		Quad quad = new Quad();
		quad.setColor(UI_COLOR);
		quad.setAlpha(UI_ALPHA);
		return quad;
	}

	/**
	 * Only the pressed state has an alpha scheme; the normal state uses a default alpha of 0.
	 */
	final AlphaSkin createOverlayAlphaSkin () {
		AlphaSkin skin = new AlphaSkin();
		skin.setColorSchemeId("darkBackgroundColor");
		skin.setDefaultAlpha(0);
		skin.setPressedAlphaSchemeId("backgroundAlpha");
		skin.setPressedColorSchemeId("darkBackgroundColor");
		return skin;
	}

	/**
	 * The normal state uses darkBackgroundColor and the pressed state backgroundColor; InitDayTile
	 * pairs it with a selected skin that uses backgroundColor in both states.
	 */
	final DisplayObject createInactiveDayTileSkin () {
		Quad quad = new Quad();
		AlphaSkin skin = new AlphaSkin(quad);
		skin.name = "skin";
		skin.setAlphaSchemeId("backgroundAlpha");
		skin.setColorSchemeId("darkBackgroundColor");
		skin.setPressedAlphaSchemeId("backgroundAlpha");
		skin.setPressedColorSchemeId("backgroundColor");
		return skin;
	}

	/**
	 * Same as createYoDefaultSkin except that it uses UI_SELECTED_ALPHA, which is initialised to
	 * the same value as UI_ALPHA.
	 */
	final DisplayObjectContainer createYoSelectedSkin() {
		Quad quad = new Quad();
		quad.setColor(UI_COLOR);
		quad.setAlpha(UI_SELECTED_ALPHA);
		return quad;
	}

	/**
	 * Fixed focus colour and alpha rather than scheme ids; each call builds a new image on the
	 * shared round-rect textures.
	 */
	final DisplayObjectContainer createFocusedSkin () {
		Scale9Image scale9 = new Scale9Image(roundRectSkinTextures);

		scale9.setColor(FOCUSED_BACKGROUND);
		scale9.setAlpha(FOCUSED_ALPHA);
		return scale9;
	}

	/**
	 * Same scheme mapping as InitInspectorFolder's skin but without the "skin" name;
	 * InitSmallTvButton uses it as its default skin.
	 */
	final DisplayObject createRoundRectSkin () {
		Scale9Image scale9 = new Scale9Image(roundRectSkinTextures);
		AlphaSkin alphaSkin = new AlphaSkin(scale9);
		alphaSkin.setAlphaSchemeId("backgroundAlpha");
		alphaSkin.setColorSchemeId("backgroundColor");
		alphaSkin.setPressedAlphaSchemeId("backgroundAlpha");
		alphaSkin.setPressedColorSchemeId("darkBackgroundColor");
		return alphaSkin;
	}

}
