/*
 * Keeps a reference-counted cache of PixelBuffers keyed by path, with asset paths prefixed so they
 * stay apart from plain paths. requestBitmap creates or reuses an entry and counts one holder. A
 * BitmapLoadTask attaches itself through onLoadTaskStart and, on success, onLoadTaskFinish moves
 * its buffer into the entry. releaseBitmap undoes one request; the last release cancels a pending
 * load, releases the buffer and drops the entry. Most methods are synchronized on the single
 * instance returned by geti.
 */
package rs.lib.bitmap;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import rs.lib.D;
import rs.lib.RsSystemContext;

public class BitmapManager {

    /**
     * Stays null until instantiate runs, and BitmapLoadTask checks for that before loading.
     */
    private static BitmapManager ourInstance;
    private Context myContext;

    private Map<String, BitmapItem> myKeyToItem = new HashMap <String, BitmapItem>();

    /**
     * Counts dump calls across all instances.
     */
    static int k = 0;

    private static final String ASSETS_KEY_PREFIX = "assets:";

    private BitmapManager (Context applicationContext) {
        myContext = applicationContext;
    }

    public static void instantiate (Context applicationContext) {
        ourInstance = new BitmapManager(applicationContext);
    }

    /**
     * Returns the entry's buffer, which stays null until a load task has finished for this key;
     * the caller still counts as a holder and must call releaseBitmap later.
     */
    public synchronized PixelBuffer requestBitmap (String path, boolean isAssetsPath) {
        String key = createKey(path, isAssetsPath);
        BitmapManager.BitmapItem item = myKeyToItem.get(key);
        if (item == null) {
            item = new BitmapManager.BitmapItem();
            myKeyToItem.put(key, item);
        }
        item.requestCount++;
        if (D.TRACE_TEXTURE_MANAGEMENT) {
            D.p("requestBitmap(), path=" + path + ", counter=" + item.requestCount);
        }

        return item.bitmap;
    }

    public synchronized PixelBuffer getBitmap (String path, boolean isAssetsPath) {
        String key = createKey(path, isAssetsPath);
        BitmapItem item = myKeyToItem.get(key);
        return item == null ? null : item.bitmap;
    }

    public synchronized BitmapLoadTask findLoadTask (String path, boolean isAssets) {
        String key = createKey(path, isAssets);
        BitmapItem item = myKeyToItem.get(key);
        return item == null ? null : item.task;
    }

    /**
     * A task started before requestBitmap for its key finds no entry, and that case is only
     * logged.
     */
    synchronized void onLoadTaskStart (BitmapLoadTask task) {
        String key = createKey(task.getPath(), task.isAssetsPath());
        BitmapManager.BitmapItem item = myKeyToItem.get(key);
        if (item == null) {
            D.severeStackTrace("BitmapManager.onLoadTaskStart(), task not found, path=" + task.getPath());
        }
        else {
            item.task = task;
        }
    }

    synchronized void onLoadTaskFinish (BitmapLoadTask task) {
        // Cancelled tasks have already released their own pixels, so they leave the entry alone.
        if (task.isCancelled()) return;
        String key = createKey(task.getPath(), task.isAssetsPath());
        BitmapManager.BitmapItem item = myKeyToItem.get(key);
        // An entry removed by the last release is not recreated here.
        if (item == null) return;
        PixelBuffer bitmap = task.getBitmap();
        // A failed load leaves any existing buffer in place but still detaches the task.
        if (bitmap != null) {
            item.bitmap = bitmap;
        }
        item.task = null;
    }

    public synchronized void releaseBitmap (String path, boolean isAssetsPath) {
        String key = createKey(path, isAssetsPath);
        BitmapManager.BitmapItem item = myKeyToItem.get(key);
        if (item == null) {
            return;
        }
        // Releases beyond the request count are logged and ignored, so the count never goes below
        // zero.
        if (item.requestCount < 1) {
            D.severe("BitmapManager.releaseBitmap(), unexpected requestCount=" + item.requestCount + ", path=" + path);
        }
        else {
            item.requestCount--;
            if (D.TRACE_TEXTURE_MANAGEMENT) {
                D.p("releaseBitmap(), path=" + path + ", counter=" + item.requestCount);
            }

            if (item.requestCount == 0) {
                // The task is detached before its cancel is queued; the cancel runs on the same
                // main thread queue that delivers load results.
                if (item.task != null) {
                    final BitmapLoadTask task = item.task;
                    item.task = null;
                    RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
                        public void run () {
                            task.cancel();
                        }
                    });
                }
                if (item.bitmap != null) {
                    if (D.TRACE_TEXTURE_MANAGEMENT) {
                    }
                    item.bitmap.release();
                    if (D.TRACE_TEXTURE_MANAGEMENT) {
                        D.p("bitmap released " + item.bitmap.getWidth() + "x" + item.bitmap.getHeight() + ", " + item.bitmap.getWidth()*item.bitmap.getHeight()*4/1000/1000 + " MB, path=" + path);
                    }
                    item.bitmap = null;
                }

                // With the entry gone, the next request for this key starts again from a count of
                // zero with no buffer.
                myKeyToItem.remove(key);
            }
        }
    }

    public void dump () {
        // Prints only when k is a multiple of 200, i.e. on the 1st, 201st and 401st call.
        if (k % 200 == 0) {
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, BitmapItem> entry : myKeyToItem.entrySet()) {
                BitmapItem item = entry.getValue();
                s.append(entry.getKey() + "(" + item.requestCount + ") ");
            }
            D.p(s.toString());
        }
        k++;
    }

    public Context getContext () {
        return myContext;
    }

    public static BitmapManager geti () {
        return ourInstance;
    }

    private static class BitmapItem {
        PixelBuffer bitmap;
        int requestCount;
        BitmapLoadTask task;
    }

    public static String createKey (String path, boolean isAssetsPath) {
        // For example ("sky.png", true) gives "assets:sky.png", while ("sky.png", false) gives
        // "sky.png".
        return isAssetsPath ? ASSETS_KEY_PREFIX + path : path;
    }

}
