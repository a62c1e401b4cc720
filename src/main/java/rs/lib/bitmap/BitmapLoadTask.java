/*
 * Loads an image asset into a PixelBuffer on a dedicated thread and hands the result back on the
 * main thread. doStart registers the task with BitmapManager and starts a LoadRunnable, which
 * reads the file as ETC1 data, through the native load method, or through BitmapFactory. The
 * runnable then queues onLoadFinish on RsSystemContext's main thread controller. onLoadFinish
 * stores the buffer so the manager can take it through getBitmap, then finishes the task, while a
 * cancelled load releases its pixels instead. D's thread counters go up in doStart and the running
 * count goes down in onLoadFinish.
 */
package rs.lib.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;

import java.io.InputStream;
import java.nio.IntBuffer;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.task.Task;
import rs.lib.util.RsUtil;

public class BitmapLoadTask extends Task {

    /**
     * This flag controls both pkm detection and native decoding: when it is false, every file, pkm
     * included, goes through BitmapFactory.
     */
    public static boolean nativeLoad = true;
    private static long ourBenchTime = 0;

    static {
        // Loading the library in the static initializer means it is present before any call to the
        // native load method.
        System.loadLibrary("rslib");
    }

    private PixelBuffer myBitmap;
    private String myPath;
    boolean myIsAssetsPath;
    private LoadRunnable myLoadRunnable;

    public BitmapLoadTask(String path, boolean isAssetsPath) {
        myPath = path;
        myIsAssetsPath = isAssetsPath;
    }

    @Override
    protected void doStart() {
        BitmapManager bm = BitmapManager.geti();
        if (bm == null) {
            // If BitmapManager.instantiate has not run, the task fails at once and no thread is
            // started.
            errorFinish(new Exception("BitmapManager is not initialized yet"));
        }
        else {
            // Registration comes first so the manager's entry holds this task while it loads; it
            // expects an entry already created by requestBitmap for the same key.
            bm.onLoadTaskStart(this);
            AssetManager assetManager = BitmapManager.geti().getContext().getAssets();
            myLoadRunnable = new LoadRunnable(assetManager, myPath);
            D.threadTotalCount++;
            D.threadRunningCount++;

            try {
                Thread t = new Thread(myLoadRunnable);
                t.start();
            }
            catch (OutOfMemoryError e) {
                // A failure to create the thread for lack of memory is rethrown with the running
                // and total thread counts attached.
                throw new RuntimeException("Looks like too many download threads, " +
                        "running=" + D.threadRunningCount + ", total=" + D.threadTotalCount +
                        "\ncaused by " + RsUtil.formatStackTrace(e));
            }
        }
    }

    final void onLoadFinish(PixelBuffer result, Exception error) {
        // Runs on the main thread through queueEvent, once per load, whatever the outcome.
        D.threadRunningCount--;

        // A cancelled load frees its pixels right away; the manager ignores cancelled tasks, so no
        // entry keeps the buffer.
        if (myIsCancelled) {
            if (result != null) {
                result.release();
                if (D.TRACE_TEXTURE_MANAGEMENT) {
                    // The size figure uses integer division, e.g. 1024x1024 gives
                    // 4194304/1000/1000 = 4 MB.
                    D.p("bitmap released " + result.getWidth() + "x" + result.getHeight() + ", " + result.getWidth()*result.getHeight()*4/1000/1000 + " MB, path=" + myPath);
                }
                result = null;
            }
            myBitmap = result;
            BitmapManager.geti().onLoadTaskFinish(this);
        }
        else {
            // myBitmap must be set before onLoadTaskFinish, which reads it through getBitmap and
            // moves it into the manager's entry.
            myBitmap = result;
            BitmapManager.geti().onLoadTaskFinish(this);
            if (result == null) {
                errorFinish(error);
            }
            else {
                // After done, the manager's entry holds the buffer, so the task drops its own
                // reference.
                done();
                // release pixel buffer
                myBitmap = null;
            }
        }
        
    }

    public String getPath() {
        return myPath;
    }

    public boolean isAssetsPath() {
        return myIsAssetsPath;
    }

    public PixelBuffer getBitmap() {
        return myBitmap;
    }

    private class LoadRunnable implements Runnable {

        private String myPath;
        private AssetManager myAssetManager;

        public LoadRunnable(AssetManager assetManager, String path) {
            myPath = path;
            myAssetManager = assetManager;
        }

        @Override
        public void run() {
            PixelBuffer b = null;
            Exception error = null;
            try {
                long t = D.getTime();
                String extension = "";
                
                if (nativeLoad) {
                    // Requiring an index above zero ignores a dot at the start, so a path without
                    // a dot, or one like ".pkm", gives an empty extension; "tex/sky.PKM" gives
                    // "pkm".
                    int k = myPath.lastIndexOf(".");
                    if (k > 0) {
                        extension = myPath.substring(k+1).toLowerCase();
                    }
                }

                if (extension.equals("pkm")) {
                    InputStream etcStream = myAssetManager.open(myPath);
                    ETC1Util.ETC1Texture etc;
                    try {
                        etc = ETC1Util.createTexture(etcStream);
                    }
                    finally {
                        etcStream.close();
                    }
                    // ETC1 data is passed to setPixels still compressed, together with the
                    // texture's width and height.
                    b = new PixelBuffer(true);
                    b.setPixels(etc.getData(), etc.getWidth(), etc.getHeight());
                }
                else {
                    if (nativeLoad) {
                        // read the image size only, the pixels are decoded natively
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the header is decoded here, to learn the width and height before
                        // the buffer is allocated.
                        options.inJustDecodeBounds = true;
                        InputStream infoStream = myAssetManager.open(myPath);
                        BitmapFactory.decodeStream(infoStream, null, options);
                        infoStream.close();
                        int[] wh = new int[] {options.outWidth, options.outHeight};
                        // extra pixels are used to round missing part from both sides, assume tileable source
                        int extraW = 10;
                        int extraH = 10;
                        // The buffer adds a 10-pixel border on every side, e.g. a 256x128 image
                        // needs 276x148 = 40,848 ints, and the offsets 10,10 tell setPixels where
                        // the image starts.
                        int bufw = wh[0] + extraW*2;
                        int bufh = wh[1] + extraH*2;
                        final IntBuffer rgbBuffer = IntBuffer.allocate(bufw*bufh);
                        load(myAssetManager, rgbBuffer, myPath);
                        b = new PixelBuffer(false);
                        b.setPixels(rgbBuffer.array(), bufw, bufh, extraW, extraH);
                        // ourBenchTime adds up load durations across all tasks.
                        ourBenchTime += (D.getTime() - t);
                    }
                    else {
                        t = D.getTime();
                        InputStream is = myAssetManager.open(myPath);
                        Bitmap bm;
                        try {
                            // decodeStream returns null when it cannot decode, so bm.getWidth then
                            // throws and the catch below turns that into the load error.
                            bm = BitmapFactory.decodeStream(is);
                        }
                        finally {
                            is.close();
                        }
                        b = new PixelBuffer(false);

                        int w = bm.getWidth();
                        int h = bm.getHeight();

                        final int[] pixels = new int[w*h];
                        // Copies the packed ARGB ints row by row with stride w; recycle then frees
                        // the Bitmap, since only the array is kept.
                        bm.getPixels(pixels, 0, w, 0, 0, w, h);
                        bm.recycle();
                        b.setPixels(pixels, w, h, 0, 0);
                        ourBenchTime += (D.getTime() - t);
                    }
                }
            }
            catch (Exception e) {
                // Any failure becomes the error handed on, with b left null.
                error = e;
            }

            final PixelBuffer result = b;
            final Exception loadError = error;
            // Result and error are delivered through the main thread queue, so task and manager
            // state only change on that thread.
            RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
                @Override
                public void run() {
                    onLoadFinish(result, loadError);
                }
            });
        }

    }

    static native void load(AssetManager manager, IntBuffer buf, String path);
}
