/*
 * Receives restore callbacks for RestorePrivilegesController. A restored purchase list whose
 * entries match "UNLIMITED" grants the unlimited license. Every path ends in
 * controller.displayResult.
 */
package yo.app.activity;

import com.lanriren.Purchase;
import com.lanriren.UnlockError;

import java.util.List;

import rs.lib.D;

import yo.host.Host;

class RestoreListener implements com.lanriren.RestoreListener {
	final private RestorePrivilegesController controller;

	RestoreListener(RestorePrivilegesController controller) {
		this.controller = controller;
	}

	@Override
	public void onRestoreSucceed(List<Purchase> batchFeatureList) {

		D.p("BatchRestoreListener.onRestoreSucceed()");
		boolean success = false;
		// An empty list skips the loop and only logs, so success stays false.
		if (!batchFeatureList.isEmpty()) {
			for (Purchase feature : batchFeatureList) {
				String featureRef = feature.b();
				D.p("featureRef=" + featureRef + ", value=" + feature.a());
				// Reassigned on each pass, so the last Purchase decides the result.
				success = "UNLIMITED".equals(featureRef);
			}
		} else {
			D.p("Features are empty");
		}
		if (success) {
			Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
		}
		controller.displayResult(success);
	}

	@Override
	public void onRestoreFailed(UnlockError errorCode) {
		D.p("onRestoreFailed()");
		controller.displayResult(false);
	}
}
