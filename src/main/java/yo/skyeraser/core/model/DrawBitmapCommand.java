/*
 * Bitmap-based command used as a base layer; its undo reports NOTHING, so holders never remove it
 * through a plain undo.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;

import yo.skyeraser.core.UndoStatus;

public class DrawBitmapCommand extends BitmapBasedCommand {

    public DrawBitmapCommand(Bitmap mask, Command previous) {
        super(mask, previous);
    }

    @Override
    public UndoStatus undo() {
        return UndoStatus.NOTHING;
    }
}
