/*
 * Handles location-service connection errors for the activity, and does nothing when Version.STORE
 * equals the excluded store constant. When result.a() is true, the Play services resolution flow
 * starts with request code 6. Otherwise the code from result.c() is stored on the activity and
 * shown at once unless the activity is paused; showPendingConnectionErrorFragment shows whatever
 * code is stored.
 */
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
   final AppActivity activity;

   AppActivity$MyConnectionErrorHandler(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onConnectionError(ConnectionResult result) {
      if(Version.STORE != HostModel.Store.AMAZON) {
         if(result.a()) {
            try {
               result.startResolutionForResult(this.activity, 6);
            } catch (IntentSender.SendIntentException e) {
               // A failed resolution launch is only passed to D.severe, and no dialog follows.
               D.severe(e);
            }
         } else {
            // The code stays on the activity while it is paused; -1 means nothing is pending, as
            // the check below relies on.
            this.activity.myPendingConnectionErrorCode = result.c();
            if(!this.activity.myIsPaused) {
               this.showPendingConnectionErrorFragment();
            }
         }

      }
   }

   public void showPendingConnectionErrorFragment() {
      if(this.activity.myPendingConnectionErrorCode != -1) {
         // SDK 11 and later show a dialog fragment; older versions only pass the code to D.severe.
         if(Build.VERSION.SDK_INT >= 11) {
            this.showErrorDialogHoneyComb(this.activity.myPendingConnectionErrorCode);
         } else {
            D.severe("error code=" + this.activity.myPendingConnectionErrorCode);
         }

      }
   }

   private void showErrorDialogHoneyComb(int connectionErrorCode) {
      Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionErrorCode, this.activity, 6);
      // getErrorDialog can return null for a code it cannot present, and then nothing is shown.
      if(errorDialog != null) {
         SupportErrorDialogFragment dialogFragment = SupportErrorDialogFragment.newInstance(errorDialog);
         dialogFragment.show(this.activity.getSupportFragmentManager(), "tag");
      }
   }
}
