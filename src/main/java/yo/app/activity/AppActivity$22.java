package yo.app.activity;

class AppActivity$22 implements Runnable {
   final AppActivity this$0;
   final String val$url;

   AppActivity$22(AppActivity activity, String url) {
      this.this$0 = activity;
      this.val$url = url;
   }

   @Override
   public void run() {
      this.this$0.myApp.atomicSelectLandscapeToCurrentLocation(this.val$url, true);
   }
}
