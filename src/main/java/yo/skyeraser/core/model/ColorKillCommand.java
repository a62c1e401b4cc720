/*
 * Stores a color-kill mask as a bitmap-based command; its undo reports OK, so a holder may remove
 * it.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;

import yo.skyeraser.core.UndoStatus;

// Just a command that contains the mask
public class ColorKillCommand extends BitmapBasedCommand {
    private Bitmap myMask;

    public ColorKillCommand(Bitmap mask, Command latestCommand) {
        super(mask, latestCommand);
    }

    @Override
    public UndoStatus undo() {
        return UndoStatus.OK;
    }
}
