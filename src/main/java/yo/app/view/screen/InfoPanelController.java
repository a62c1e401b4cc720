/*
 * Builds a vertical panel holding the weather state panel and, while the landscape reports an
 * error, a text line naming it. Landscape swaps, content errors, weather panel visibility and
 * resize changes, and top HUD horizontal scrolls each reach this controller through listeners.
 * Each state change goes through invalidate, which relayouts and recomputes visibility: the panel
 * is hidden when empty, and off TV until the tutorial is complete. dispose detaches the listeners
 * and disposes the weather panel.
 */
package yo.app.view.screen;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.VerticalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;

import yo.app.model.AppModel;
import yo.host.model.options.OptionsGeneral;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.ui.weather.WeatherStatePanel;

public class InfoPanelController {
	AppScreen myHost;
	public RsControl view;
	private EventListener onLandscapeChange = new LandscapeChangeListener(this);
	EventListener onLandscapeContentErrorChange = new LandscapeContentErrorListener(this);
	WeatherStatePanel myWeatherStatePanel;
	private EventListener onWeatherStateAction = new WeatherStateActionListener(this);
	private EventListener onWeatherStatePanelVisibleChange = new WeatherStateVisibleChangeListener(this);
	private EventListener onWeatherStatePanelResizeChange = new WeatherStateResizeListener(this);
	private TextField myLandscapeErrorTxt;
	private EventListener onTopHudSwipeScroll = new TopHudSwipeScrollListener(this);
	Landscape myTrackedLandscape;

	public InfoPanelController(AppScreen host) {
		myHost = host;
		AppModel model = host.getApp().getModel();
		float dpr = host.stage.getUiManager().dpiScale;
		VerticalLayout layout = new VerticalLayout();
		layout.setHorizontalAlign(5);
		float hSpace = 16 * dpr;
		float vSpace = 8 * dpr;
		layout.setPaddingLeft(hSpace);
		layout.setPaddingRight(hSpace);
		layout.setPaddingTop(vSpace);
		layout.setPaddingBottom(vSpace);
		RsFlowContainer view = new RsFlowContainer(layout);
		view.name = "info-panel";
		this.view = view;
		MomentModel momentModel = model.getMomentModel();
		myWeatherStatePanel = new WeatherStatePanel(momentModel);
		myWeatherStatePanel.update();
		myWeatherStatePanel.showWeatherExpiredWarning = true;
		myWeatherStatePanel.setHudReadConflict(myHost.getHudReadConflict());
		
		// The weather panel is editable only when an app activity exists, and only then is its
		// action listener attached.
		boolean isEditable = myHost.getApp().getAppActivity() != null;
		myWeatherStatePanel.setEditable(isEditable);
		if (isEditable) myWeatherStatePanel.onAction.add(onWeatherStateAction);
		myWeatherStatePanel.onVisibleChange.add(onWeatherStatePanelVisibleChange);
		myWeatherStatePanel.onResize.add(onWeatherStatePanelResizeChange);
		DisplayUtil.nest(view, myWeatherStatePanel, myWeatherStatePanel.isVisible());
		
		host.yostage.onLandscapeChange.add(onLandscapeChange);
		// The landscape is remembered so that dispose detaches the error listener from the same
		// instance it was added to, even after the stage swaps landscapes.
		myTrackedLandscape = host.yostage.getLandscape();
		myTrackedLandscape.onContentErrorChange.add(onLandscapeContentErrorChange);

		myHost.getTopHud().getSwipeController().onScrollX.add(onTopHudSwipeScroll);
		
		updateLandscapeErrorTxt();
		validateVisibility();
	}
	
	public void dispose() {
		myHost.yostage.onLandscapeChange.remove(onLandscapeChange);
		if (myTrackedLandscape != null) myTrackedLandscape.onContentErrorChange.remove(onLandscapeContentErrorChange);
		myWeatherStatePanel.onVisibleChange.remove(onWeatherStatePanelVisibleChange);
		myWeatherStatePanel.onResize.remove(onWeatherStatePanelResizeChange);
		myWeatherStatePanel.dispose();
		myWeatherStatePanel = null;
		myHost.getTopHud().getSwipeController().onScrollX.remove(onTopHudSwipeScroll);
	}
	
	final void updateLandscapeErrorTxt() {
		YoStage stage = myHost.yostage;
		Exception error = stage.getLandscapeError();
		// A stage-level landscape error takes precedence; the landscape's own content error is
		// used only when there is none.
		if (error == null) {
			error = stage.getLandscape().getContentError();
		}
		boolean hasError = error != null;
		TextField txt = myLandscapeErrorTxt;
		boolean exists = txt != null && txt.parent != null;
		// Work happens only when the state flips. When an error first appears, the field is
		// created, attached and given its text; when it clears, the field is detached.
		if (exists != hasError) {
			RsControl view = this.view;
			if (hasError) {
				if (txt == null) {
					txt = new TextField(myHost.stage.getUiManager().theme.getMediumFontStyle());
					myLandscapeErrorTxt = txt;
				}
				if (txt.parent == null) view.addChild(txt);
				// The error message is passed through the locale as a lookup key.
				txt.setText(RsLocale.get("Landscape") +": " + RsLocale.get(error.getMessage()));
			}
			else {
				// The text field is only detached, not discarded, so a later error reuses it.
				if (txt != null) view.removeChild(txt);
			}
			invalidate();
		}
	}
	
	private void validateVisibility() {
		// The count is zero when neither the weather panel nor the error text is attached.
		int l = view.children.size();
		// hidden until the tutorial is complete, except on TV
		view.setVisible(l != 0 && (DeviceProfile.isTv || OptionsGeneral.isTutorialComplete()));
	}
	
	final void invalidate() {
		view.invalidate();
		myHost.invalidate();
		validateVisibility();
	}
}
