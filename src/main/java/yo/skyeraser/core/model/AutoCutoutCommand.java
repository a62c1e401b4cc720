/*
 * Holds an automatic cutout mask in the command chain. A plain undo answers with a warning status
 * rather than OK, so a holder keeps the command; forceUndo answers OK so that a confirmed undo can
 * drop it.
 */
package yo.skyeraser.core.model;

import android.graphics.Bitmap;

import yo.skyeraser.core.UndoStatus;

public class AutoCutoutCommand extends BitmapBasedCommand {

    public AutoCutoutCommand(Bitmap mask, Command previous) {
        super(mask, previous);
    }

    @Override
    public UndoStatus undo() {
        return UndoStatus.WARNING_UNDO_AUTO;
    }

    public UndoStatus forceUndo() {
        return UndoStatus.OK;
    }
}
