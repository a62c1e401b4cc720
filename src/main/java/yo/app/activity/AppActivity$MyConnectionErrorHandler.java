package yo.app.activity;

import android.app.Dialog;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SupportErrorDialogFragment;

import rs.lib.D;

import yo.host.model.GoogleGeoLocationMonitor;
import yo.host.model.HostModel;
import yo.host.model.Version;

class AppActivity$MyConnectionErrorHandler implements GoogleGeoLocationMonitor.ConnectionErrorHandler {
   final AppActivity this$0;

   AppActivity$MyConnectionErrorHandler(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onConnectionError(ConnectionResult result) {
      if(Version.STORE != HostModel.Store.AMAZON) {
         if(result.a()) {
            try {
               result.startResolutionForResult(this.this$0, 6);
            } catch (IntentSender.SendIntentException e) {
               D.severe(e);
            }
         } else {
            this.this$0.myPendingConnectionErrorCode = result.c();
            if(!this.this$0.myIsPaused) {
               this.showPendingConnectionErrorFragment();
            }
         }

      }
   }

   public void showPendingConnectionErrorFragment() {
      if(this.this$0.myPendingConnectionErrorCode != -1) {
         if(Build.VERSION.SDK_INT >= 11) {
            this.showErrorDialogHoneyComb(this.this$0.myPendingConnectionErrorCode);
         } else {
            D.severe("error code=" + this.this$0.myPendingConnectionErrorCode);
         }

      }
   }

   private void showErrorDialogHoneyComb(int connectionErrorCode) {
      Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionErrorCode, this.this$0, 6);
      if(errorDialog != null) {
         SupportErrorDialogFragment dialogFragment = SupportErrorDialogFragment.newInstance(errorDialog);
         dialogFragment.show(this.this$0.getSupportFragmentManager(), "tag");
      }
   }
}
