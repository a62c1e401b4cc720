/*
 * Shows the name of the selected location as a single text line and refreshes it when the location
 * manager reports a change.
 */
package yo.lib.ui.inspector.classic;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

public class LocationLine extends TabletInspectorLine {
	private TextField myTxt;

	/**
	 * Builds the text once and subscribes; a repeated attach keeps the existing field.
	 */
	public void doAttach() {
		if (myTxt == null) {
			myTxt = new TextField(myHost.fontStyle);
			myTxt.align = 0;
			myHost.getMomentModel().location.getLocationManager().onChange.add(onLocationManagerChange);
		}

	}

	public void doDetach() {
		myHost.getMomentModel().location.getLocationManager().onChange.remove(onLocationManagerChange);

	}

	public void update() {
		LocationManager man = myHost.getMomentModel().location.getLocationManager();
		// The selected id is resolved before lookup, and a missing entry raises an error rather
		// than showing an empty line.
		String id = man.resolveId(man.getSelectedId());
		LocationInfo info = LocationInfoCollection.geti().get(id);
		if (info == null) throw new RuntimeException("info missing for locationId=" +id);
		
		String name = info.getName();
		myTxt.setText(name);
		updateColor();
	}

	public void onSchemeChange() {
		updateColor();
		
	}

	private void updateColor() {
		myTxt.setColor(myHost.getTextColor());		
		myTxt.setAlpha(myHost.getTextAlpha());		

	}

	public DisplayObject getView() {
		return myTxt;
	}

	private EventListener onLocationManagerChange = new EventListener() {

		@Override
		public void onEvent(Event event) {
			// Handled on the host's thread controller. The host is invalidated so the new name is
			// centered again by layout.
			myHost.getThreadController().queueEvent(new Runnable() {
				
				@Override
				public void run() {
					myHost.invalidate();
					update();
				}
			});
		}

	};

}
