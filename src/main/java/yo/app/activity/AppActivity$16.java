/*
 * Task that starts the alarm sound for the activity's alarm instance, read when the task runs.
 */
package yo.app.activity;

class AppActivity$16 implements Runnable {
   final AppActivity activity;

   AppActivity$16(AppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.startAlarmSound(this.activity.myAlarmInstance);
   }
}
