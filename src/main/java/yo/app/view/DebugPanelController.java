package yo.app.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.VerticalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;

import yo.app.App;
import yo.app.view.screen.AppScreen;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.lib.model.location.Location;
import yo.lib.model.weather.model.Weather;

/**
 * The debug panel of the HUD, shown while the debug option "panel" is on: the location id, the
 * landscape, and the provider and update time of the current weather. The screen places it under
 * the info panel. Runs on the GL thread.
 */
public class DebugPanelController {
	private App myApp;
	private RsFlowContainer myView;
	private TextField myTxt;
	/**
	 * Set by dispose(); a reflectOptions() already queued on the GL thread can still run
	 * afterwards.
	 */
	private boolean myIsDisposed = false;

	/**
	 * Options change on the thread that sets them, e.g. the main thread of the settings screen.
	 */
	private EventListener onOptionsChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myApp.glThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (myIsDisposed) return;
					reflectOptions();
				}
			});
		}
	};

	private EventListener onContentChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
		}
	};

	public DebugPanelController(App app) {
		myApp = app;
	}

	public void afterPreload() {
		Options.geti().onChange.add(onOptionsChange);
		myApp.getModel().getMomentModel().onChange.add(onContentChange);
		myApp.getView().screen.yostage.onLandscapeChange.add(onContentChange);
		// Shows the panel at once if the option is already on.
		reflectOptions();
	}

	public void dispose() {
		myIsDisposed = true;
		Options.geti().onChange.remove(onOptionsChange);
		myApp.getModel().getMomentModel().onChange.remove(onContentChange);
		myApp.getView().screen.yostage.onLandscapeChange.remove(onContentChange);
		// a hidden panel is no child of the HUD, which disposes the shown one
		if (myView != null && myView.parent == null) myView.dispose();
	}

	/**
	 * Null until the panel is first shown.
	 */
	public RsControl getView() {
		return myView;
	}

	final void reflectOptions() {
		boolean visible = OptionsDebug.isPanelVisible();
		// The view is made only when first needed and kept while hidden, so switching the option
		// off and on again reuses it.
		if (visible && myView == null) myView = createView();
		// The option is off and the panel was never shown: there is nothing to hide.
		if (myView == null) return;
		AppScreen screen = myApp.getView().screen;
		// Visibility is set before update(), which does nothing for a hidden panel.
		myView.setVisible(visible);
		DisplayUtil.nest(screen.getHud(), myView, visible);
		update();
		// The screen lays out again to place the panel under the info panel.
		screen.invalidate();
	}

	private RsFlowContainer createView() {
		AppScreen screen = myApp.getView().screen;
		// Padding is in dp: 8 at dpiScale 2 is 16 px.
		float dpiScale = screen.stage.getUiManager().dpiScale;
		VerticalLayout layout = new VerticalLayout();
		layout.setPaddingLeft(8 * dpiScale);
		layout.setPaddingTop(8 * dpiScale);
		RsFlowContainer view = new RsFlowContainer(layout);
		view.name = "debug-panel";
		myTxt = new TextField(screen.stage.getUiManager().theme.getSmallFontStyle());
		view.addChild(myTxt);
		return view;
	}

	private void update() {
		// While hidden the text goes stale; reflectOptions() refreshes it when the panel shows
		// again.
		if (myView == null || !myView.isVisible()) return;
		Location location = myApp.getModel().getLocation();
		Weather current = location.weather.current.weather;
		String text = "location=" + location.getResolvedId()
				+ "\nlandscape=" + myApp.getView().screen.yostage.getLandscape().info.getId()
				+ "\ncurrent=" + current.providerId + ", updated " + current.updateTime;
		myTxt.setText(text);
		myView.invalidate();
		myApp.getView().screen.invalidate();
	}
}
