/*
 * Acts on a captured alarm prompt result on the UI thread: 1 snoozes the alarm and finishes the
 * activity, 2 dismisses it, and any other value does nothing; it is skipped after destruction was
 * requested.
 */
package yo.app.activity;

class AppActivity$18$1 implements Runnable {
   final AppActivity$18 parent;
   final int result;

   AppActivity$18$1(AppActivity$18 listener, int result) {
      this.parent = listener;
      this.result = result;
   }

   @Override
   public void run() {
      if(!this.parent.activity.myIsDestroyRequested) {
         if(this.result == 1) {
            this.parent.activity.snoozeAlarm();
            this.parent.activity.finish();
         } else if(this.result == 2) {
            this.parent.activity.dismissAlarm();
         }

      }
   }
}
