/*
 * Shows which weather provider supplied the current data as a transparent button. One provider
 * gets a logo; any other gets its name next to an antenna icon. Pressing the button opens the
 * weather link's URL through an Android view intent sent on the main thread.
 */
package yo.lib.ui.inspector.classic;

import android.content.Intent;
import android.net.Uri;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Stage;

import yo.lib.YoLibrary;
import yo.lib.model.weather.WeatherManager;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.WeatherLink;

public class ProviderLine extends TabletInspectorLine {
	private Sprite myWundergroundImage;
	private Sprite myAntennaImage;
	private RsButton myButton;

	/**
	 * Built at construction, which needs a Stage on the current thread for its dpi; the host font
	 * is only set in doAttach.
	 */
	public ProviderLine () {
		float dpiScale = Stage.getThreadInstance().getUiManager().dpiScale;

		myButton = new RsButton();
		myButton.name = "yo-transparent-button";
		myButton.init();
		myButton.touchTransparent = true;
		myButton.setIconAlign(RsButton.ICON_ALIGN_LEFT);
		myButton.setAlphaSchemeId("alpha");
		myButton.setColorSchemeId("color");
		
		// At dpiScale 2 this gives 4 pixels of padding and a 200-pixel minimum touch height.
		float p = 2 * dpiScale;
		myButton.setPaddingTop(p);
		myButton.setPaddingBottom(p);
		myButton.setPaddingLeft(p);
		myButton.setPaddingRight(p);
		
		myButton.setMinHeight(0);
		myButton.setMinWidth(0);
		
		myButton.minTouchHeight = dpiScale * 100;
		
	}
	
	public void doAttach() {
		myButton.onAction.add(onAction);
		myButton.fontStyle = myHost.smallFontStyle;
	}

	public void doDetach() {
		myButton.onAction.remove(onAction);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		// Hidden when there is no weather or it has expired; the label and icon then keep their
		// last content.
		boolean visible = w.have && !w.isExpired();


		if (visible) {
			String provider = w.providerId;
			WeatherLink link = myHost.getMomentModel().weather.link;
			String url = link != null ? link.getUrl() : null;
			 
			myButton.setEnabled(url != null);

			// For this provider the label is emptied and only the logo shows. Any other id falls
			// back to its display name, or to the localized Unknown.
			if ("wunderground".equals(provider)) {
				myButton.requestLabel().setText("");
				setImage(requestWundergroundImage());
				
			}
			else {
				String providerName = WeatherManager.getProviderName(provider);
				if (providerName == null) providerName = RsLocale.get("Unknown");
				
				myButton.requestLabel().setText(providerName);
				
				Sprite image = requestAntennaImage();
				myButton.setDefaultIcon(image); 
				myButton.validate();
			}
		}
		myButton.setVisible(visible);
	}

	public DisplayObject getView() {
		return myButton;
	}

	private EventListener onAction = new EventListener() {

			@Override
			public void onEvent(Event event) {
				// Ignored while the host is not interactive or no link is present. The URL is read
				// now and captured for the queued task.
				if (!myHost.isInteractive()) return;
				
				WeatherLink link = myHost.getMomentModel().weather.link;
				if (link == null) return;
				
				final String url = link.getUrl();	
				RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
					
					@Override
					public void run () {
						if(url == null) {
							D.severe("url missing");
						}
						else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Android requires this flag when an activity is started from a
							// context that is not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse(url));
							RsSystemContext.geti().getContext().startActivity(intent);
						}
					}
				});
			}
			
	};
	
	
	/**
	 * Clears the icon first, so passing null leaves the button without one.
	 */
	private void setImage(Sprite image) {
		myButton.setDefaultIcon(null); 
		if (image != null) {
			myButton.setDefaultIcon(image); 
			myButton.validate();
		}
	}
	
	/**
	 * Both images are created from the UI atlas on first use and cached.
	 */
	private Sprite requestAntennaImage () {
		if (myAntennaImage == null) {
			myAntennaImage = YoLibrary.getThreadInstance().uiAtlas.createImage("antenna");
			myAntennaImage.filtering = 1;
			
		}
		return myAntennaImage;
	}

	private Sprite requestWundergroundImage() {
		if (myWundergroundImage == null) {
			myWundergroundImage = YoLibrary.getThreadInstance().uiAtlas.createImage("wunderground_logo");
			myWundergroundImage.keepAspectRatio = true;
			
			myWundergroundImage.filtering = 1;
			
		}
		return myWundergroundImage;
	}

}
