/*
 * Callback for a SpriteTreePart's preload task. When loading finishes, it adds the part's content
 * unless the task was cancelled or the part is no longer attached.
 */
package yo.lib.stage.landscape.parts;

import rs.lib.D;
import rs.lib.task.Task.OnFinishListener;
import rs.lib.task.TaskEvent;

class PreloadFinishListener implements OnFinishListener
{

    final SpriteTreePart part;

    PreloadFinishListener(SpriteTreePart spritetreepart)
    {
        part = spritetreepart;
    }

    public void onFinish(TaskEvent e)
    {
        D.p("SpriteTreePart.onPreloadFinish()");
        if(part.myPreloadTask.isCancelled())
        {
            return;
        }
        if(!part.myIsAttached)
        {
            return;
        } else
        {
            part.addContent();
            return;
        }
    }
}
