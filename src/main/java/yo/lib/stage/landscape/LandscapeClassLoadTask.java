/*
 * Looks up a landscape's info by id in the shared collection, creates an instance of the class
 * stored in that info, initialises it and adds its preload task.
 */
package yo.lib.stage.landscape;

import yo.lib.stage.YoStage;

public class LandscapeClassLoadTask extends LandscapeLoadTask {
    private String myLandscapeId;

    public LandscapeClassLoadTask(YoStage yoStage, String landscapeId) {
        super(yoStage, landscapeId);

        myLandscapeId = landscapeId;

        myName = "LandscapeClassLoadTask, landscapeId=" + landscapeId;
    }

    @Override
    protected void doInit() {
        super.doInit();

        LandscapeInfo info = LandscapeInfoCollection.geti().get(myLandscapeId);
        // An unknown id finishes the task with an error, and nothing is added.
        if (info == null) {
            errorFinish(new Exception("Not found, id=" + myLandscapeId));
            return;
        }

        Class<Landscape> cls = info.getLandscapeClass();
        // A stub class is not instantiated, so the landscape stays unset and no preload task is
        // added.
        if (cls == (Class<?>) StubLandscape.class) {
            return;
        }

        try {
            // This needs an accessible no-argument constructor. On either reflective failure the
            // task is finished with the error, and the error is then rethrown unchecked.
            landscape = cls.newInstance();
        } catch (InstantiationException e) {
            errorFinish(e);
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            errorFinish(e);
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        landscape.init(myYoStage, info);

        add(landscape.createPreloadTask(myYoStage), true);
    }
}
