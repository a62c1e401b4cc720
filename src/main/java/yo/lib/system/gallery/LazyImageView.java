/*
 * An ImageView that shows a square landscape thumbnail, taking it from a shared LRU cache when
 * present and otherwise building it on an AsyncTask. The owner must call setCache, and
 * setLandscapeThumbDir for archives, before lazyImageLoad. The task first looks for a stored
 * ".thumbnail" file. Failing that, it decodes and crops either photo.jpg and mask.png from a zip
 * archive or separate photo and mask files, blends the mask over the photo and saves the blend as
 * a PNG. The resulting bitmap is keyed by the requested path, put in the cache and displayed, and
 * a new request cancels this view's running task.
 */
package yo.lib.system.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rs.lib.D;

import yo.lib.utils.IoUtils;

public class LazyImageView extends ImageView {

    /**
     * Shared with the adapter and every other row, keyed by the path of the requested file.
     */
    LruCache<String, Bitmap> cache;
    String landscapeThumbDir;
    /**
     * Holds one task per view. An AsyncTask can be executed only once, so a used task is replaced
     * before the next load.
     */
    private AsyncTask<String, Void, Map.Entry<String, Bitmap>> loadTask = getLoadTask();

    public LazyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null mask name tells the background task that fileName is an archive.
     */
    public void lazyImageLoad(String fileName, int imageDim) {
        lazyImageLoad(fileName, null, imageDim);
    }

    public void lazyImageLoad(String fileName, String maskFileName, int imageDim) {
        Log.d(this.getClass().getCanonicalName(), "Try load file: " + fileName);
        Bitmap image;
        image = cache.get(fileName);
        if (cache != null && image != null) {
            this.setImageBitmap(image);
        } else {
            AsyncTask.Status loadStatus = loadTask.getStatus();
            // A PENDING task has never run and is reused as is. cancel(false) lets a running task
            // finish its background work, but its result then goes to onCancelled and is cached
            // without being shown, so a recycled row does not display a stale item.
            if (loadStatus == AsyncTask.Status.RUNNING || loadStatus == AsyncTask.Status.FINISHED) {
                loadTask.cancel(false);
                loadTask = getLoadTask();
            }
            // Parameters are passed in the order file, mask (possibly null), then the dimension as
            // a string, which doInBackground parses back.
            loadTask.execute(fileName, maskFileName, String.valueOf(imageDim));
        }
    }

    private AsyncTask<String, Void, Map.Entry<String, Bitmap>> getLoadTask() {
        return new AsyncTask<String, Void, Map.Entry<String, Bitmap>>() {
            @Override
            protected void onPostExecute(Map.Entry<String, Bitmap> itemEntry) {
                super.onPostExecute(itemEntry);
                // When the key or bitmap is missing, the cache is left untouched and the
                // placeholder stays visible.
                if (itemEntry.getKey() != null && itemEntry.getValue() != null) {
                    Log.d(this.getClass().getCanonicalName(), "Put file thumb to cache. Key: " + itemEntry.getKey());
                    cache.put(itemEntry.getKey(), itemEntry.getValue());
                    LazyImageView.this.setImageBitmap(itemEntry.getValue());
                } else {
                    D.severeStackTrace("thumb key or value is null, skipped");
                }
            }

            @Override
            protected void onCancelled(Map.Entry<String, Bitmap> cancelledItem) {
                // A cancelled load is still cached, so its work is reused the next time the same
                // path is requested.
                if (cancelledItem != null && cancelledItem.getKey() != null && cancelledItem.getValue() != null) {
                    cache.put(cancelledItem.getKey(), cancelledItem.getValue());
                }
            }

            @Override
            protected Map.Entry<String, Bitmap> doInBackground(String... params) {
                String fileName;
                Bitmap image = null;
                Bitmap mask = null;
                File file;
                fileName = params[0];
                file = new File(fileName);
                String maskFileName = params[1];
                int dim = Integer.parseInt(params[2]);
                boolean isArchivedPreview = maskFileName == null;
                File thumbFile;
                if (isArchivedPreview) {
                    // Archive thumbnails go under the shared thumbnail directory, with the
                    // archive's full path appended. Photo thumbnails sit beside the photo, for
                    // example "/x/p.jpg" becomes "/x/p.jpg.thumbnail".
                    thumbFile = new File(landscapeThumbDir + File.separator + fileName + ".thumbnail");
                } else {
                    thumbFile = new File(fileName + ".thumbnail");
                }
                Map.Entry<String, Bitmap> result;
                if (thumbFile.exists()) {
                    image = BitmapFactory.decodeFile(thumbFile.getPath());
                    // A stored thumbnail is already cropped and blended, so it is used without
                    // further processing.
                    result = new AbstractMap.SimpleImmutableEntry<String, Bitmap>(file.toString(), image);
                } else {
                    if (isArchivedPreview) {
                        ZipInputStream zipInputStream = null;
                        try {
                            zipInputStream = new ZipInputStream(new FileInputStream(file));
                            ZipEntry yloEntry;
                            // Entries are read in order from one stream. streamToThumb decodes the
                            // current entry, and closeEntry in the finally block moves past it
                            // even if decoding throws.
                            while ((yloEntry = zipInputStream.getNextEntry()) != null) {
                                try {
                                    switch (yloEntry.getName()) {
                                        case "photo.jpg":
                                            image = streamToThumb(zipInputStream, dim);
                                            break;
                                        case "mask.png":
                                            mask = streamToThumb(zipInputStream, dim);
                                            break;
                                    }
                                } finally {
                                    zipInputStream.closeEntry();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            IoUtils.closeSilently(zipInputStream);
                        }
                    } else {
                        image = BitmapFactory.decodeFile(fileName);
                        image = ThumbnailUtils.extractThumbnail(image, dim, dim);
                        if (maskFileName != null) {
                            mask = BitmapFactory.decodeFile(maskFileName);
                            mask = ThumbnailUtils.extractThumbnail(mask, dim, dim);
                        }
                    }

                    // Blend the mask over the photo and store the result as the thumbnail file
                    if (mask != null && image != null) {
                        Canvas canvas = new Canvas(image);
                        Paint paint = new Paint();
                        // An alpha of 180 out of 255 draws the mask at about 70% opacity over the
                        // photo.
                        paint.setAlpha(180);
                        canvas.drawBitmap(mask, 0, 0, paint);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(thumbFile);
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            image.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The key is the path of the requested file, the same key lazyImageLoad looks
                    // up.
                    result = new AbstractMap.SimpleImmutableEntry<String, Bitmap>(file.toString(), image);
                }
                return result;
            }
        };
    }

    /**
     * Scales the image so its shorter side equals dim, then crops the centre to dim by dim. For
     * example, 800x600 with dim 200 scales to about 267x200 and keeps the middle 200x200.
     */
    static Bitmap streamToThumb(InputStream inputStream, int dim) {
        Bitmap image;
        image = BitmapFactory.decodeStream(inputStream);
        image = ThumbnailUtils.extractThumbnail(image, dim, dim);
        return image;
    }

    public void setTempImage(Bitmap image) {
        this.setImageBitmap(image);
    }

    public void setCache(LruCache<String, Bitmap> cache) {
        this.cache = cache;
    }

    public void setLandscapeThumbDir(String landscapeThumbDir) {
        this.landscapeThumbDir = landscapeThumbDir;
    }
}
