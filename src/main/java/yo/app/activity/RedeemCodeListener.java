/*
 * Receives redeem-code callbacks for RedeemController. On success it grants the unlimited license
 * if the returned offer includes the "UNLIMITED" feature. Both paths end in
 * controller.displayResult.
 */
package yo.app.activity;

import com.lanriren.BatchError;
import com.lanriren.Offer;
import com.lanriren.Purchase;
import com.lanriren.RedeemListener;
import com.lanriren.UnlockError;

import rs.lib.D;

import yo.host.Host;

class RedeemCodeListener implements RedeemListener {
	final private RedeemController controller;

	RedeemCodeListener(RedeemController controller) {
		this.controller = controller;
	}

	@Override
	public void onRedeemCodeSuccess(String batchCode, Offer batchFeatureSet) {
		D.p("onRedeemCodeSuccess(), code=" + batchCode);
		boolean success = false;
		// success is overwritten on each pass, so it reflects only the last Purchase's b() value.
		// An empty set leaves it false.
		for (Purchase feature : batchFeatureSet.c()) {
			String featureRef = feature.b();
			D.p("featureRef=" + featureRef + ", value=" + feature.a());
			success = "UNLIMITED".equals(featureRef);
		}
		// The license is granted before the result dialog is shown.
		if (success) {
			Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
		}
		controller.displayResult(success);
	}

	@Override
	public void onRedeemCodeFailed(String batchCode, UnlockError failCode, BatchError errorMessage) {
		// Failure details are only logged, and the user sees the same message as for a
		// non-matching code.
		D.p("onRedeemCodeFailed(), code=" + batchCode + ", reason="
				+ failCode);
		controller.displayResult(false);
	}
}
