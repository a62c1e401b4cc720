package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The app has started (main thread): the activity does what waited for it.
 */
class AppActivity$1 implements EventListener {
   final AppActivity this$0;

   AppActivity$1(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.this$0.afterStart();
   }
}
