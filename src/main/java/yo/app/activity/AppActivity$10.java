package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AppActivity$10 implements EventListener {
   final AppActivity this$0;

   AppActivity$10(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.this$0.updateAppIndexPage();
   }
}
