/*
 * Handles the live button's action by stopping stage touch tracking and sending the moment
 * controller live. On TV, if the button had focus, focus moves to the forecast panel.
 */
package yo.app.view.screen;

import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

class LiveActionListener implements EventListener {
	final LiveButtonController controller;

	LiveActionListener(LiveButtonController controller) {
        this.controller = controller;
    }

    @Override
	public void onEvent(Event e) {
		controller.myHost.getApp().getView().screen.getStageTouchController().stop();
		controller.myHost.getApp().getMomentController().goLive();
		if (DeviceProfile.isTv && controller.myView.isFocused()) controller.myHost.getForecastPanelController().getView().setFocused(true);
	}
}
