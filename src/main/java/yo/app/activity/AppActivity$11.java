/*
 * Deferred task that applies a requested day, time and location to the app model, and does nothing
 * once the activity's destruction was requested.
 */
package yo.app.activity;

import java.util.Date;

import rs.lib.time.Moment;
import rs.lib.util.RsUtil;

class AppActivity$11 implements Runnable {
   final AppActivity activity;
   final Date askedDate;
   final Date askedTime;
   final String askedLocationId;

   AppActivity$11(AppActivity activity, Date askedDate, Date askedTime, String askedLocationId) {
      this.activity = activity;
      this.askedDate = askedDate;
      this.askedTime = askedTime;
      this.askedLocationId = askedLocationId;
   }

   @Override
   public void run() {
      if(!this.activity.myIsDestroyRequested) {
         Moment moment = this.activity.myApp.getModel().getMomentModel().moment;
         // A day wins over a time; when neither is given, the moment goes back to live.
         if(this.askedDate != null) {
            moment.setLocalDay(this.askedDate);
         } else if(this.askedTime != null) {
            moment.setLocalTime(this.askedTime);
         } else {
            moment.goLive();
         }

         // apply() is called once, after whichever single change was chosen above.
         moment.apply();
         // The location is reselected only when an id was asked for and it differs from the
         // current location info, so an unchanged location is not selected again.
         if(this.askedLocationId != null && !RsUtil.equal(this.activity.myApp.getModel().getLocation().getInfo(), this.askedLocationId)) {
            this.activity.myApp.atomicSelectLocation(this.askedLocationId, false);
         }

      }
   }
}
