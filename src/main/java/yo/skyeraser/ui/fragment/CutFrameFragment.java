/*
 * Crop step of the editor. It loads the holder's photo data, shows it in a CropImageView with
 * rotate-left and rotate-right buttons, and on the forward menu item stores the chosen crop in the
 * holder's PhotoData and reports acceptance to the activity. Each rotation changes the holder's
 * data through PhotoOperations and then reloads, so the view is set up again from the new photo.
 * Any stored crop is cleared when the base fragment asks requiresPhotoData, before the load
 * starts.
 */
package yo.skyeraser.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import rs.lib.locale.RsLocale;

import yo.skyeraser.R;
import yo.skyeraser.core.PhotoData;
import yo.skyeraser.core.editor.CropImageView;
import yo.skyeraser.model.PhotoDataConsumer;
import yo.skyeraser.ui.helper.PhotoOperations;

public class CutFrameFragment extends SkyEraserBaseFragment implements
        PhotoDataConsumer {

    private CropImageView myCropImageView;

    private PhotoData myLastPhotoData;


    /**
     * Both rotate buttons share this listener, which picks the direction from the view id.
     * requestPhotoData also shows the progress dialog until the reload arrives.
     */
    private View.OnClickListener myOnRotateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rotate_left) {
            	PhotoOperations.rotateLeft(getSeDataHolder());
                requestPhotoData();
            } else if (id == R.id.rotate_right) {
            	PhotoOperations.rotateRight(getSeDataHolder());
                requestPhotoData();
            } else {
                Log.wtf("SkyEraser", "Unsupported view " + v.toString());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables the options menu so that the forward item inflated by the base class appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
    }

    /**
     * The base onViewCreated calls this before it requests the load, so the crop is reset each
     * time the view is created.
     */
    @Override
    protected boolean requiresPhotoData() {
        getSeDataHolder().getPhotoData().crop = null;
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myCropImageView = (CropImageView) view
                .findViewById(R.id.editor_view);
        view.findViewById(R.id.rotate_left).setOnClickListener(
                myOnRotateClick);
        view.findViewById(R.id.rotate_right).setOnClickListener(
                myOnRotateClick);
    }

    @Override
    protected String getTitle() {
      return RsLocale.get("Crop");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOptionSelected = false;
        if (item.getItemId() == R.id.forward) {
            // Reads the crop from the view at accept time, which relies on myCropImageView having
            // been set in onViewCreated.
            getSeDataHolder().getPhotoData().crop = myCropImageView.getCrop();
            getOnAcceptListener().onAccept(OnAcceptListener.CUT_FRAME_FRAGMENT);
            isOptionSelected = true;

        }
        return isOptionSelected;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references; onPhotoDataLoaded checks myCropImageView for null, so a load
        // that finishes after this point does not touch a destroyed view.
        myCropImageView = null;
        myLastPhotoData = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cut_frame_fragment, container,
                false);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Sets the view up again with the last loaded photo. Nothing happens if no load has
        // completed yet.
        if (myLastPhotoData != null) {
            myCropImageView.setup(myLastPhotoData.photo);
        }
    }

    @Override
    public void onPhotoDataLoaded(PhotoData photoData) {
        myLastPhotoData = photoData;
        // Sets the default horizon at half the real height with integer division, so 3000 and 3001
        // both give 1500. This overwrites the horizon level on every load, including a reload
        // after rotation.
        int default_level = photoData.realHeight  / 2;
        Log.d(getClass().getCanonicalName(), "Default level: " + default_level);
        photoData.landscapeInfo.setHorizonLevel(default_level);
        if (myCropImageView != null) {
            myCropImageView.setup(photoData.photo);
        }
        // The base is called last, so the progress dialog is hidden only after the view has been
        // set up.
        super.onPhotoDataLoaded(photoData);
    }
}
