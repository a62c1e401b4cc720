/*
 * A loader that saves one bitmap to temporary storage under a tag and reports success as a
 * Boolean. It also keeps the tag and horizon level so whoever gets the result can read them back.
 */
package yo.skyeraser.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.b.a_2;

import java.io.IOException;

import yo.skyeraser.core.PhotoIO;

public class SaveBitmapLoader extends a_2<Boolean> {

    private final PhotoIO photoIO;
    private final String photoTag;
    private final int horizonLevel;
    private final Bitmap bitmap;
    private boolean bitmapSaved;

    public SaveBitmapLoader(Context context,
                            PhotoIO io, String tag, int horizonLevel, Bitmap bitmap) {
        super(context);
        photoIO = io;
        photoTag = tag;
        this.horizonLevel = horizonLevel;
        this.bitmap = bitmap;
    }

    @Override
    public void deliverResult(Boolean result) {
        // Remembers the outcome so a restart can redeliver a success without saving again.
        bitmapSaved = result;
        super.deliverResult(result);
    }

    @Override
    protected void onStartLoading() {
        // A pending content change always forces a fresh save; otherwise a prior success is
        // redelivered, and a failure or a first start triggers a save.
        if (takeContentChanged()) {
            forceLoad();
            return;
        }
        if (bitmapSaved) {
            deliverResult(true);
            return;
        }
        forceLoad();
    }

    // Runs on a worker thread
    @TargetApi(12)
    @Override
    public Boolean loadInBackground() {
        // The bitmap is marked as having alpha before it is written, a call that needs API 12; an
        // IOException from the save yields false.
        bitmap.setHasAlpha(true);
        try {
            photoIO.savePhotoToTmpStorage(bitmap, photoTag);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getPhotoTag() {
        return photoTag;
    }

    public int getHorizonLevel() {
        return horizonLevel;
    }

}
