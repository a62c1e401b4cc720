/*
 * Final edit step, where the user names the landscape and saves it. The fragment shows a thumbnail
 * of the loaded photo data and prefills the title from the landscape info. The forward item
 * validates the title, builds a gallery-sized preview and starts an asynchronous save through
 * PhotoIO with this fragment as listener. When the save completes, onComplete reports 5 to the
 * accept listener.
 */
package yo.skyeraser.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import rs.lib.locale.RsLocale;

import yo.lib.stage.landscape.LandscapeInfo;
import yo.skyeraser.R;
import yo.skyeraser.core.PhotoData;
import yo.skyeraser.core.PhotoIO;
import yo.skyeraser.cv.ImageProcessing;

public class SkyEraserPreferenceFragment extends SkyEraserBaseFragment
        implements PhotoIO.OnCompleteListener {

    private ImageView myPreview;
    private TextView myLandscapeTitle;
    private TextView myPhotoOwner;
    private TextView myLandscapeOwner;

    @Override
    protected boolean requiresPhotoData() {
        return true;
    }

    @Override
    public void onPhotoDataLoaded(PhotoData data) {
        super.onPhotoDataLoaded(data);
        // The thumbnail side comes from a dimension resource, so its pixel size follows screen
        // density.
        final int thumbSide = getResources().getDimensionPixelSize(R.dimen.preview_thumb_side);
        myPreview.setImageBitmap(ImageProcessing.createThumbnail(data, thumbSide));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myPreview = (ImageView) view.findViewById(R.id.thumb_preview);

        myLandscapeTitle = (TextView) view.findViewById(R.id.landscape_title);
        myLandscapeTitle.setHint(RsLocale.get("Title"));

        myPhotoOwner = (TextView) view.findViewById(R.id.photo_owner);
        myPhotoOwner.setHint(RsLocale.get("Photo author"));

        myLandscapeOwner = (TextView) view.findViewById(R.id.landscape_owner);
        myLandscapeOwner.setHint("Landscape author");

        final SwitchCompat legalNoteSwitch = (SwitchCompat) view.findViewById(R.id.landscape_legal_note_switch);
        legalNoteSwitch.setText(RsLocale.get("I give my permission to include this landscape inside YoWindow collection"));

        LandscapeInfo landscapeInfo = getSeDataHolder().getPhotoData().landscapeInfo;
        // Only a non-empty stored name is copied in; otherwise the field stays blank and shows its
        // hint.
        presetText(landscapeInfo);
    }

    private void presetText(LandscapeInfo info) {
        if (!TextUtils.isEmpty(info.getName())) {
            myLandscapeTitle.setText(info.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.landscape_preference_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;

        if (item.getItemId() == R.id.forward) {
            try {
                // A validation failure is swallowed here, because validateLandscapeInfo has
                // already shown any error on the field. The item counts as handled either way.
                save();
            } catch (ValidationException e) {
                // ignore
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onComplete() {
        getOnAcceptListener().onAccept(5);
    }

    @SuppressWarnings("ConstantConditions")
    private void save() throws ValidationException {
        final LandscapeInfo landscapeInfo = getSeDataHolder().getPhotoData().landscapeInfo;

        final boolean valid = validateLandscapeInfo(landscapeInfo);
        if (!valid) {
            throw new ValidationException();
        }

        final PhotoData photoData = getSeDataHolder().getPhotoData();

        int size = getResources().getDimensionPixelSize(R.dimen.preview_gallery_size);
        photoData.preview = ImageProcessing.createThumbnail(photoData, size);

        final PhotoIO photoIo = getSeDataHolder().getPhotoIo();
        photoIo.saveLandscape(getActivity(), photoData, this);
    }

    /**
     * An empty landscape id fails with no on-screen feedback. Otherwise the title text is written
     * into the info even when empty. An empty title such as "" sets the field's error and focuses
     * it.
     */
    private boolean validateLandscapeInfo(LandscapeInfo info) {
        final boolean result;

        final String landscapeId = info.getId();
        if (TextUtils.isEmpty(landscapeId)) {
            result = false;
        } else {
            final String name = myLandscapeTitle.getText().toString();

            info.setName(name);

            if (TextUtils.isEmpty(name)) {
                result = false;
                myLandscapeTitle.setError(RsLocale.get("Title"));
                myLandscapeTitle.requestFocusFromTouch();
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    protected String getTitle() {
        return RsLocale.get("Save");
    }

    static class ValidationException extends Exception {
    }
}
