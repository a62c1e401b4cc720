package yo.app.activity;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class AppActivity$5 implements EventListener {
   final AppActivity this$0;

   AppActivity$5(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onEvent(Event event) {
      this.this$0.myHideSystemUiTimer.reset();
      this.this$0.myHideSystemUiTimer.start();
      if(!this.this$0.myIdleEventHappened && this.this$0.myIdleEventTimer != null) {
         this.this$0.myIdleEventTimer.stop();
         this.this$0.myIdleEventTimer.start();
      }

   }
}
