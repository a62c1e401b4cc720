/*
 * Builds and lays out the TV variant of the weather home screen. doAfterPreload creates the HUD
 * controllers, the forecast panel, the time bar and a row of three icon buttons, and doLayout then
 * stacks them from the top of the screen each time the screen is invalidated. Margins and gaps
 * come from the UI dpi scale and a 2.5% overscan border. They are fixed once in doAfterPreload, so
 * doLayout depends on that having run first. Button presses and option changes are re-queued onto
 * a thread controller, where they start app actions or a new layout. The button row slides between
 * a hidden and a visible x as the top HUD is swiped.
 */
package yo.tv;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

import yo.app.App;
import yo.app.model.AppModel;
import yo.app.view.InspectorFolderController;
import yo.app.view.screen.AppScreen;
import yo.app.view.screen.ForecastPanelController;
import yo.app.view.screen.InfoPanelController;
import yo.app.view.screen.LiveButtonController;
import yo.app.view.screen.TimeBarController;
import yo.app.view.screen.TimeIndicatorController;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsInspector;
import yo.host.model.options.OptionsUi;
import yo.lib.YoLibrary;
import yo.lib.stage.YoStage;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.eventBox.EventBox;
import yo.lib.ui.forecastPanel.ForecastPanel;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.inspector.classic.ClassicInspector;

/**
 * Weather home screen with TV specific user interface
 */
public class TvScreen extends AppScreen {
	/**
	 * Horizontal spacing between HUD elements, 16 scaled by dpi. It is also the lower bound for
	 * hmargin.
	 */
	private float hgap;
	/**
	 * Left and right screen margin: the larger of hgap and the horizontal overscan margin. For a
	 * 1920-wide display at scale 1 this is max(16, 48) = 48.
	 */
	private int hmargin;
	/**
	 * Holds the options, landscape and reload buttons in a horizontal flow. hudSwipeProgress
	 * slides it in and out.
	 */
	private DisplayObjectContainer myTvButtons;
	private float vgap;
	/**
	 * Top margin: the larger of vgap and the vertical overscan margin. For a 1080-high display at
	 * scale 1 this is max(16, 27) = 27.
	 */
	private int vmargin;
	/**
	 * An options change only schedules invalidate() on this screen's thread controller, so the
	 * relayout happens there and not inside the change callback.
	 */
	private EventListener onOptionsChange = new EventListener() {
        @Override
        public void onEvent(Event event) {
            getThreadController().queueEvent(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    };
	/**
	 * The reload button runs the weather update on the main thread controller, not on the thread
	 * that delivered the event.
	 */
	private EventListener onUpdateWeatherButtonAction = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					myApp.updateWeather();
				}
			});
		}
	};
    /**
     * The options button opens navigation on the TV root fragment, also through the main thread.
     */
    private EventListener onNavigationButtonAction = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					myApp.getTvFragment().getRootFragment().openNavigation();
				}
			});
		}
	};
	private EventListener onLandscapeButtonAction = new EventListener() {
		@Override
		public void onEvent(Event event) {
		    // The landscape is read when the event fires, before queueing, so the organizer opens
		    // with the value current at the moment of the press.
		    final String landscape = myApp.getModel().getLocation().getInfo().getLandscape();
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					myApp.getTvFragment().openLandscapeOrganizer(landscape);
				}
			});
		}
	};
    /**
     * Overscan border: 2.5% of the display width and height, set in doAfterPreload.
     */
    private Point myOverscanMargins = new Point(0, 0);
	/**
	 * The button row sits at hmargin when shown and at minus its own width when hidden, which puts
	 * it fully past the left edge. doLayout recomputes both values and hudSwipeProgress blends
	 * between them.
	 */
	private float myTvButtonsVisibleX = 0;
    private float myTvButtonsHiddenX = 0;


    public TvScreen(App app) {
        super(app);
    }


	@Override
	protected void doAfterPreload() {
		// Every fixed pixel size on this screen is multiplied by this scale.
		float scale = stage.getUiManager().dpiScale;
        myOverscanMargins.x = DeviceProfile.getDisplayWidth() * 0.025f;
        myOverscanMargins.y = DeviceProfile.getDisplayHeight() * 0.025f;
		hgap = scale * 16;
		vgap = scale * 16;
        hmargin = (int)Math.max(hgap, myOverscanMargins.x);
		vmargin = (int)Math.max(vgap, myOverscanMargins.y);

		// These controllers must exist before doLayout runs, because it dereferences them without
		// null checks.
		myTimeBarController = new TimeBarController(myApp);

		myTimeIndicatorController = new TimeIndicatorController(this);

		myInspectorFolderController = new InspectorFolderController(this);

		myInfoPanelController = new InfoPanelController(this);
		myLiveButtonController = new LiveButtonController(this);
		// An empty container that marks a position in the top HUD. doLayout inserts the inspector
		// folder at its index, so the inspector is drawn beneath the time bar and everything added
		// after it.
		myTimeBarContainer = new DisplayObjectContainer();
		getTopHud().addChild(myTimeBarContainer);
		getTopHud().addChild(myTimeBarController.requestView());
		myForecastPanelController = new ForecastPanelController(myApp);
		getTopHud().addChild(myForecastPanelController.requestView());
		ForecastPanel panel = (ForecastPanel)myForecastPanelController.getView();
		panel.init();
		panel.isFixedWidth = true;
		panel.topMargin = (int)(20 * scale);
		panel.sideMargin = 0;
		panel.showSideFields = false;

        HorizontalLayout layout = new HorizontalLayout();
        layout.setGap(16 * scale);

		myTvButtons = new RsFlowContainer(layout);
		getTopHud().addChild(myTvButtons);
		TextureAtlas atlas = YoLibrary.getThreadInstance().uiAtlas;
		RsButton button = new RsButton();
		button.name = "tv-button";
		button.init();
		button.setDefaultIcon(new Sprite(atlas.createTexture("options")));
        button.setHudReadConflict(this.getHudReadConflict());
		myTvButtons.addChild(button);
		// With role 2 the button is hidden, but it stays in the container with its listener
		// attached. The same applies to the next two buttons.
		if (myApp.getRole() == 2) {
			button.setVisible(false);
		}

		button.onAction.add(onNavigationButtonAction);

		button = new RsButton();
		button.name = "tv-button";
		button.init();
		button.setDefaultIcon(new Sprite(atlas.createTexture("landscape")));
        button.setHudReadConflict(this.getHudReadConflict());
		myTvButtons.addChild(button);
		if (myApp.getRole() == 2) {
			button.setVisible(false);
		}
		button.onAction.add(onLandscapeButtonAction);

		button = new RsButton();
		button.name = "tv-button";
		button.init();
		button.setDefaultIcon(new Sprite(atlas.createTexture("reload")));
		button.setHudReadConflict(this.getHudReadConflict());
		myTvButtons.addChild(button);
		if (myApp.getRole() == 2) {
			button.setVisible(false);
		}

		button.onAction.add(onUpdateWeatherButtonAction);

		// Added after the buttons, so the time indicator is drawn above them.
		getTopHud().addChild(myTimeIndicatorController.requestView());

		YoStage stage = yostage;
        this.addChild(stage);
		stage.setVisible(true);
		DisplayUtil.nest(this, getHud(), true);
		// Selects the initial swipe position of the top HUD: index 0 for full HUD, 1 otherwise.
		int i = OptionsUi.isFullHud() ? 0 : 1;
		getTopHud().getSwipeController().setSelectedIndex(i);

		// This listener is removed again in doBeforeChildrenDispose.
		Options.geti().onChange.add(onOptionsChange);
	}


	@Override
    protected void doBeforeChildrenDispose() {
		// myTimeBarController is only non-null after doAfterPreload, and it is nulled here, so
		// this block runs at most once.
		if (myTimeBarController != null) {
            myForecastPanelController.dispose();
            myForecastPanelController = null;
			myTimeBarController.dispose();
            myTimeBarController = null;
            myTimeIndicatorController.dispose();
            myTimeIndicatorController = null;
            myInspectorFolderController.dispose();
            myInfoPanelController = null;
            myLiveButtonController.dispose();
            myLiveButtonController = null;
            Options.geti().onChange.remove(onOptionsChange);

        }
        super.doBeforeChildrenDispose();
    }

	@Override
	protected void doLayout() {
		float dpiScale = stage.getUiManager().dpiScale;

		AppModel model = myApp.getModel();

		boolean fullHud = OptionsUi.isFullHud();

		if (yostage == null) {
			D.severe("View, yostage missing");
			return;
		}

		float stageWidth = getWidth();
		float stageHeight = getHeight();

		// A zero-sized screen gives no usable positions, so the layout is skipped entirely.
		if (stageWidth == 0 || stageHeight == 0) {
			D.severe("AppTabletScreenController.afterPreload(), stage.width=" + stageWidth + ", stage.height=" + stageHeight);
			return;
		}

		// y runs downward through the forecast panel, the time bar, the time indicator and the
		// button row.
		float y = vmargin;


		if (getHud().parent != null && getHud().isVisible()) {

			ForecastPanel forecastPanel = (ForecastPanel)myForecastPanelController.requestView();

			boolean isComponentVisible = OptionsUi.isComponentVisible("forecastPanel");
			forecastPanel.setVisible(isComponentVisible);
			if (isComponentVisible) {
				forecastPanel.setRoundTop(false);
				// At dpi scale 1.5 the height is floor(240) = 240 and minCellWidth is floor(342 +
				// 30) = 372.
				forecastPanel.setHeight((int) Math.floor(160 * dpiScale));
				forecastPanel.setWidth(stageWidth - hmargin * 2);
				forecastPanel.minCellWidth = (float)Math.floor(228 * dpiScale + 20 * dpiScale);
				forecastPanel.validate();
				forecastPanel.setX(hmargin);
				forecastPanel.setY((float) Math.floor(y));
				y += forecastPanel.getHeight();
			}


			RsControl timeBar = myTimeBarController.getView();
			isComponentVisible = OptionsUi.isComponentVisible("timeBar");
			timeBar.setVisible(isComponentVisible);
			// The side margin is set even while the time bar is hidden.
			myTimeBarController.getView().sideMargin = hmargin + 40 * dpiScale;
			if (isComponentVisible) {
				timeBar.setWidth(stageWidth - hmargin * 2);
				timeBar.validate();
				timeBar.setX(hmargin);
				timeBar.setY((float) Math.floor(y));
				y += timeBar.getHeight();
			}

			// The top HUD height is the bottom of the forecast panel and the time bar, or 0 if
			// both are hidden.
			getTopHud().setSize(stageWidth, y);
			getTopHud().setTopHeight(y);
			// When the HUD is not full, it is moved up by its own height plus one scaled pixel so
			// it sits just above the screen. For y = 300 at scale 2 this gives -302.
			float targetY = fullHud?0:(float) Math.floor(-y - 1 * dpiScale);
			setTopHudTargetY(targetY);

			// The inspector folder is created lazily on the first layout with a visible HUD, built
			// from the moment model.
			InspectorFolder inspectorFolder = myInspectorFolderController.getView();
			if (inspectorFolder == null) {
				ClassicInspector inspector = new ClassicInspector(model.getMomentModel());
				inspector.allowClip = HostModel.ALLOW_CLIP;
				inspector.setInteractive(true);
				TemperatureIndicator temperatureIndicator = new TemperatureIndicator(model.getMomentModel());
			    inspectorFolder = myInspectorFolderController.createView(inspector, temperatureIndicator);
				int index = getTopHud().children.indexOf(myTimeBarContainer);
				getTopHud().addChildAt(inspectorFolder, index);
			}
			if (inspectorFolder != null) {
				inspectorFolder.setVisible(true);
			}
			float controlsRightX = stageWidth - hmargin;
			// The temperature indicator is expandable only with a full HUD and the inspector
			// option turned off.
			boolean expandable = fullHud && !OptionsInspector.isVisible();
			myInspectorFolderController.getTemperatureIndicator().setExpandable(expandable);
			inspectorFolder.setWidth(stageWidth);
			inspectorFolder.setStageHorizontalMargin(hmargin);
			inspectorFolder.validate();
			inspectorFolder.setX(0);
			inspectorFolder.setY(vgap + y);
            // The info panel's right edge must stay one hgap left of the inspector view.
            float maxInfoPanelX = inspectorFolder.getView().getX() - hgap;

			float inspectorBottomY = inspectorFolder.getY() + inspectorFolder.getHeight();
			float controlsHeight = fullHud?inspectorBottomY:0;

			// the time indicator sits on the left, level with the inspector on the right
			y += vgap;

            float x = hmargin;

			RsControl timeIndicator = myTimeIndicatorController.requestView();
			if (timeIndicator != null) timeIndicator.setVisible(true);

			timeIndicator.validate();
			timeIndicator.setX((float)Math.floor(x));
			timeIndicator.setY(y);
			y += timeIndicator.getHeight();

            myTvButtonsVisibleX = hmargin;
			((RsFlowContainer)myTvButtons).validate();
			// The row is validated first so that its width, and therefore the hidden x, matches
			// its current content.
			myTvButtonsHiddenX = -DisplayUtil.hackGetWidth(myTvButtons);
			float tvButtonsX = fullHud?myTvButtonsVisibleX:myTvButtonsHiddenX;
			float tvButtonsY = (float)Math.floor(vgap + y);
			myTvButtons.setX((int)tvButtonsX);
			myTvButtons.setY((int)tvButtonsY);
            // hudHeight starts as the bottom of the button row.
            float hudHeight = DisplayUtil.hackGetHeight(myTvButtons) + tvButtonsY;

            // The live button is placed one vgap below the button row.
            int landscapeButtonY = (int)(vgap + hudHeight);

			int landscapeButtonX = hmargin;

            float rowTop = y;

			RsControl liveButton = myLiveButtonController.getView();
			boolean isLiveButtonVisible = myLiveButtonController.isVisible();
			// The first time the live button is shown, it is added and parked just past the left
			// edge. setVisibleX then gives the x it moves to.
			if (isLiveButtonVisible && liveButton.parent == null) {
				getTopHud().addChild(liveButton);
				liveButton.validate();
				liveButton.setX(- liveButton.getWidth());
			}
			if (isLiveButtonVisible) {
				myLiveButtonController.setVisibleX(landscapeButtonX);
				liveButton.validate();
				liveButton.setY(landscapeButtonY);
				// rowTop moves below the live button, and hudHeight grows if this point is lower.
				rowTop = landscapeButtonY + liveButton.getHeight();
				rowTop += vgap;
				if (rowTop > hudHeight) hudHeight = rowTop;
			}

			RsControl infoPanel = myInfoPanelController.view;
			if (infoPanel != null) {
				if (infoPanel.parent == null) getTopHud().addChild(infoPanel);
				boolean isVisible = infoPanel.isVisible();
				if (isVisible) {

					infoPanel.validate();
					// The panel is centred, but if its right edge passes maxInfoPanelX it is
					// shifted left to end there. With a 1920 stage and a 600 panel, x is 660 and
					// the right edge is 1260. If maxInfoPanelX is 1200, x becomes 600.
					float infoPanelX = stageWidth / 2 - infoPanel.getWidth() / 2 ;
					boolean isOverlapping = infoPanelX + infoPanel.getWidth() > maxInfoPanelX;
					if (isOverlapping) infoPanelX = maxInfoPanelX - infoPanel.getWidth();

					infoPanel.setX(infoPanelX);
					infoPanel.setY((float)Math.floor(rowTop + vgap));

                    rowTop = infoPanel.getY() + infoPanel.getHeight();
				}
			}

			// The debug panel is stacked under the info panel, flush with the left edge.
			RsControl debugPanel = myDebugPanelController.getView();
			if (debugPanel != null && debugPanel.isVisible()) {
				debugPanel.setX(0);
				debugPanel.setY(rowTop);
				rowTop += debugPanel.getHeight() + vgap;
			}


            // The HUD height covers the button row or the live button, whichever is lower. The
            // info and debug panels below them do not add to it.
            getHud().setSize(stageWidth, hudHeight);
		}

		boolean isCopyrightBarVisible = !OptionsDebug.c();
		RsControl copyrightBar = this.myCopyrightBar;
		if (isCopyrightBarVisible && copyrightBar == null) {
			this.myCopyrightBar = new CopyrightBar(model.getLocation());
			copyrightBar = this.myCopyrightBar;
			copyrightBar.setHeight(64 * dpiScale);
			this.myCopyrightBar.setBackgroundVisible(true);
			addChild(copyrightBar);
		}

		if (copyrightBar != null) copyrightBar.setVisible(isCopyrightBarVisible);
		float downY = 0;

		if (isCopyrightBarVisible) {
			copyrightBar.setWidth(stageWidth);
			copyrightBar.validate();
			copyrightBar.setX(0);
			// It is pinned to the bottom edge, and downY reserves its height for the event box.
			copyrightBar.setY(getHeight() - copyrightBar.getHeight());
			this.myCopyrightBar.setStageHorizontalMargin(hmargin);
			downY += copyrightBar.getHeight();
		}

		EventBox eventBox = this.myEventBox;
		if (eventBox == null) {
			eventBox = new EventBox(stage, YoLibrary.getThreadInstance().uiAtlas, model.getMomentModel());
			this.myEventBox = eventBox;
			addChild(eventBox);
		}
		if (eventBox != null) eventBox.setVisible(true);
		eventBox.validate();
		eventBox.setX(hmargin);
		eventBox.setY(getHeight() - downY - eventBox.getHeight() - myOverscanMargins.y);

		yostage.getStageModel().getSkyModel().setTopY(200 * dpiScale);
        // The stage is given a height one pixel less than the screen.
        int stageHeightInt = (int) (getHeight() - 1);
        yostage.setBounds(0, 0, stageWidth, stageHeightInt);
    }

    @Override
    protected void doSetUiEnabled(boolean value) {
        // The UI state is applied first. Then the inspector, the forecast panel and the time bar
        // are made interactive or not to match.
        apply();

        InspectorFolder inspectorFolder = myInspectorFolderController.getView();
        if (inspectorFolder != null) {
            inspectorFolder.setInteractive(value);
        }

        myForecastPanelController.requestView().setInteractive(value);
        myTimeBarController.requestView().setInteractive(value);
    }


	@Override
	public void hudSwipeProgress(float progress) {
		super.hudSwipeProgress(progress);
		myTvButtons.setX(myTvButtonsHiddenX + (myTvButtonsVisibleX - myTvButtonsHiddenX) * progress);
	}
}
