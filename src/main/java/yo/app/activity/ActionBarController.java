package yo.app.activity;

/**
 * The main screen's bar of actions is the HUD header on the stage; the only native part of it is
 * the overflow menu popup. Opening the popup brings the system bars back in full screen mode, so
 * they are hidden again once it is dismissed.
 */
public class ActionBarController {
	private AppActivity myActivity;

	public ActionBarController(AppActivity activity) {
		myActivity = activity;
	}

	public void onOverflowMenuDismissed() {
		// The menu controller drops its popup, so a later open creates a new one; only then are
		// the system bars hidden again.
		myActivity.getOverflowMenuController().myPopupWindow = null;
		myActivity.updateImmersiveMode();
	}
}
