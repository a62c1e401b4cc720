/*
 * Handles taps on overflow menu rows. It looks up the tapped Item in the controller's myItems by
 * row index and runs the matching activity or app action. Most actions also pass "Action" and an
 * action name to the host's tracker. At the end it closes the popup through dismissPopup.
 */
package yo.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.d_2;

import yo.app.App;
import yo.host.Host;
import yo.host.ui.FiveStarDialogController;

class OverflowMenuItemClickListener implements OnItemClickListener {
	final private OverflowMenuController controller;

	OverflowMenuItemClickListener(OverflowMenuController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int x, long position) {
		App app = controller.myAppActivity.getApp();
		Tracker tracker = Host.geti().getTracker();
		// These two tracker calls run before the separator check, so every tap reaches the
		// tracker.
		tracker.a("App");
		tracker.a(new c_2().a());
		OverflowMenuController.Item item = controller.myItems.get(x);
		// A separator tap returns without dismissing the popup.
		if (item.type == OverflowMenuController.TYPE_SEPARATOR) return;
		int id = item.id;
		// 12 is the value of the private OverflowMenuController.ID_MAP.
		if (id == 12) {
			controller.myAppActivity.openMapActivity();
		}
		// This check stands apart from the else-if chain below. Settings and map ids match none of
		// that chain, so they fall through to dismissPopup.
		if (id == OverflowMenuController.ID_SETTINGS) {
			controller.myAppActivity.openOptionsActivity();
		}
		if (id == OverflowMenuController.ID_SHARE) {
			tracker.a(new d_2().a("Action").b("share").a());
			controller.myAppActivity.shareWithPermission();
		} else if (id == OverflowMenuController.ID_ADD_LOCATION) {
			controller.myAppActivity.openLocationOrganizer();
		} else if (id == OverflowMenuController.ID_UPDATE_WEATHER) {
			tracker.a(new d_2().a("Action").b("updateWeather").c("overflow").a());
			app.updateWeather();
		} else if (id == OverflowMenuController.ID_LOCATION_PROPERTIES) {
			tracker.a(new d_2().a("Action").b("locationProperties").c("overflow").a());
			controller.myAppActivity.openLocationProperties();
		} else if (id == OverflowMenuController.ID_WALLPAPER_PICKER) {
			tracker.a(new d_2().a("Action").b("openWallpaper").a());
			controller.openWallpaperPickerJellyBean();
		} else if (id == OverflowMenuController.ID_RATE) {
			tracker.a(new d_2().a("Action").b("rateOverflow").a());
			if (FiveStarDialogController.STAR_TRICK) {
				controller.myAppActivity.getFiveStarDialogController().show(true);	
			} else {
				// Returns before dismissPopup, so the popup is not closed on this path. The
				// STAR_TRICK path does reach dismissPopup.
				controller.myAppActivity.openStoreRatePage();
				return;
			}
		} else if (id == OverflowMenuController.ID_REPORT_ISSUE) {
			tracker.a(new d_2().a("Action").b("reportIssue").a());
			controller.myAppActivity.sendSupportEmail();
		}
		if(id == OverflowMenuController.ID_TEST){
			controller.myAppActivity.test();
		}
		
		controller.dismissPopup();
	}

}
