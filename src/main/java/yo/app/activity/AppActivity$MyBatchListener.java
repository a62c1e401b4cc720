/*
 * Listens for automatically redeemed offers and URL-code unlock results, sets the license to
 * unlimited when a purchase's feature ref is UNLIMITED, and tells the user the outcome. Automatic
 * redeems show a dialog built here, while URL-code success and failure both go to the activity's
 * displayResult with the unlock flag. The dialog's dismiss listener restores immersive mode.
 */
package yo.app.activity;

import android.app.AlertDialog;

import com.lanriren.BatchError;
import com.lanriren.Offer;
import com.lanriren.OfferListener;
import com.lanriren.Purchase;
import com.lanriren.UnlockError;
import com.lanriren.UrlCodeListener;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.host.Host;
import yo.host.model.LicenseManager;

class AppActivity$MyBatchListener implements OfferListener, UrlCodeListener {
   final AppActivity this$0;

   AppActivity$MyBatchListener(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onRedeemAutomaticOffer(Offer offer) {
      D.p("onRedeemAutomaticOffer()");
      boolean isUnlimitedRedeemed = false;

      for (Purchase unit : offer.c()) {
         String featureRef = unit.b();
         D.p("onRedeemAutomaticOffer(), featureRef=" + featureRef + ", value=" + unit.a());
         isUnlimitedRedeemed = "UNLIMITED".equals(featureRef);
      }

      LicenseManager licenseManager = Host.geti().getModel().getLicenseManager();
      // Granting and the dialog happen only on a fresh unlock, so a redeem on an already unlimited
      // license shows nothing.
      if(!licenseManager.isUnlimitedPurchased() && isUnlimitedRedeemed) {
         licenseManager.setUnlimitedPurchased(true);
         // The reward_message value, possibly null, is passed on as the dialog's extra text.
         String message = (String)offer.b().get("reward_message");
         this.displayRedeemResult(message);
      }

   }

   /**
    * Puts the optional reward message above the localized grant notice, e.g. "Thanks" gives
    * "Thanks\nFull Version privilege granted.\n"; a null message leaves only the notice.
    */
   private void displayRedeemResult(String message) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0);
      String title = RsLocale.get("Full Version privilege granted.") + "\n";
      if(message != null) {
         title = message + "\n" + title;
      }

      builder.setMessage(title);
      builder.setTitle("YoWindow");
      AlertDialog dialog = builder.create();
      dialog.setOnDismissListener(new AppActivity$MyBatchListener$1(this));
      dialog.show();
   }

   @Override
   public void onURLWithCodeFound(String code) {
      D.p("onURLWithCodeFound(), code=" + code);
   }

   @Override
   public void onURLCodeSuccess(String code, Offer offer) {
      D.p("onURLCodeSuccess(), code=" + code + ", offer=" + offer);
      boolean isUnlimitedUnlocked = false;

      for (Purchase purchase : offer.c()) {
         String featureRef = purchase.b();
         D.p("featureRef=" + featureRef + ", value=" + purchase.a());
         isUnlimitedUnlocked = "UNLIMITED".equals(featureRef);
      }

      // Unlike the automatic path, this grants without checking the current license and reports
      // the result in every case.
      if(isUnlimitedUnlocked) {
         Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
      }

      this.this$0.displayResult(isUnlimitedUnlocked);
   }

   @Override
   public void onURLCodeFailed(String code, UnlockError reason, BatchError batchError) {
      D.p("onURLCodeUnlockFailed(), code=" + code + ", reason=" + reason);
      // A failure is reported with false, the same way as a success that carried no UNLIMITED
      // feature.
      this.this$0.displayResult(false);
   }
}
