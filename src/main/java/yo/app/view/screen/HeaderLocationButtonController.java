/*
 * Builds the tappable header control: a horizontal row holding a geo-location arrow, the selected
 * location's name and, for role 1, a search icon. Location manager changes rerun update, scheme
 * changes rerun updateColor, and touch motion drives the pressed state. update invalidates up
 * through the header, and a touch that ends on the control runs the app controller's location-tap
 * action. dispose removes the three listeners the constructor adds.
 */
package yo.app.view.screen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

import yo.app.App;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.lib.YoLibrary;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

public class HeaderLocationButtonController {
	RsSkinnedContainer myView;
	private TextField myTxt;
	private Sprite myGeoLocationIcon;
	private Sprite myDownIcon;
	private RsFlowContainer myContainer;
	private App myApp;
	private EventListener onMotionSignal = new MotionListener(this);
	private EventListener onSchemeChange = new SchemeChangeListener(this);
	private EventListener onLocationManagerChange = new LocationManagerChangeListener(this);
	Header myHeader;
	
	public HeaderLocationButtonController (App app, Header header) {
		UiManager um = app.getView().getStage().getUiManager();
		float dpr = um.dpiScale;
		myApp = app;
		myHeader = header;
		
		TextureAtlas atlas = YoLibrary.getThreadInstance().uiAtlas;
		HorizontalLayout l = new HorizontalLayout();
		l.setVerticalAlign(2);
		l.setGap(16 * dpr);
		l.setPaddingRight(0 * dpr);
		l.setPaddingLeft(0);
		myContainer = new RsFlowContainer(l);
		myView = new RsSkinnedContainer(myContainer);
		myView.name = "location-button";
		myView.setInteractive(true);
		
		// Overrides the zero left padding set above. With dpiScale 2, a phone gets 144 and a
		// tablet 208, cast to int.
		l.setPaddingLeft(DeviceProfile.isTablet ? (int)(104 * dpr) : (int)(72 * dpr));
		
		Sprite geoLocationArrow = new Sprite(atlas.createTexture("geo-location-arrow"));
		myGeoLocationIcon = geoLocationArrow;
		myContainer.addChild(geoLocationArrow);
		
		myTxt = new TextField(myHeader.fontStyle);
		myTxt.setText("?");
		myTxt.setMaxWidth(DeviceProfile.isTablet ? (int)(450 * dpr) : (int)(390 * dpr));
		myContainer.addChild(myTxt);
		
		// myDownIcon is created only for role 1 and stays null otherwise, which is why updateColor
		// checks it.
		if (myApp.getRole() == 1) {
			Sprite downIcon = new Sprite(atlas.createTexture("search"));
			myDownIcon = downIcon;
			myContainer.addChild(downIcon);
		}
		
		Host.geti().getModel().getLocationManager().onChange.add(onLocationManagerChange);
		// Runs after subscribing, so the placeholder "?" is replaced at once by the current
		// location name.
		update();
		
		myView.onMotion.add(onMotionSignal);
		um.onSchemeChange.add(onSchemeChange);
	}
	
	public void dispose() {
		Host.geti().getModel().getLocationManager().onChange.remove(onLocationManagerChange);
		myView.onMotion.remove(onMotionSignal);
		myApp.getView().getStage().getUiManager().onSchemeChange.remove(onSchemeChange);
	}
	
	final void onTouchBegan(RsMotionEvent event) {
		myView.setPressed(true);
	}
	final void onTouchMove(RsMotionEvent event) {
		myView.setPressed(myView.isHit());
	}
	final void onTouchEnd(RsMotionEvent event) {
		// The pressed state is cleared before the hit test, so lifting outside the control
		// releases it without running the action.
		myView.setPressed(false);
		if(myView.isHit()) {
			action();
		}
	}
	
	@TargetApi(23)
	final void update() {
		LocationManager lm = Host.geti().getModel().getLocationManager();
		String locationId = lm.getSelectedId();
		// The raw selected id is kept for the home comparison below, while the resolved id keys
		// the info lookup.
		String id = lm.resolveId(locationId);
		LocationInfo info = LocationInfoCollection.geti().get(id);
		// A missing entry is fatal here; the message carries the resolved id and a dump of the
		// options.
		if (info == null) {
			throw new RuntimeException("info missing for locationId=" + id + ", options...\n" + Options.geti().toString());
		}
		boolean androidHasGeoPermission = true;
		int v = Build.VERSION.SDK_INT;
		// Runtime permission checks exist only from API 23; below that the permission is taken as
		// granted.
		if (v >= 23) {
            androidHasGeoPermission = (myApp.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
		}
		// All four must hold: home is selected, geo-location is enabled in the manager and in
		// Android, and fine location is granted.
		boolean geoLocationIconVisible = Location.ID_HOME.equals(locationId) && lm.isGeoLocationEnabled() && lm.isAndroidGeoLocationEnabled() && androidHasGeoPermission;
		myGeoLocationIcon.setVisible(geoLocationIconVisible);
		String name = info.getName();
		myTxt.setText(name);
		updateColor();
		
		// The name's width may have changed, so layout is invalidated from the row up to the
		// header.
		myContainer.invalidate();
		myView.invalidate();
		myHeader.invalidate();
	}
	final void updateColor() {
		UiManager um = myApp.getView().getStage().getUiManager();
		int textColor = um.getSchemeInt("color");
		float textAlpha = um.getSchemeFloat("alpha");
		myTxt.setColor(textColor);
		myTxt.setAlpha(textAlpha);
		myGeoLocationIcon.setColor(0xffffff);
		// The icons follow the scheme alpha at 70%, so an alpha of 0.8 gives 0.56.
		myGeoLocationIcon.setAlpha(0.7f * textAlpha);
		if (myDownIcon != null) {
			myDownIcon.setColor(0xffffff);
			myDownIcon.setAlpha(0.7f * textAlpha);
		}
	}
	
	private void action() {
		myApp.getController().onLocationTap.run();
	}
	
	public RsControl getView() {
		return myView;
	}
}
