/*
 * Horizon step of the editor. Once the holder's photo data has loaded it passes the data to a
 * HorizonView, and the forward menu item reports this step as accepted to the activity.
 */
package yo.skyeraser.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import rs.lib.locale.RsLocale;

import yo.skyeraser.R;
import yo.skyeraser.core.PhotoData;
import yo.skyeraser.model.PhotoDataConsumer;
import yo.skyeraser.ui.view.HorizonView;

public class CutHorizonFragment extends SkyEraserBaseFragment implements
    PhotoDataConsumer {

  private HorizonView myHorizonView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.cut_horizon_fragment, container, false);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean isOptionsItemSelected = false;
    if (item.getItemId() == R.id.forward) {
      getOnAcceptListener().onAccept(OnAcceptListener.CUT_HORIZON_FRAGMENT);
      isOptionsItemSelected = true;
    }
    return isOptionsItemSelected;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    myHorizonView = null;
  }

  @Override protected boolean requiresPhotoData() {
    return true;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // The view is assigned before the base onViewCreated starts the photo load, so it is in place
    // when the result arrives.
    myHorizonView = (HorizonView) view.findViewById(R.id.horizon_image_view);
    super.onViewCreated(view, savedInstanceState);
  }

  @Override protected String getTitle() {
    return RsLocale.get("Horizon level");
  }

  @Override public void onPhotoDataLoaded(PhotoData photoData) {
    // The base hides the progress dialog first. If the view was destroyed during loading, the data
    // is not shown.
    super.onPhotoDataLoaded(photoData);
    if (myHorizonView == null) {
      return;
    }
    myHorizonView.setPhotoData(photoData);
  }
}
