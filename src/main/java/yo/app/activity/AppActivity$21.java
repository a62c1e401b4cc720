package yo.app.activity;

class AppActivity$21 implements Runnable {
   final AppActivity this$0;

   AppActivity$21(AppActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void run() {
      this.this$0.myApp.atomicResolveSelectedLocationAndLandscape(true);
   }
}
