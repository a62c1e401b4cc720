/*
 * Builds and owns the Header, creating it lazily through requestView. The title is the view of a
 * HeaderLocationButtonController, and the two right buttons get size, padding, icon and action
 * listeners here. Each button action queues its work on the main thread controller, which opens
 * the landscape organizer or the overflow menu.
 */
package yo.app.view.screen;

import android.annotation.SuppressLint;

import com.google.android.gms.analytics.d_2;

import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

import yo.app.App;
import yo.host.Host;
import yo.lib.YoLibrary;

@SuppressLint("RtlHardcoded")
public class HeaderController {

	App myApp;

	private Header myView;
	private HeaderLocationButtonController myLocationButtonController;

	public HeaderController(App app) {
		myApp = app;
	}

	/**
	 * Needs the app's screen stage to be set for dpiScale. Buttons are 100 scaled units wide, or
	 * 140 on tablets, so a tablet with dpiScale 2 gets 280.
	 */
	public Header createView() {
		Header header = new Header();
		header.init();
		myView = header;
		myLocationButtonController = new HeaderLocationButtonController(myApp, header);
		header.setTitle(myLocationButtonController.getView());

		float dpiScale = myApp.getView().screen.stage.getUiManager().dpiScale;
		TextureAtlas uiAtlas = YoLibrary.getThreadInstance().uiAtlas;

		RsButton button;
		int width = (int)(100 * dpiScale);
		if(DeviceProfile.isTablet) width = (int)(140 * dpiScale);
		
		button = header.landscapeButton;
		// With role 2 the buttons are hidden but still configured and listening.
		if(myApp.getRole() == 2) {
			button.setVisible(false);
		}
		button.setPaddingLeft(28 * dpiScale);
		button.setPaddingRight(28 * dpiScale);
		button.setWidth(width);
		button.setDefaultIcon(new Sprite(uiAtlas.createTexture("landscape")));
		button.setAlphaSchemeId("alpha");
		button.onAction.add(onLandscapeButtonAction);
		
		
		button = header.overflowButton;
		if(myApp.getRole() == 2) {
			button.setVisible(false);
		}
		button.setPaddingLeft(28 * dpiScale);
		button.setPaddingRight(28 * dpiScale);
		button.setWidth(width);
		button.setDefaultIcon(new Sprite(uiAtlas.createTexture("ic_more_vert_white_24dp")));
		button.setAlphaSchemeId("alpha");
		button.onAction.add(onOverflowButtonAction);
		
		return header;
	}
	
	private EventListener onLandscapeButtonAction = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The landscape id is read when the tap happens, and the queued runnable uses that
			// value even if the location changes first.
			final String landscape = myApp.getModel().getLocation().getInfo().getLandscape();
			
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					// Reports through the host tracker before opening the organizer.
					Host.geti().getTracker().a(new d_2().a("Action").b("landscape").c("button").a());
					myApp.getAppActivity().openLandscapeOrganizer(landscape);
				}
			});
			
		}
	};
	
	private EventListener onOverflowButtonAction = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					myApp.getAppActivity().getOverflowMenuController().open();
				}
			});
		}
	};

	/**
	 * Only the location button controller is disposed here.
	 */
	public void dispose() {
		if (myLocationButtonController!=null) myLocationButtonController.dispose();
	}

	public Header getView() {
		return myView;
	}

	/**
	 * Creates the view on first request; getView returns null until then.
	 */
	public Header requestView() {
		if(myView == null) myView = createView();
		return myView;
	}

}
