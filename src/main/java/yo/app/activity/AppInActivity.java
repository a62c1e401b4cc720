/*
 * App subclass bound to an AppActivity: it keeps the activity and looks up the banner container
 * and the banner remove text view through it by fixed view ids.
 */
package yo.app.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import yo.app.App;

public class AppInActivity extends App {
   public AppInActivity(AppActivity activity) {
      super(activity);
      this.myAppActivity = activity;
   }

   @Override
   public void dispose() {
      super.dispose();
   }

   @Override
   public ViewGroup getBannerContainer() {
      return (ViewGroup)this.myAppActivity.findViewById(2131951836);
   }

   @Override
   public TextView getBannerRemoveTextView() {
      return (TextView)this.myAppActivity.findViewById(2131951837);
   }
}
