package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AppActivity$23 implements EventListener {
   final AppActivity this$0;

   AppActivity$23(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.this$0.requestExternalStoragePermission(new AppActivity$23$1(this));
   }
}
