package yo.skyeraser.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;

import java.io.File;
import java.util.UUID;

import rs.lib.D;

import yo.lib.YoLibrary;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.stage.landscape.LandscapeInfoCollection;
import yo.skyeraser.R;
import yo.skyeraser.core.PhotoData;
import yo.skyeraser.core.PhotoIO;
import yo.skyeraser.model.SkyEraserDataHolder;
import yo.skyeraser.ui.fragment.OnAcceptListener;
import yo.skyeraser.ui.fragment.SkyEraserBaseFragment;
import yo.skyeraser.ui.helper.FragmentTransactionHelper;

/**
 * The sky eraser: makes a photo landscape in steps, one fragment each (frame, horizon, sky, title
 * and save, share), from the photo that the user picks as the screen opens (a camera, the
 * device's pictures, or a saved landscape from the landscape gallery). It holds the photo's data
 * for the fragments. Once the landscape is saved the result is RESULT_OK with the .yla file as
 * data. Its layout has no main_content: the live sky is shown by PreviewActivity.
 */
public class SkyEraserActivity extends YoWindowBasedActivity implements SkyEraserDataHolder, OnAcceptListener {
    private PhotoIO myPhotoIo;
    private PhotoData myPhotoData;

    public SkyEraserActivity() {
        super(R.layout.sky_eraser_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPhotoIo = new PhotoIO(this);
        // PhotoIO saves the landscape into the gallery's folder, which it doesn't make.
        new File(Environment.getExternalStorageDirectory(), YoLibrary.landscapeGalleryExternalStoragePath).mkdirs();
        try {
            // Picking the photo is the first step, and no fragment is shown until it returns.
            startActivityForResult(myPhotoIo.getOpenPhotoIntent(), PhotoIO.PICTURE_SELECTED);
        } catch (Exception e) {
            // If the picker can't start, there is nothing to edit.
            D.severe(e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests are left to super.
        if (requestCode != PhotoIO.PICTURE_SELECTED) return;
        PhotoIO.ActivityResult result = myPhotoIo.parseActivityResult(requestCode, resultCode, data);
        // No photo picked: nothing to edit.
        if (!result.isOk()) {
            finish();
            return;
        }
        LandscapeInfo info = result.getLandscapeInfo();
        // Only a saved landscape comes with its info.
        if (info == null) {
            // A camera photo becomes a new picture landscape, as a picked photo does.
            info = new LandscapeInfo();
            info.setType(LandscapeInfo.TYPE_PICTURE);
            // A random id keeps the new landscape apart from the others in the collection.
            info.setId(UUID.randomUUID().toString());
            LandscapeInfoCollection.geti().put(info);
        }
        myPhotoData = new PhotoData(info, result.sourecePhotoUri);
        FragmentTransactionHelper.toCutFrameFragment(getSupportFragmentManager(), true);
    }

    @Override
    public void onAccept(int fragment) {
        // Each accepted step opens the next: frame, horizon, sky, title and save, then share.
        switch (fragment) {
            case CUT_FRAME_FRAGMENT:
                FragmentTransactionHelper.toCutHorizonFragment(getSupportFragmentManager());
                break;
            case CUT_HORIZON_FRAGMENT:
                FragmentTransactionHelper.toSkyEraserFragment(getSupportFragmentManager());
                break;
            case SKY_ERASER_FRAGMENT:
                FragmentTransactionHelper.toSkyEraserPreferenceFragment(getSupportFragmentManager());
                break;
            case PREFERENCE_FRAGMENT:
                // The save is over; a failed one left no path and the user stays to try again.
                String path = myPhotoData.landscapeInfo.getDirUrl();
                if (TextUtils.isEmpty(path)) return;
                // The result is set before the share step, so it stands however the screen is left
                // afterwards.
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
                FragmentTransactionHelper.toSkyEraserShareFragment(getSupportFragmentManager());
                break;
            case GO_TO_START:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The shown step gets the back press first, and the screen acts only if the step doesn't
        // take it.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.sky_eraser_fragment_container);
        if (fragment instanceof android.support.v4.app.Fragment.Host
                && ((SkyEraserBaseFragment) ((android.support.v4.app.Fragment.Host) fragment).getFragment()).handleBackPressed()) {
            return;
        }
        // The first step is the start: back leaves the sky eraser instead of showing it empty.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            return;
        }
        // Otherwise the previous step comes back from the back stack.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, one step at a time.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Never called: without main_content in the layout no stage is made here.
     */
    @Override
    protected void onYoWindowCreated() {
    }

    @Override
    public PhotoIO getPhotoIo() {
        return myPhotoIo;
    }

    @Override
    public void fillPhotoData(PhotoData photoData) {
        // The fragments' data is copied into the held instance, so getPhotoData keeps returning
        // the same object.
        myPhotoData.fillFrom(photoData);
    }

    @Override
    public PhotoData getPhotoData() {
        return myPhotoData;
    }
}
