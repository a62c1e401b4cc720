package yo.app.view.phone;

import rs.lib.D;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;

import yo.app.App;
import yo.app.model.AppModel;
import yo.app.view.InspectorFolderController;
import yo.app.view.screen.AlarmPromptController;
import yo.app.view.screen.AppScreen;
import yo.app.view.screen.ForecastPanelController;
import yo.app.view.screen.HeaderController;
import yo.app.view.screen.InfoPanelController;
import yo.app.view.screen.LiveButtonController;
import yo.app.view.screen.RefreshSwitchController;
import yo.app.view.screen.TimeBarController;
import yo.app.view.screen.TimeIndicatorController;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsInspector;
import yo.host.model.options.OptionsUi;
import yo.lib.YoLibrary;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.eventBox.EventBox;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.inspector.phone.PhoneInspector;

/**
 * The weather screen of a phone. The top HUD stacks the header, the forecast panel and the time
 * bar, and swipes up out of the way. Under it the time indicator sits on the left and the
 * inspector folder, with the phone inspector, on the right; the open inspector takes the whole
 * width, so the time indicator then goes below it. Then come the live button, the info panel and
 * the debug panel; the alarm prompt, the event box and the copyright bar sit lower down, and the
 * stage fills the screen under them all.
 */
public class AppPhoneScreen extends AppScreen {
	/**
	 * Options can change off the screen thread, e.g. in the settings screen.
	 */
	private EventListener onOptionsChange = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// This only invalidates; doLayout() reads the visibility options every time it runs.
			getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			});
		}
	};

	public AppPhoneScreen(App app) {
		super(app);
	}

	@Override
	protected void doAfterPreload() {
		myHeaderController = new HeaderController(myApp);
		myForecastPanelController = new ForecastPanelController(myApp);
		myTimeBarController = new TimeBarController(myApp);
		myTimeIndicatorController = new TimeIndicatorController(this);
		myInspectorFolderController = new InspectorFolderController(this);
		myInfoPanelController = new InfoPanelController(this);
		myLiveButtonController = new LiveButtonController(this);
		myRefreshSwitchController = new RefreshSwitchController(this);
		myAlarmPromptController = new AlarmPromptController(this);
		myTimeBarContainer = new DisplayObjectContainer();
		// The inspector folder is inserted at this container's index on the first layout, under
		// the components added after it.
		getTopHud().addChild(myTimeBarContainer);
		getTopHud().addChild(myHeaderController.requestView());
		getTopHud().addChild(myForecastPanelController.requestView());
		getTopHud().addChild(myTimeBarController.requestView());
		getTopHud().addChild(myTimeIndicatorController.requestView());
		// The stage is added before the HUD is nested into the screen, so the HUD lies over it.
		addChild(yostage);
		yostage.setVisible(true);
		DisplayUtil.nest(this, getHud(), true);
		// Page 0 is the full HUD, page 1 the collapsed one.
		getTopHud().getSwipeController().setSelectedIndex(OptionsUi.isFullHud() ? 0 : 1);
		// Removed in doBeforeChildrenDispose() only when the controllers were made, which happens
		// only here.
		Options.geti().onChange.add(onOptionsChange);
	}

	@Override
	protected void doBeforeChildrenDispose() {
		// The controllers exist only once doAfterPreload() has run.
		if (myTimeBarController != null) {
			myHeaderController.dispose();
			myHeaderController = null;
			myForecastPanelController.dispose();
			myForecastPanelController = null;
			myTimeBarController.dispose();
			myTimeBarController = null;
			myTimeIndicatorController.dispose();
			myTimeIndicatorController = null;
			myInspectorFolderController.dispose();
			myInfoPanelController.dispose();
			myInfoPanelController = null;
			myLiveButtonController.dispose();
			myLiveButtonController = null;
			Options.geti().onChange.remove(onOptionsChange);
		}
		super.doBeforeChildrenDispose();
	}

	@Override
	protected void doLayout() {
		// Without the stage there is nothing to lay out around it, so the whole layout is skipped.
		if (yostage == null) {
			D.severe("AppPhoneScreen.doLayout(), yostage missing");
			return;
		}
		float width = getWidth();
		float height = getHeight();
		// A zero width or height lays out nothing; a later layout with a real size places
		// everything.
		if (width == 0 || height == 0) {
			D.severe("AppPhoneScreen.doLayout(), width=" + width + ", height=" + height);
			return;
		}
		float dpiScale = stage.getUiManager().dpiScale;
		AppModel model = myApp.getModel();
		boolean fullHud = OptionsUi.isFullHud();
		// 4 dp: 8 px at dpiScale 2, and the int casts below cut 10.5 at dpiScale 2.625 down to 10.
		float vGap = 4 * dpiScale;
		float hGap = 4 * dpiScale;
		verticalGap = vGap;
		horizontalGap = hGap;

		// The dialog glass is sized only while it is shown, and then covers the whole screen.
		if (myDialogGlass.parent != null) {
			myDialogGlass.setWidth(width);
			myDialogGlass.setHeight(height);
		}

		// the bottom of the HUD once it is laid out
		float top = 0;
		// With the HUD hidden or detached, top stays 0, and the prompt, event box and stage use
		// the full screen.
		if (getHud().parent != null && getHud().isVisible()) {
			RsControl header = myHeaderController.requestView();
			boolean headerVisible = OptionsUi.isComponentVisible("header");
			header.setVisible(headerVisible);
			if (headerVisible) {
				header.setX(0);
				header.setY(0);
				// Floored so the panels below start on a whole pixel: 96 dp at dpiScale 1.33 is
				// 127.68, which becomes 127.
				header.setSize(width, (float) Math.floor(96 * dpiScale));
				top += header.getHeight();
			}

			RsControl forecastPanel = myForecastPanelController.requestView();
			boolean forecastVisible = OptionsUi.isComponentVisible("forecastPanel");
			forecastPanel.setVisible(forecastVisible);
			if (forecastVisible) {
				myForecastPanelController.getView().setRoundTop(stage.isPortraitOrientation());
				forecastPanel.setWidth(width);
				// Validated after the width is set, so the height read below is for this width.
				forecastPanel.validate();
				forecastPanel.setX(0);
				forecastPanel.setY((float) Math.floor(top));
				top += forecastPanel.getHeight();
			}

			RsControl timeBar = myTimeBarController.requestView();
			boolean timeBarVisible = OptionsUi.isComponentVisible("timeBar");
			timeBar.setVisible(timeBarVisible);
			if (timeBarVisible) {
				timeBar.setWidth(width);
				timeBar.validate();
				timeBar.setX(0);
				timeBar.setY((float) Math.floor(top));
				top += timeBar.getHeight();
			}

			// a swipe by the height of the top HUD collapses it
			getTopHud().setSize(width, top);
			getTopHud().setTopHeight(top);

			InspectorFolder inspectorFolder = myInspectorFolderController.getView();
			// Made on the first layout with the HUD shown, since it needs the moment model; later
			// layouts reuse it.
			if (inspectorFolder == null) {
				PhoneInspector inspector = new PhoneInspector(model.getMomentModel());
				inspector.setInteractive(true);
				TemperatureIndicator temperatureIndicator = new TemperatureIndicator(model.getMomentModel());
				inspectorFolder = myInspectorFolderController.createView(inspector, temperatureIndicator);
				getTopHud().addChildAt(inspectorFolder, getTopHud().children.indexOf(myTimeBarContainer));
			}
			// A layout after a resize tells the folder that the screen turned.
			if (myWasResized) inspectorFolder.wasRotated();
			// the indicator can expand only in the full HUD while the inspector is hidden
			myInspectorFolderController.getTemperatureIndicator().setExpandable(fullHud && !OptionsInspector.isVisible());
			inspectorFolder.setWidth(width);
			inspectorFolder.setStageHorizontalMargin((int) hGap);
			inspectorFolder.validate();
			inspectorFolder.setX(0);
			inspectorFolder.setY(top + vGap);
			float inspectorBottom = inspectorFolder.getY() + inspectorFolder.getHeight();

			RsControl timeIndicator = myTimeIndicatorController.requestView();
			timeIndicator.validate();
			timeIndicator.setX((int) hGap);
			float indicatorY = inspectorFolder.isOpen() ? inspectorBottom + vGap : top + vGap;
			timeIndicator.setY((int) indicatorY);
			float indicatorBottom = timeIndicator.getY() + timeIndicator.getHeight();
			// In the full HUD the HUD reaches down to the inspector at least.
			float hudBottom = fullHud ? Math.max(indicatorBottom, inspectorBottom) : indicatorBottom;

			RsControl refreshSwitch = myRefreshSwitchController.requestView();
			// Added the first time the switch is to show and never taken out here.
			if (myRefreshSwitchController.isVisible() && refreshSwitch.parent == null) {
				getTopHud().addChild(refreshSwitch);
			}
			// between the time indicator and the closed folder, or in the middle over the open one
			float switchX = width / 2;
			if (!inspectorFolder.isOpen()) {
				float indicatorRight = timeIndicator.getX() + timeIndicator.getWidth();
				// The midpoint of the indicator's right edge and the folder view's left edge, e.g.
				// 100 and 300 give 200.
				switchX = (indicatorRight + inspectorFolder.getView().getX()) / 2;
			}
			// At this point top is the bottom of the time bar, not of the whole HUD.
			myRefreshSwitchController.setBaseLocation((int) switchX, (int) top);

			RsControl liveButton = myLiveButtonController.getView();
			if (myLiveButtonController.isVisible()) {
				// it slides in from the left
				if (liveButton.parent == null) {
					getTopHud().addChild(liveButton);
					liveButton.validate();
					// Its X is set only when it is added; later layouts keep it so the slide can
					// move it.
					liveButton.setX(-liveButton.getWidth());
				}
				myLiveButtonController.setVisibleX((int) hGap);
				liveButton.validate();
				liveButton.setY((int) (indicatorBottom + vGap));
				// The live button lengthens the HUD, so the info panel goes below it.
				hudBottom = Math.max(hudBottom, liveButton.getY() + liveButton.getHeight());
			}

			float contentBottom = hudBottom;
			RsControl infoPanel = myInfoPanelController.view;
			// Added even while hidden, so it is always a child of the top HUD.
			if (infoPanel.parent == null) {
				getTopHud().addChild(infoPanel);
			}
			if (infoPanel.isVisible()) {
				infoPanel.validate();
				// Centred: (width - panel width) / 2, e.g. 400 and 200 give 100.
				infoPanel.setX((int) (width / 2 - infoPanel.getWidth() / 2));
				infoPanel.setY((int) (hudBottom + vGap));
				contentBottom = infoPanel.getY() + infoPanel.getHeight();
			}

			RsControl debugPanel = myDebugPanelController.getView();
			if (debugPanel != null && debugPanel.isVisible()) {
				debugPanel.validate();
				debugPanel.setX(0);
				// No gap is added above it; the panel's own layout has 8 dp of top padding.
				debugPanel.setY(contentBottom);
			}

			// The HUD ends at hudBottom, and the info and debug panels hang below it.
			getHud().setSize(width, hudBottom);
			top = hudBottom;
		}

		boolean copyrightVisible = !OptionsGeneral.isImmersiveModeEnabled() && !OptionsDebug.c();
		// The bar is made only once it is to show, then only hidden, never removed.
		if (copyrightVisible && myCopyrightBar == null) {
			myCopyrightBar = new CopyrightBar(model.getLocation());
			myCopyrightBar.setHeight(64 * dpiScale);
			myCopyrightBar.setBackgroundVisible(true);
			addChild(myCopyrightBar);
		}
		// Stays 0 while the bar is hidden, so the event box and the prompt reach the bottom of the
		// screen.
		float bottomHeight = 0;
		if (myCopyrightBar != null) {
			myCopyrightBar.setVisible(copyrightVisible);
			if (copyrightVisible) {
				myCopyrightBar.setWidth(width);
				myCopyrightBar.validate();
				myCopyrightBar.setX(0);
				myCopyrightBar.setY(height - myCopyrightBar.getHeight());
				bottomHeight = myCopyrightBar.getHeight();
			}
		}

		RsControl alarmPrompt = myAlarmPromptController.getView();
		if (alarmPrompt != null) {
			// Nested on every layout, so a prompt hidden since the last one leaves the HUD.
			DisplayUtil.nest(getHud(), alarmPrompt, alarmPrompt.isVisible());
			if (alarmPrompt.isVisible()) {
				alarmPrompt.validate();
				// a quarter of the way down the free space between the HUD and the bottom bar; over
				// the HUD's bottom when it leaves no room on the screen
				float promptY = (height - bottomHeight - top - alarmPrompt.getHeight()) / 4 + top;
				alarmPrompt.setX((int) (width / 2 - alarmPrompt.getWidth() / 2));
				// Kept between vGap below the HUD and vGap above the bottom bar; e.g. height 800,
				// bar 64, top 300 and prompt 100 give (800-64-300-100)/4+300 = 384. When the range
				// is inverted, the lower limit wins.
				alarmPrompt.setY((int) Math.min(Math.max(promptY, top + vGap), height - bottomHeight - alarmPrompt.getHeight() - vGap));
			}
		}

		if (myEventBox == null) {
			// Made on the first layout and kept; it sits on the bottom bar, or on the screen's
			// bottom when there is no bar.
			myEventBox = new EventBox(stage, YoLibrary.getThreadInstance().uiAtlas, model.getMomentModel());
			addChild(myEventBox);
		}
		myEventBox.validate();
		myEventBox.setX(0);
		myEventBox.setY(height - bottomHeight - myEventBox.getHeight());

		// 200 dp: 400 px at dpiScale 2.
		yostage.getStageModel().getSkyModel().setTopY(200 * dpiScale);
		// the stage lies under the HUD and the bottom bar
		yostage.setBounds(0, 0, width, (int) height);
	}

	@Override
	protected void doSetUiEnabled(boolean value) {
	}
}
