package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The app has started (main thread): the activity does what waited for it.
 */
class AppActivity$1 implements EventListener {
   final AppActivity activity;

   AppActivity$1(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEvent(Event event) {
      // Runs when the app signals onAfterStart; afterStart() itself ignores an activity being
      // destroyed.
      this.activity.afterStart();
   }
}
