/*
 * Event listener that requests external storage permission and passes AppActivity$23$1 as the
 * callback, which sends the weather cache or shows a toast.
 */
package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AppActivity$23 implements EventListener {
   final AppActivity activity;

   AppActivity$23(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.activity.requestExternalStoragePermission(new AppActivity$23$1(this));
   }
}
