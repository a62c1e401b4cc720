/*
 * Base for commands whose result is a whole mask bitmap. The mask is kept as a private copy until
 * a background PNG of it, merged with the previous result, is ready.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;
import android.util.Log;

import yo.skyeraser.core.UndoStatus;

public abstract class BitmapBasedCommand extends Command {
    Bitmap myMask;

    public BitmapBasedCommand(Bitmap mask, Command previous) {
        super(previous);
        // The copy serves getResult while compression runs; the compression callback recycles it
        // and sets it to null on the main thread.
        this.myMask = Bitmap.createBitmap(mask);
        if(mask.getConfig()!= Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Mask should have ARGB_8888 config!");
        }
        super.compress(mask, new Callback() {
            @Override
            public void onCompressionDone() {
                myMask.recycle();
                myMask = null;
            }
        });
    }

    @Override
    public UndoStatus undo() {
        return UndoStatus.OK;
    }

    @Override
    public Bitmap getResult() {
        // Once compression has finished, the PNG is decoded into a fresh mutable bitmap. Before
        // that, the result is rebuilt from the copy, either alone or drawn over the previous
        // command's result.
        Bitmap res = unCompress();
        if (res == null) {
            Log.d("BMP", "Not finished yet");
            if (getPrevious() == null) {
                res = myMask.copy(myMask.getConfig(), true);
            } else {
                res = drawBitmap(myMask, getPrevious().getResult());
            }
        }
        return res;
    }
}
