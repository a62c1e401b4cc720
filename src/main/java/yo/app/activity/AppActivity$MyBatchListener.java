package yo.app.activity;

import android.app.AlertDialog;

import com.lanriren.g;
import com.lanriren.h;
import com.lanriren.i;
import com.lanriren.l;
import com.lanriren.m;
import com.lanriren.o;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.host.Host;
import yo.host.model.LicenseManager;

class AppActivity$MyBatchListener implements g, h {
   final AppActivity this$0;

   AppActivity$MyBatchListener(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onRedeemAutomaticOffer(o offer) {
      D.p("onRedeemAutomaticOffer()");
      boolean isUnlimitedRedeemed = false;

      for (m unit : offer.c()) {
         String featureRef = unit.b();
         D.p("onRedeemAutomaticOffer(), featureRef=" + featureRef + ", value=" + unit.a());
         isUnlimitedRedeemed = "UNLIMITED".equals(featureRef);
      }

      LicenseManager licenseManager = Host.geti().getModel().getLicenseManager();
      if(!licenseManager.isUnlimitedPurchased() && isUnlimitedRedeemed) {
         licenseManager.setUnlimitedPurchased(true);
         String message = (String)offer.b().get("reward_message");
         this.displayRedeemResult(message);
      }

   }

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
   public void onURLCodeSuccess(String code, o offer) {
      D.p("onURLCodeSuccess(), code=" + code + ", offer=" + offer);
      boolean isUnlimitedUnlocked = false;

      for (m purchase : offer.c()) {
         String featureRef = purchase.b();
         D.p("featureRef=" + featureRef + ", value=" + purchase.a());
         isUnlimitedUnlocked = "UNLIMITED".equals(featureRef);
      }

      if(isUnlimitedUnlocked) {
         Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
      }

      this.this$0.displayResult(isUnlimitedUnlocked);
   }

   @Override
   public void onURLCodeFailed(String code, l reason, i batchError) {
      D.p("onURLCodeUnlockFailed(), code=" + code + ", reason=" + reason);
      this.this$0.displayResult(false);
   }
}
