/*
 * Builds the time indicator for a screen on first request, binding it to the app model's current
 * moment and to the host's HUD read-conflict object; getView returns null until requestView has
 * run, and later requests return the same instance.
 */
package yo.app.view.screen;

import yo.app.model.AppModel;
import yo.lib.ui.TimeIndicator;

public class TimeIndicatorController {
   private TimeIndicator myView;
   private AppScreen myHost;


   public TimeIndicatorController(AppScreen host) {
      this.myHost = host;
   }

   private TimeIndicator createView() {
      AppModel model = this.myHost.getApp().getModel();
      this.myView = new TimeIndicator(model.getMomentModel().moment);
      this.myView.setHudReadConflict(this.myHost.getHudReadConflict());
      return this.myView;
   }

   public void dispose() {
      TimeIndicator view = this.myView;
      if(view == null) {
         return;
      }

   }

   public TimeIndicator getView() {
      return this.myView;
   }

   public TimeIndicator requestView() {
      if(this.myView == null) {
         this.myView = this.createView();
      }

      return this.myView;
   }
}
