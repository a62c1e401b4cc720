/*
 * Moves landscape photos between Android sources and the editor. It builds the picker and camera
 * chooser intent, turns the returned activity result into an ActivityResult, and loads photo and
 * mask bitmaps into PhotoData. It also keeps intermediate bitmaps in app-private files and writes
 * finished landscapes as .yla zip archives on external storage. For a camera shot,
 * getOpenPhotoIntent must run before parseActivityResult on the same instance, because it stores
 * the output Uri in myUserPhotoFromCamera, which the camera branch copies into the result.
 * loadPhoto reads from the result's Uri or, for a stored landscape, from its .yla archive or plain
 * files, and saveLandscape packs the edited PhotoData back into an archive.
 */
package yo.skyeraser.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.locale.RsLocale;

import yo.lib.YoLibrary;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.stage.landscape.LandscapeInfoCollection;
import yo.lib.system.gallery.LandscapeGallery;
import yo.lib.utils.IoUtils;
import yo.skyeraser.utils.DeviceUtils;
import yo.skyeraser.utils.FileUtils;

public class PhotoIO {


    /**
     * Supplies the content resolver, package manager, display size and private file storage used
     * throughout.
     */
    private final Activity myActivity;
    /**
     * Output Uri chosen for the camera in getOpenPhotoIntent and read back by parseCameraPhoto, so
     * it only has a value on this instance after that call.
     */
    private Uri myUserPhotoFromCamera;

    /**
     * Request code the caller should use when starting the chooser; parseActivityResult leaves
     * isOk false for results with any other code.
     */
    public static final int PICTURE_SELECTED = 100;

    public PhotoIO(Activity activity) {
        myActivity = activity;
    }

    /**
     * Sorts a picker result into one of four cases: a camera shot, a missing Uri (which fails), a
     * yowindow-scheme Uri for a saved landscape, or any other Uri as a new photo. isOk is set true
     * once the codes match and is cleared only by the failing branches.
     */
    public ActivityResult parseActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResult result = new ActivityResult();

        if (resultCode == Activity.RESULT_OK && requestCode == PhotoIO.PICTURE_SELECTED) {
            result.isOk = true;


            // A null Intent counts as a camera result, since a camera given EXTRA_OUTPUT may
            // return no data; the photo is then at myUserPhotoFromCamera.
            if (isFromCamera(data)) {
                parseCameraPhoto(result);

            } else {
                Uri sourecePhotoUri = data.getData();
                if (sourecePhotoUri == null) {
                    result.isOk = false;

                } else if ("yowindow".equals(sourecePhotoUri.getScheme())) {
                    parseYoWindowData(result, sourecePhotoUri);

                } else {
                    parseNewPhoto(sourecePhotoUri, result);
                }

            }
        }
        return result;
    }

    /**
     * Unlike parseNewPhoto, no LandscapeInfo is created here, so landscapeInfo stays null for
     * camera shots.
     */
    private void parseCameraPhoto(ActivityResult result) {
        result.sourecePhotoUri = myUserPhotoFromCamera;
        result.isCameraPhoto = true;
        result.isNewPhoto = true;
    }

    /**
     * Registers a fresh picture-type LandscapeInfo with a random UUID id in the shared
     * LandscapeInfoCollection, so picking the same Uri twice still yields two entries.
     */
    private void parseNewPhoto(Uri sourecePhotoUri, ActivityResult result) {
        LandscapeInfo info = new LandscapeInfo();
        info.setType("picture");
        info.setId(UUID.randomUUID().toString());
        LandscapeInfoCollection.geti().put(info);

        result.isNewPhoto = true;
        result.landscapeInfo = info;
        result.sourecePhotoUri = sourecePhotoUri;
    }

    /**
     * Loads the LandscapeInfo of a saved landscape from the Uri path, either from the JSON entry
     * inside a .yla zip archive or through LandscapeInfo.loadJson(File). On success it registers
     * the info and returns with isNewPhoto false. An IO or JSON error is logged and falls through
     * to isOk = false.
     */
    private void parseYoWindowData(ActivityResult result, Uri sourecePhotoUri) {
        String dir = null;
        String dirUri = sourecePhotoUri.getPath();

        if (dirUri.endsWith(".yla")) {
            try {
                ZipInputStream zin = new ZipInputStream(new FileInputStream(dirUri));

                ZipEntry zipEntry;
                while ((zipEntry = zin.getNextEntry()) != null) {
                    String name = zipEntry.getName();

                    // Only the first entry whose name ends with ywlj is parsed, and the loop stops
                    // at that match.
                    if (name.endsWith("ywlj")) {
                        result.landscapeInfo = LandscapeInfo.loadJson(dirUri, zin);
                        LandscapeInfoCollection.geti().put(result.landscapeInfo);
                        break;
                    }
                    zin.closeEntry();
                }
                result.isNewPhoto = false;
                return;

            } catch (IOException e) {
                D.severe(e);
            } catch (JSONException e) {
                D.severe(e);
            }

        } else {
            dir = dirUri;
            File file = new File(dir);

            try {
                result.landscapeInfo = LandscapeInfo.loadJson(file);
                LandscapeInfoCollection.geti().put(result.landscapeInfo);
                result.isNewPhoto = false;
                return;

            } catch (IOException e) {
                D.severe(e);
            } catch (JSONException e) {
                D.severe(e);
            }
        }
        result.isOk = false;
    }


    private boolean isFromCamera(Intent data) {
        return data == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
    }

    /**
     * Fills photoData.photo, and the mask when available, from one of three sources in this
     * priority: sourcePhotoUri through the content resolver, the .yla archive named by
     * landscapeInfo's dir URL, or separate photo and mask files. It returns the same object it was
     * given.
     */
    public PhotoData loadPhoto(PhotoData photoData) throws IOException {
        InputStream inputStream = null;
        // Extra rotation chosen in settings, added to the MediaStore orientation in readPhoto.
        int rotationDegreasFromSettings = photoData.orientation;
        if (photoData.sourcePhotoUri != null) {
            try {

                inputStream = myActivity.getContentResolver().openInputStream(photoData.sourcePhotoUri);
                photoData.photo = readPhoto(photoData, inputStream, rotationDegreasFromSettings, photoData.crop);

            } finally {
                IoUtils.closeSilently(inputStream);
            }

        } else {
            if (photoData.landscapeInfo.getDirUrl().endsWith(".yla")) {

                ZipInputStream zin = null;
                try {
                    zin = new ZipInputStream(new FileInputStream(photoData.landscapeInfo.getDirUrl()));

                    ZipEntry zipEntry;
                    while ((zipEntry = zin.getNextEntry()) != null) {
                        String filename = zipEntry.getName();
                        // Entries are matched by the exact names saveLandscape writes;
                        // landscape.ywlj and beta_photo.png are skipped.
                        switch (filename) {
                            case "photo.jpg":
                                photoData.photo = readPhoto(photoData, zin, rotationDegreasFromSettings, photoData.crop);
                                break;
                            case "mask.png":
                                // A mask already set on photoData is kept rather than replaced by
                                // the stored one.
                                if (photoData.mask == null) {
                                    photoData.mask = BitmapFactory.decodeStream(zin);
                                }
                                break;
                        }
                        zin.closeEntry();
                    }
                } finally {
                    IoUtils.closeSilently(zin);
                }

            } else {
                String photoFileName = photoData.landscapeInfo.getPhotoUrl();
                String maskFileName = photoData.landscapeInfo.getMaskUrl();
                // Plain-file landscapes get no crop or rotation here. Both files are decoded at
                // full size, and if either fails to decode an IOException is raised.
                photoData.photo = BitmapFactory.decodeFile(photoFileName);
                photoData.mask = BitmapFactory.decodeFile(maskFileName);

                if (photoData.photo == null || photoData.mask == null) {
                    throw new IOException("Cant read photo or mask!");
                }
            }
        }
        return photoData;
    }

    /**
     * Decodes the photo twice from one stream: first bounds only, then the pixels, using a
     * power-of-two sample size that brings the longer side near the shorter screen side. With a
     * crop, only that region is decoded through BitmapRegionDecoder. The result is then rotated by
     * the MediaStore orientation plus the settings rotation.
     */
    @SuppressWarnings("deprecation")
    private Bitmap readPhoto(PhotoData photo, InputStream inputStream, int rotationDegreasFromSettings, Rect crop) throws IOException {
        // For example, a MediaStore orientation of 270 plus a settings rotation of 180 gives 450 %
        // 360 = 90. With no Uri, as for archive input, getOrientation returns 0, so only the
        // settings rotation applies.
        int rotation = (getOrientation(photo.sourcePhotoUri) + rotationDegreasFromSettings) % 360;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Wrapping gives mark and reset support, which is needed to rewind after the bounds-only
        // pass; ZipInputStream, for one, does not support mark.
        if (!inputStream.markSupported()) {
            inputStream = new BufferedInputStream(inputStream);
        }

        // The bounds pass must read no more than 1048576 bytes (1 MiB) before reset, or the mark
        // is no longer guaranteed.
        int readlimit = 1048576;
        inputStream.mark(readlimit);
        BitmapFactory.decodeStream(inputStream, null, options);

        Bitmap bitmap;
        // Sample size of the earlier full decode; the crop rect is measured in the pixels of that
        // downsampled bitmap.
        int sampleSize = photo.sampleSize;

        int widthScreen;
        int heightScreen;

        int[] displaySize = DeviceUtils.getDisplaySize(myActivity);
        widthScreen = displaySize[0];
        heightScreen = displaySize[1];

        int widthFile = options.outWidth;
        int heightFile = options.outHeight;

        if (crop == null) {
            photo.realWidth = options.outWidth;
            photo.realHeight = options.outHeight;
        } else {
            // For example, a 500 x 400 crop taken on a bitmap decoded with sample size 4 covers
            // 2000 x 1600 file pixels.
            photo.realWidth = crop.width() * sampleSize;
            photo.realHeight = crop.height() * sampleSize;
        }


        // Only the settings rotation swaps the dimensions here; a quarter turn makes the stored
        // width the displayed height.
        if (rotationDegreasFromSettings % 180 != 0) {
            int temp = photo.realWidth;
            photo.realWidth = photo.realHeight;
            photo.realHeight = temp;
        }

        options = new BitmapFactory.Options();
        // Example: a real size of 4000 x 3000 on a 1080 x 1920 screen gives 4000 / 1080 = 3.7.
        // That rounds to 4, which is already a power of two.
        float heightScale = (float) Math.max(photo.realWidth, photo.realHeight) / Math.min(widthScreen, heightScreen);
        options.inSampleSize = Math.round(heightScale);

        options.inSampleSize = toNearestPower2(options.inSampleSize);

        // Stored only for full decodes, so a later crop still refers to the sample size of the
        // bitmap the user cropped on.
        if (crop == null) {
            photo.sampleSize = options.inSampleSize;
        }

        // Rewinds to the mark set before the bounds pass, so the pixel decode starts at the first
        // byte.
        inputStream.reset();
        if (crop != null) {

            BitmapRegionDecoder decoderRegion = BitmapRegionDecoder.newInstance(inputStream, false);

            // scale the crop rect back to the full-size file coordinates
            RectF filerectFloat = new RectF(crop);
            Matrix matrix = new Matrix();
            matrix.setScale(sampleSize, sampleSize);
            matrix.mapRect(filerectFloat);

            Rect rect = new Rect();
            filerectFloat.round(rect);

            // The rect is clamped to the file size, then mapped from the displayed orientation to
            // the stored file orientation before decoding. The region decoder still applies
            // options.inSampleSize.
            checkCutBounds(rect, widthFile, heightFile);
            rotateCutRect(rect, widthFile, heightFile, rotation);

            bitmap = decoderRegion.decodeRegion(rect, options);

        } else {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        }

        // decodeStream and decodeRegion return null instead of throwing on undecodable data, so
        // that case is turned into an IOException here.
        if (bitmap == null) {
            throw new IOException("Can't load photo");
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Creates a new bitmap holding the whole decoded image, turned by the combined rotation.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Log.d("NEW PHOTO", "Dimensions " + bitmap.getWidth() + " : " + bitmap.getHeight());
        return bitmap;
    }

    /**
     * Handles a rect wider or taller than the file by moving only its right or bottom edge to the
     * file size, and moves negative left or top edges to 0.
     */
    private void checkCutBounds(Rect rect, int WidthFile, int HeightFile) {
        if (rect.width() > WidthFile) {
            rect.right = WidthFile;
        }
        if (rect.height() > HeightFile) {
            rect.bottom = HeightFile;
        }
        if (rect.left < 0) {
            rect.left = 0;
        }
        if (rect.top < 0) {
            rect.top = 0;
        }
    }

    /**
     * Maps a crop rect by the rotation; at 180 degrees both axes are mirrored. For example, with a
     * 4000 x 3000 file, left 100 and right 600 become left 3400 and right 3900. Rotations other
     * than 90, 180 and 270 leave the rect unchanged.
     */
    private void rotateCutRect(Rect rect, int widthFile, int heightFile, int rotation) {
        if (rotation % 360 == 180) {
            int temp = rect.top;
            rect.top = heightFile - rect.bottom;
            rect.bottom = heightFile - temp;

            temp = rect.right;
            rect.right = widthFile - rect.left;
            rect.left = widthFile - temp;

        } else if (rotation % 360 == 90) {
            int temp = rect.left;
            rect.left = rect.top;
            rect.top = heightFile - rect.right;
            rect.right = widthFile - (widthFile - rect.bottom);
            rect.bottom = heightFile - temp;

        } else if (rotation % 360 == 270) {
            int temp = rect.left;
            rect.left = widthFile - rect.bottom;
            rect.bottom = heightFile - (heightFile - rect.right);
            rect.right = widthFile - rect.top;
            rect.top = temp;
        }
    }

    /**
     * Reads the image's MediaStore ORIENTATION column, in degrees. A null Uri, a null cursor or an
     * empty result yields 0.
     */
    public int getOrientation(Uri photoUri) {
        int result = 0;
        if (photoUri == null) {
            return result;
        }
        String[] columns = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
        String selection = null;
        String[] selectionArgs = null;
        String orderBy = null;

        Cursor query = myActivity.getContentResolver().query(photoUri, columns, selection, selectionArgs, orderBy);
        if (query != null && query.moveToFirst()) {
            result = query.getInt(query.getColumnIndex(columns[0]));
            query.close();
        }

        return result;
    }

    /**
     * Rounds up to a power of two using logarithms: 3 gives 4, 5 gives 8, and 4 stays 4. Zero or
     * negative input gives 1.
     */
    private int toNearestPower2(int k) {
        if (k <= 0) {
            return 1;
        }
        return (int) Math.pow(2, Math.ceil(Math.log(k) / Math.log(2)));
    }

    /**
     * Builds a chooser whose main option is the system image picker, with extra entries for each
     * activity that handles ACTION_IMAGE_CAPTURE and for the app's LandscapeGallery. Each camera
     * entry targets one explicit component and writes to a new random .jpg in the camera folder on
     * external storage. That file's Uri is kept for parseActivityResult. Throws if no package
     * manager is available.
     */
    public Intent getOpenPhotoIntent() throws Exception {
        File dirTmpOutpuPhoto = new File(Environment.getExternalStorageDirectory() + File.separator + YoLibrary.yowindowExternalStoragePath + "/camera" + File.separator);
        dirTmpOutpuPhoto.mkdirs();

        String file = UUID.randomUUID().toString() + ".jpg";
        File outPutPhotoFile = new File(dirTmpOutpuPhoto, file);
        myUserPhotoFromCamera = Uri.fromFile(outPutPhotoFile);


        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = myActivity.getPackageManager();
        if (packageManager == null) {
            throw new Exception("Can't find package manager");
        }

        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            if (res.activityInfo != null) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent)
                        .setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name))
                        .setPackage(packageName)
                        .putExtra(MediaStore.EXTRA_OUTPUT, myUserPhotoFromCamera);
                cameraIntents.add(intent);
            }
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
        // Added after the camera entries, so it appears as one more extra choice beside them.
        Intent internalGalleryIntent = new Intent(myActivity, LandscapeGallery.class);
        cameraIntents.add(internalGalleryIntent);

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        return chooserIntent;
    }

    /**
     * Writes the mask as PNG to the app-private file named mask, replacing any earlier one;
     * readMaskFromTmpStorage reads it back. PNG is lossless, so the quality value has no effect.
     */
    public void saveMaskToTmpStorage(Bitmap mask) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = myActivity.openFileOutput("mask", Activity.MODE_PRIVATE);
            mask.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    public void savePhotoToTmpStorage(Bitmap photo) throws IOException {
        savePhotoToTmpStorage(photo, "photo");
    }

    /**
     * Saves as PNG under the given private file name, so reading it back through
     * readPhotoFromTmpStorage with the same name gives the exact pixels.
     */
    public void savePhotoToTmpStorage(Bitmap photo, String fileName) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = myActivity.openFileOutput(fileName, Activity.MODE_PRIVATE);
            photo.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    public Bitmap readPhotoFromTmpStorage() throws IOException {
        return readPhotoFromTmpStorage("photo");
    }

    /**
     * decodeStream returns null rather than throwing when the data cannot be decoded, while a
     * missing file makes openFileInput throw FileNotFoundException.
     */
    public Bitmap readPhotoFromTmpStorage(String fileName) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = myActivity.openFileInput(fileName);
            return BitmapFactory.decodeStream(fileInputStream);
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }

    public Bitmap readMaskFromTmpStorage() throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = myActivity.openFileInput("mask");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ALPHA_8 keeps only the alpha channel, one byte per pixel.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            return BitmapFactory.decodeStream(fileInputStream, null, options);
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }


    /**
     * Writes the landscape to its .yla archive in a background AsyncTask while a progress dialog
     * is shown. Back on the main thread it shows a toast, stores the archive path (or an empty
     * string on failure) as the info's dir URL, and calls the listener in both cases.
     */
    public void saveLandscape(final Context context, final PhotoData data, final OnCompleteListener listener) {


        final ProgressDialog dialog = ProgressDialog.show(context, RsLocale.get("Saving") + "...", RsLocale.get("It may take a few seconds"));
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPostExecute(String filePath) {
                dialog.dismiss();
                String messageText;
                if (!TextUtils.isEmpty(filePath)) {
                    messageText = RsLocale.get("Landscape saved successfuly");
                } else {
                    messageText = RsLocale.get("Error") + ":" + RsLocale.get("Landscape was not saved");
                }

                Toast.makeText(context, messageText, Toast.LENGTH_SHORT).show();
                data.landscapeInfo.setDirUrl(filePath);
                listener.onComplete();
            }

            @SuppressLint("NewApi")
            @Override
            protected String doInBackground(String... params) {

                // An empty path is the failure signal that onPostExecute checks.
                String path = "";
                ZipOutputStream zipOutputStream = null;
                File dirFile = null;
                try {
                    LandscapeInfo info = data.landscapeInfo;
                    dirFile = getLandscapeFile(info);
                    // An existing archive with the same name is removed first; if that fails, the
                    // save stops and returns the empty path.
                    if (dirFile.exists()) {
                        boolean delete = dirFile.delete();


                        if (!delete) {
                            Log.d(PhotoIO.class.getCanonicalName(), "Can't delete file: " + dirFile);
                            return path;
                        }
                    }

                    int horinzonLevel;
                    // -1 marks an unset horizon level, and 500 is used in its place.
                    if (info.getHorizonLevel() != -1) {
                        horinzonLevel = info.getHorizonLevel();
                    } else {
                        horinzonLevel = 500;
                    }

                    info.setPhotoPath("photo.jpg");
                    info.setMaskPath("mask.png");
                    info.setHorizonLevel(horinzonLevel);
                    // The portrait X range spans the whole photo width.
                    info.setPortraitXRange(new Range(0, data.photo.getWidth()));

                    zipOutputStream = new ZipOutputStream(new FileOutputStream(dirFile));

                    // Archive layout, read back by loadPhoto and parseYoWindowData: landscape.ywlj
                    // (the JSON info), photo.jpg, mask.png and beta_photo.png. The info is written
                    // first, with the entry paths set just above.
                    zipOutputStream.putNextEntry(new ZipEntry("landscape.ywlj"));

                    info.saveJson(zipOutputStream);
                    zipOutputStream.closeEntry();

                    zipOutputStream.putNextEntry(new ZipEntry("photo.jpg"));
                    data.photo.compress(Bitmap.CompressFormat.JPEG, 100, zipOutputStream);
                    zipOutputStream.closeEntry();

                    // Any cached thumbnail under .thumbnails with this landscape's name is
                    // deleted. A failed delete is only logged, and the save goes on.
                    final File thumbnailFile = new File(getDirPath() + File.separator + ".thumbnails", info.getName() + ".thumbnail");
                    if (thumbnailFile.exists()) {
                        boolean b = thumbnailFile.delete();
                        if (!b) {
                            Log.wtf("SAVE", "Can't delete existing thumbnail!");
                        }
                    }

                    zipOutputStream.putNextEntry(new ZipEntry("mask.png"));
                    Bitmap mask = data.mask;
                    // setHasAlpha(true) makes the PNG keep the alpha channel of the mask and of
                    // the preview.
                    mask.setHasAlpha(true);
                    mask.compress(Bitmap.CompressFormat.PNG, 100, zipOutputStream);
                    zipOutputStream.closeEntry();

                    zipOutputStream.putNextEntry(new ZipEntry("beta_photo.png"));
                    Bitmap preview = data.preview;
                    preview.setHasAlpha(true);
                    preview.compress(Bitmap.CompressFormat.PNG, 100, zipOutputStream);
                    zipOutputStream.closeEntry();

                    // Once the archive is complete, a previous directory-form landscape at the old
                    // dir URL is deleted; a dir URL that names a file is left alone.
                    String dirUrl = info.getDirUrl();
                    if (dirUrl != null) {
                        File dir = new File(dirUrl);
                        if (dir.isDirectory()) {
                            FileUtils.deleteDirectory(dir);
                        }
                    }
                    path = dirFile.toString();

                } catch (Exception e) {
                    D.severe(e);
                    if (dirFile != null) {
                        FileUtils.deleteDirectory(dirFile);
                    }
                    path = "";
                } finally {
                    IoUtils.closeSilently(zipOutputStream);
                }
                return path;
            }
        }.execute();
    }

    /**
     * The archive path is the gallery folder on external storage plus the landscape name and .yla,
     * so two landscapes with the same name share one file.
     */
    final File getLandscapeFile(LandscapeInfo info) {
        final String fileName = info.getName() + ".yla";
        return new File(getDirPath() + File.separator + fileName);
    }

    final String getDirPath() {
        return Environment.getExternalStorageDirectory() + File.separator + YoLibrary.landscapeGalleryExternalStoragePath;
    }

    /**
     * Result of parseActivityResult. All flags start false and landscapeInfo starts null, and each
     * branch sets only the fields it knows.
     */
    public class ActivityResult {


        /**
         * Uri of the picked or captured photo; null for saved landscapes loaded through
         * parseYoWindowData.
         */
        public Uri sourecePhotoUri;

        boolean isOk;
        boolean isCameraPhoto;
        /**
         * True for a camera shot or a freshly picked photo, false for a previously saved
         * landscape.
         */
        boolean isNewPhoto;
        LandscapeInfo landscapeInfo;

        public ActivityResult() {
            isOk = false;
            isCameraPhoto = false;
            isNewPhoto = false;
            landscapeInfo = null;
        }

        public boolean isOk() {
            return isOk;
        }

        public boolean isCameraPhoto() {
            return isCameraPhoto;
        }

        public boolean isNewPhoto() {
            return isNewPhoto;
        }

        public LandscapeInfo getLandscapeInfo() {
            return landscapeInfo;
        }
    }

    /**
     * Called from onPostExecute of saveLandscape, on success and failure alike.
     */
    public interface OnCompleteListener {
        void onComplete();
    }
}
