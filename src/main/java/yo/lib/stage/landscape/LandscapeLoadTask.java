package yo.lib.stage.landscape;

import rs.lib.task.CompositeTask;

import yo.lib.stage.YoStage;

/**
 * Makes a landscape for a stage and preloads it; landscape is the result. A cancelled load
 * disposes what it made.
 */
public class LandscapeLoadTask extends CompositeTask {
    public Landscape landscape;
    /**
     * What was asked for: a landscape id or a landscape file's path.
     */
    public String landscapeString;

    protected YoStage myYoStage;

    public LandscapeLoadTask(YoStage yoStage, String landscapeString) {
        myYoStage = yoStage;
        this.landscapeString = landscapeString;
    }

    @Override
    protected void doCancel() {
        super.doCancel();
        // Landscape.init() subscribes the landscape to the stage model and its info; disposing
        // ends that, and null leaves no result.
        if (landscape != null) {
            landscape.dispose();
            landscape = null;
        }
    }
}
