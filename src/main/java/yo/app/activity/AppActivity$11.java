package yo.app.activity;

import java.util.Date;

import rs.lib.time.Moment;
import rs.lib.util.RsUtil;

class AppActivity$11 implements Runnable {
   final AppActivity this$0;
   final Date val$askedDate;
   final Date val$askedTime;
   final String val$askedLocationId;

   AppActivity$11(AppActivity activity, Date askedDate, Date askedTime, String askedLocationId) {
      this.this$0 = activity;
      this.val$askedDate = askedDate;
      this.val$askedTime = askedTime;
      this.val$askedLocationId = askedLocationId;
   }

   @Override
   public void run() {
      if(!this.this$0.myIsDestroyRequested) {
         Moment moment = this.this$0.myApp.getModel().getMomentModel().moment;
         if(this.val$askedDate != null) {
            moment.setLocalDay(this.val$askedDate);
         } else if(this.val$askedTime != null) {
            moment.setLocalTime(this.val$askedTime);
         } else {
            moment.goLive();
         }

         moment.apply();
         if(this.val$askedLocationId != null && !RsUtil.equal(this.this$0.myApp.getModel().getLocation().getInfo(), this.val$askedLocationId)) {
            this.this$0.myApp.atomicSelectLocation(this.val$askedLocationId, false);
         }

      }
   }
}
