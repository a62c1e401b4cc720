/*
 * Base for landscape parts whose display content is built from a sprite tree loaded from clipDir
 * plus a path. updateContent compares doNeedContent with the requested flag. Turning it on
 * preloads the tree once and adds content when the load is done; turning it off removes the
 * content; later requests reuse the finished task. PreloadFinishListener calls addContent when a
 * load completes while the part is attached. Subclasses supply doNeedContent and doCreateContent
 * and can hook doAfterAddContent and doBeforeRemoveContent.
 */
package yo.lib.stage.landscape.parts;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.Task.OnFinishListener;
import rs.lib.texture.SimpleSpriteTreeLoadTask;
import rs.lib.texture.SpriteTree;
import rs.lib.texture.SpriteTreeLoadTask;

import yo.lib.stage.landscape.LandscapePart;

public abstract class SpriteTreePart extends LandscapePart
{

    public SpriteTreePart(String path, String name, String extension)
    {
        super(name, extension);
        onPreloadFinish = new PreloadFinishListener(this);
        scale = 1.0F;
        myContentRequested = false;
        myFilePath = path;
    }

    protected void doBeforeRemoveContent()
    {
    }

    protected void doAfterAddContent()
    {
    }

    protected void doDispose()
    {
        // A still-running load is cancelled, so its finish listener returns without adding
        // content, and any tree the task holds is disposed.
        if(myPreloadTask != null)
        {
            if(myPreloadTask.isRunning())
            {
                myPreloadTask.cancel();
            }
            SpriteTree spriteTree = myPreloadTask.getSpriteTree();
            if(spriteTree != null)
            {
                spriteTree.dispose();
            }
            myPreloadTask = null;
        }
    }

    protected void doAttach()
    {
        updateContent();
    }

    protected void doDetach()
    {
        if(myContentRequested)
        {
            // Clearing the flag lets the next attach request content again through updateContent.
            myContentRequested = false;
            removeContent();
        }
    }

    public void updateContent()
    {
        boolean needContent = doNeedContent();
        // Acts only when the need changes, so repeated calls with the same result do nothing.
        if(myContentRequested != needContent)
        {
            myContentRequested = needContent;
            if(needContent)
            {
                requestContent();
            } else
            {
                removeContent();
            }
        }
    }

    protected abstract boolean doNeedContent();

    private void requestContent()
    {
        if(myPreloadTask == null)
        {
            // With an existing task, a finished, error-free load adds content at once, a running
            // one leaves adding to the finish listener, and a failed one adds nothing.
            preload();
        } else
        if(!myPreloadTask.isRunning() && myPreloadTask.getError() == null)
        {
            addContent();
        }
    }

    final void addContent()
    {
        if(myContent != null)
        {
            D.severeStackTrace("myContent is already added");
        } else
        {
            myContent = doCreateContent(myPreloadTask.getSpriteTree());
            getContentDob().addChild(myContent);
            doAfterAddContent();
        }
    }

    private void removeContent()
    {
        DisplayObjectContainer dob;
        if(myContent == null)
        {
            D.severeStackTrace("myContent is null");
        } else
        {
            doBeforeRemoveContent();
            dob = myContent;
            // Content is detached from whatever parent holds it, then cleared so that addContent
            // can build fresh content later.
            dob.parent.removeChild(myContent);
            myContent = null;
        }
    }

    private void preload()
    {
        D.p("SpriteTreePart.preload()");
        if(myPreloadTask == null)
        {
            String url = (new StringBuilder()).append(stageModel.clipDir).append("/").append(myFilePath).toString();
            myPreloadTask = new SimpleSpriteTreeLoadTask(getLandscape().getYoStage().getRenderer(), url);
            // Creating the task on the main controller thread throws, so preload must be reached
            // from another thread.
            if(Thread.currentThread() == RsSystemContext.geti().mainThreadController.getThread())
            {
                throw new RuntimeException((new StringBuilder()).append("SpriteTreeLoadTask created on main thread, url=").append(url).toString());
            }
            myPreloadTask.onFinishCallback = onPreloadFinish;
            myPreloadTask.start();
        }
    }

    protected SpriteTree getSpriteTree()
    {
        return myPreloadTask.getSpriteTree();
    }

    protected abstract DisplayObjectContainer doCreateContent(SpriteTree spritetree);

    private String myFilePath;
    protected DisplayObjectContainer myContent;
    /**
     * Package-visible for PreloadFinishListener; kept after loading so that later requests reuse
     * its tree.
     */
    SpriteTreeLoadTask myPreloadTask;
    private OnFinishListener onPreloadFinish;
    public float scale;
    private boolean myContentRequested;
}
