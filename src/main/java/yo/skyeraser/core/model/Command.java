/*
 * Base of a linked undo chain in which each command points to the one before it and produces a
 * bitmap result. Bitmap commands flatten their image over the previous result and hand it to one
 * shared background thread, which stores a PNG of it. unCompress then returns a decoded copy, or
 * null until that work is done. The completion callback is posted to the main looper, and the byte
 * array passes between threads under myCompressLock.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import yo.skyeraser.core.UndoStatus;

public abstract class Command {
    /**
     * One thread serves all commands, so compressions run one at a time in the order they were
     * submitted.
     */
    private static final Executor ourCommandExecutor = Executors.newSingleThreadExecutor();

    private Command myPrevCmd;
    private int myStackSize = 0;

    final Object myCompressLock = new Object();
    byte[] myCompressedBitmap = null;

    @Override
    public String toString() {
        String prev = myPrevCmd != null ? myPrevCmd.getClass().getSimpleName() : null;
        return "Command{ this=" + this.getClass().getSimpleName() + " myPrevCmd=" + prev + "}";
    }

    public Command(Command previous) {
        myPrevCmd = previous;
    }

    public void setPrevious(Command cmd) {
        myPrevCmd = cmd;
    }

    public Command getPrevious() {
        return myPrevCmd;
    }

    public abstract UndoStatus undo();

    public abstract Bitmap getResult();

    public void recycle() {

    }

    /**
     * Counts the chain length, including this command, and caches it after the first call.
     * Example: commands linked A<-B<-C give C a size of 3.
     */
    public int getSize() {
        if (myPrevCmd == null) {
            return 1;
        }
        if (myStackSize == 0) {
            myStackSize = myPrevCmd.getSize() + 1;
        }
        return myStackSize;
    }

    protected void compress(Bitmap source, Callback callback) {
        Bitmap bmp;
        // When there is a previous command, source is drawn onto that command's result bitmap, so
        // the stored image is the merged state rather than the mask alone.
        if (myPrevCmd != null) {
            bmp = drawBitmap(source, myPrevCmd.getResult());
        } else {
            bmp = source;
        }
        ourCommandExecutor.execute(new Compressor(this, bmp, callback));
    }

    protected Bitmap unCompress() {
        byte[] temp;
        synchronized (myCompressLock) {
            temp = myCompressedBitmap;
        }

        if (temp == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap is decoded as mutable so that later commands can draw strokes directly onto
        // it.
        options.inMutable = true;
        Bitmap res = BitmapFactory.decodeByteArray(temp, 0, temp.length, options);
        return res;
    }

    /**
     * Draws into dst itself and returns it, so dst must be mutable for the Canvas to accept it.
     */
    protected Bitmap drawBitmap(Bitmap src, Bitmap dst) {
        Canvas c = new Canvas(dst);
        c.drawBitmap(src, 0, 0, null);
        return dst;
    }

    static class Compressor implements Runnable {
        final Command command;
        private final Bitmap myBmp;
        final Callback myCallback;

        Compressor(Command command, Bitmap bmp, Callback callback) {
            this.command = command;
            myBmp = bmp;
            myCallback = callback;
        }

        @Override
        public void run() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            myBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            final byte[] temp = baos.toByteArray();
            // This lock pairs with the read in unCompress.
            synchronized (command.myCompressLock) {
                command.myCompressedBitmap = temp;
            }
            // The callback runs on the main thread, where BitmapBasedCommand recycles its copy.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    myCallback.onCompressionDone();
                }
            });
        }
    }

    public interface Callback {
        void onCompressionDone();
    }
}
