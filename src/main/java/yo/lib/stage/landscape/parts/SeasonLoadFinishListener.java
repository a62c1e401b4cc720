/*
 * Completes a SeasonBook season load by consuming the pending season id and url. On success it
 * swaps the book's current sprite tree for the loaded one: the old season is detached and its tree
 * disposed before the new tree is assigned and attached.
 */
package yo.lib.stage.landscape.parts;

import rs.lib.D;
import rs.lib.task.Task.OnFinishListener;
import rs.lib.task.TaskEvent;
import rs.lib.texture.SpriteTreeLoadTask;

class SeasonLoadFinishListener implements OnFinishListener
{

    final SeasonBook book;

    SeasonLoadFinishListener(SeasonBook seasonbook)
    {
        this.book = seasonbook;
    }

    public void onFinish(TaskEvent e)
    {
        SpriteTreeLoadTask loadTask = (SpriteTreeLoadTask)e.getTask();
        String loadingSeasonId = book.myLoadingSeasonId;
        String loadingSeasonUrl = book.myLoadingSeasonUrl;
        // Pending fields are cleared before any early return, so a cancelled load leaves no
        // loading state behind.
        book.myLoadingSeasonId = null;
        book.myLoadingSeasonUrl = null;
        book.mySeasonLoadTask = null;
        if(loadTask.isCancelled())
        {
            return;
        }
        // Load errors are only logged; the id and url are still adopted, and the loaded tree is
        // used below.
        book.mySeasonId = loadingSeasonId;
        book.mySeasonUrl = loadingSeasonUrl;
        if(loadTask.getError() != null)
        {
            D.severe((new StringBuilder()).append("SeasonBook.onSeasonLoad(), error=").append(loadTask.getError()).toString());
        }
        if(book.mySeasonId == null)
        {
            D.severe((new StringBuilder()).append("SeasonBook, mySeasonId is null, skipped, this=").append(this).toString());
            return;
        }
        // A detached book keeps the new id but does not take the loaded tree.
        if(!book.myIsAttached)
        {
            return;
        } else
        {
            book.detachSeason();
            if(book.mySeasonSpriteTree != null)
            {
                D.p((new StringBuilder()).append("after detachSeason(), season texture=").append(book.mySeasonSpriteTree.getBaseTexture().getPath()).toString());
                book.mySeasonSpriteTree.dispose();
            }
            book.mySeasonSpriteTree = loadTask.getSpriteTree();
            if(book.mySeasonSpriteTree == null)
            {
                // The filtering is set to 2 on the new base texture before attaching, the same
                // value SnowmanPart uses.
                throw new RuntimeException((new StringBuilder()).append("spriteTree is null, loadedSeasonId=").append(book.mySeasonId).toString());
            } else
            {
                book.mySeasonSpriteTree.getBaseTexture().filtering = 2;
                book.attachSeason();
                return;
            }
        }
    }
}
