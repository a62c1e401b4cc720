package yo.skyeraser.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.af;
import android.support.v4.app.y;
import android.support.v7.a.o;
import android.support.v7.a.p;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import rs.lib.locale.RsLocale;

import yo.skyeraser.R;
import yo.skyeraser.core.PhotoData;
import yo.skyeraser.model.LoadPhotoHandler;
import yo.skyeraser.model.PhotoDataConsumer;
import yo.skyeraser.model.PhotoManager;
import yo.skyeraser.model.SkyEraserDataHolder;

/**
 * Common base for the editor step fragments. It requires the host activity to implement
 * OnAcceptListener and SkyEraserDataHolder, registers itself for back stack changes to keep the
 * action bar title current, and adds the forward menu item. A subclass that returns true from
 * requiresPhotoData gets a LoadPhotoHandler and a load request in onViewCreated, with a progress
 * dialog shown until onPhotoDataLoaded hides it. It also offers a back warning dialog whose OK
 * clears the holder's mask.
 */
public abstract class SkyEraserBaseFragment extends Fragment implements
    af, PhotoDataConsumer {
  static final String TAG = SkyEraserBaseFragment.class.getCanonicalName();

  private OnAcceptListener myFrameCutListener;

  /**
   * One listener instance serves both dialog buttons and tells them apart by the button code.
   */
  private WarningDialogClickListener warningDialogClickListener =
      new WarningDialogClickListener(
          this);

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      myFrameCutListener = (OnAcceptListener) activity;
      getFragmentManager().a(this);
    } catch (ClassCastException e) {
      // Rethrows the failed cast with a message that names the interface the activity lacks.
      throw new ClassCastException(activity.toString()
          + " must implement OnAcceptListener");
    }
  }

  protected OnAcceptListener getOnAcceptListener() {
    return myFrameCutListener;
  }
  
  @Override 
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.forward, menu);
  }

  private void setActionBarTitle() {
    p activity = getSupportActivity();
    if (activity != null && activity.getSupportActionBar() != null) {
      activity.getSupportActionBar().a(
          getTitle());
    }
  }

  protected abstract String getTitle();

  static class WarningDialogClickListener implements DialogInterface.OnClickListener {
    private final SkyEraserBaseFragment fragment;

    public WarningDialogClickListener(SkyEraserBaseFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
          dialog.cancel();
          break;
        case DialogInterface.BUTTON_POSITIVE:
          ae fragmentManager =
              fragment.getFragmentManager();
          // The fragment manager is used, and the holder's mask cleared, only while the fragment
          // still has a manager. The dialog is dismissed either way.
          if (fragmentManager != null) {
            fragmentManager.b();
            fragment.getSeDataHolder().getPhotoData().mask = null;
          }
          dialog.dismiss();
          break;
        default:
          Log.d(TAG, "Unsupported dialog button type: " + which);
      }
    }
  }

  protected void showBackWarning() {
    o builder = new o(getActivity());
    builder.a(RsLocale.get("Warning"));
    builder.b("Your modifications will be lost.");
    builder.a("OK", warningDialogClickListener);
    builder.b(RsLocale.get("Cancel"),
        warningDialogClickListener);
    builder.a(false);

    builder.b().show();
  }

  private ProgressDialog progressDialog;

  protected void showProgressDialog() {
    y activity = getActivity();
    // Keeps at most one dialog: with no activity, or with a dialog already showing, the call does
    // nothing. The dialog is indeterminate and not cancelable by the user, so it stays until
    // hideProgressDialog.
    if (activity == null || progressDialog != null) {
      return;
    }
    progressDialog =
          ProgressDialog.show(activity, "Подождите", null, true, false);
  }

  private Handler myLoadPhotoHandler;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (requiresPhotoData()) {
      // The handler has to exist before requestPhotoData, because that method passes it to the
      // load task as the reply target.
      myLoadPhotoHandler = new LoadPhotoHandler(getActivity(),
          getSeDataHolder(),
          this);
      requestPhotoData();
    }
  }

  /**
   * Needs myLoadPhotoHandler, which is created only in onViewCreated and only when
   * requiresPhotoData returns true.
   */
  public final void requestPhotoData() {
    PhotoManager.loadPhotoData(getSeDataHolder(), myLoadPhotoHandler);
    showProgressDialog();
  }

  protected boolean requiresPhotoData() {
    return false;
  }

  /**
   * A subclass that overrides this should call it so the progress dialog is closed.
   */
  @Override public void onPhotoDataLoaded(PhotoData photoData) {
		hideProgressDialog();
  }

  protected void hideProgressDialog() {
    if (progressDialog != null) {
      progressDialog.cancel();
      // Clearing the field lets showProgressDialog open a new dialog on the next request.
      progressDialog = null;
    }
  }

  protected p getSupportActivity() {
    return (p) getActivity();
  }

  /**
   * A null activity is cast to null and returned. An activity of the wrong type causes a
   * ClassCastException that names SkyEraserDataHolder.
   */
  public synchronized SkyEraserDataHolder getSeDataHolder() {
    final Object activity = getActivity();
    try {
      return (SkyEraserDataHolder) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.getClass().getName()
          + " must implement SkyEraserDataHolder");
    }
  }

  @Override
  public void onBackStackChanged() {
    // Only the visible fragment sets the title, so a hidden fragment on the back stack does not
    // overwrite it.
    if (isVisible()) {
      setActionBarTitle();
    }
  }

  public boolean handleBackPressed() {
    return false;
  }
}
