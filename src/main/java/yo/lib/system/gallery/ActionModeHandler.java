/*
 * Handles the contextual action mode for one selected landscape. Creating the mode inflates the
 * delete menu. Choosing delete removes the landscape's directory with its contents, tells the
 * listener, and closes the mode. Ending the mode in any way tells the listener that the mode has
 * finished, so the selection can be cleared.
 */
package yo.lib.system.gallery;

import android.support.v7.view.b_2;
import android.support.v7.view.c_2;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.io.File;

import yo.lib.R;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.skyeraser.utils.FileUtils;

public class ActionModeHandler implements c_2 {
    private final LandscapeInfo myInfo;
    private final ActionListener myFinishedListener;

    public ActionModeHandler(LandscapeInfo info, ActionListener finishedListener) {
        myInfo = info;
        myFinishedListener = finishedListener;
    }

    @Override
    public boolean onCreateActionMode(b_2 mode, Menu menu) {
        MenuInflater inflater = mode.a();
        inflater.inflate(R.menu.delete_action_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(b_2 mode, Menu menu) {
        // Returning false reports that the menu was not changed when the mode was prepared.
        return false;
    }

    @Override
    public boolean onActionItemClicked(b_2 mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // The folder is deleted with its contents, then the listener rescans the gallery.
            FileUtils.deleteDirectory(new File(myInfo.getDirUrl()));
            myFinishedListener.onDelete();
            mode.c();
        }
        // Every item click is reported as handled, including items other than delete.
        return true;
    }

    @Override
    public void onDestroyActionMode(b_2 mode) {
        // This runs after a delete and also after a dismissal, so selection cleanup belongs in
        // onModeFinished.
        myFinishedListener.onModeFinished();
    }

    interface ActionListener {
        void onDelete();
        void onModeFinished();
    }
}
