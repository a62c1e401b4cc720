/*
 * Hosts a GL surface view inside the layout's main_content container and builds a sky rendering
 * stage once that surface exists. onCreate starts a composite preload task holding a manual task,
 * which is marked done only after the surface-created handler has built the location, moment model
 * and stage and then, on the main thread, added the stage's core texture load to the same preload.
 * When the preload finishes, subclasses get onYoWindowCreated and the stage is initialized and
 * laid out on the GL thread. Hour and layout changes are queued on the stage's thread controller,
 * and onDestroy disposes the stage and its models there as well.
 */
package yo.skyeraser.activity;

import android.os.Bundle;
import android.support.v7.a.p;
import android.widget.LinearLayout;
import android.widget.TextView;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.Range;
import rs.lib.RsSystemContext;
import rs.lib.bitmap.BitmapManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;
import rs.lib.task.CompositeTask;
import rs.lib.task.ManualTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.thread.GLSurfaceViewThreadController;
import rs.lib.thread.RsThreadManager;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.skyeraser.AppGLSurfaceView;
import yo.skyeraser.R;

public abstract class YoWindowBasedActivity extends p {
    AppGLSurfaceView myGlView;

    LocationManager myLocationManager;

    YoStage myYoStage;

    Location myLocation;

    MomentModel myMomentModel;

    GLSurfaceViewThreadController myGlThreadController;

    CompositeTask myPreloadTask;

    /**
     * Holds the preload open until the surface-created handler has built the stage and queued its
     * texture load.
     */
    ManualTask mySurfaceCreatedTask;

    private final int myLayoutId;

    public interface LightCallback {
        void onAmbientColorReceived(int color);
    }

    public YoWindowBasedActivity(int layoutId) {
        myLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().a(true);
        D.p("onCreate(), total memory: " + Runtime.getRuntime().maxMemory() / 1048576L + "MB, memory consumed: " + Runtime.getRuntime().totalMemory() / 1048576L + "MB");

        setContentView(myLayoutId);

        // The system context and bitmap manager are created only if absent, so later activities
        // reuse the existing instances.
        if (RsSystemContext.geti() == null)
            RsSystemContext.initialize(this);

        if (BitmapManager.geti() == null) {
            BitmapManager.instantiate(this);
        }

        CompositeTask preloadTask = new CompositeTask();

        TextView debugTextView = (TextView) findViewById(R.id.debugInfo);
        myGlView = new AppGLSurfaceView(this, debugTextView);

        myGlView.onSurfaceCreated.add(onSurfaceCreated);

        LinearLayout content = (LinearLayout) findViewById(R.id.main_content);
        if (content != null)
            content.addView(myGlView);

        // The manual task joins the preload before start, so starting cannot complete the preload
        // before the surface exists.
        mySurfaceCreatedTask = new ManualTask();
        preloadTask.add(mySurfaceCreatedTask);

        myPreloadTask = preloadTask;
        // The finish callback is set before start, so onPreloadFinish receives the preload's
        // finish.
        myPreloadTask.onFinishCallback = onPreloadFinish;
        myPreloadTask.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myYoStage != null) {
            // Disposal only happens if the surface was created, and it runs on the stage's own
            // thread; the stage goes first, then the moment model, location and location manager
            // it was built from.
            myYoStage.getThreadController().queueEvent(new Runnable() {
                @Override
                public void run() {
                    myYoStage.dispose();
                    myYoStage = null;
                    myMomentModel.dispose();
                    myMomentModel = null;
                    myLocation.dispose();
                    myLocation = null;
                    myLocationManager.dispose();
                    myLocationManager = null;
                }
            });
        }
    }

    private EventListener onSurfaceCreated = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // The thread that fires the surface-created event is recorded as this controller's
            // thread and registered, so work queued on it later runs on that thread.
            myGlThreadController = new GLSurfaceViewThreadController(myGlView);
            myGlThreadController.setThread(Thread.currentThread());

            RsThreadManager.registerThreadController(myGlThreadController);

            myLocationManager = new LocationManager(YoWindowBasedActivity.this);
            myLocation = new Location(myLocationManager, "dummy");
            myLocation.setLocationId("498817");

            myMomentModel = new MomentModel(myLocation, "Main moment model");
            // Spans the smaller side of the smallest screen size to the larger side of the
            // largest, e.g. 720x1280 and 1080x1920 give 720 to 1920.
            Range ageRange = new Range(Math.min(DeviceProfile.getSmallestScreenSize().x, DeviceProfile.getSmallestScreenSize().y) + 0, Math.max(DeviceProfile.getLargestScreenSize().x, DeviceProfile.getLargestScreenSize().y) + 0);
            myYoStage = new YoStage(myMomentModel, myGlView.renderer, ageRange, null);

            // The texture task is added to the preload before the manual task is marked done, so
            // it joins the preload while it is still running.
            RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
                @Override
                public void run() {
                    myPreloadTask.add(myYoStage.getCoreTextures().requestLoadTask());
                    mySurfaceCreatedTask.done();
                }
            });
        }
    };

    private Task.OnFinishListener onPreloadFinish = new Task.OnFinishListener() {
        @Override
        public void onFinish(TaskEvent e) {
            // The subclass hook runs where the finish fires, while stage setup is queued onto the
            // GL thread.
            onYoWindowCreated();
            myGlThreadController.queueEvent(new Runnable() {
                @Override
                public void run() {
                    glInitStage();
                }
            });
        }
    };

    private EventListener onStageResize = new EventListener() {

        @Override
        public void onEvent(Event event) {
            layout();
        }
    };


    /**
     * Must run on the GL thread; the resize listener is attached before the stage is added so
     * later size changes re-run layout, and the direct layout call covers a stage that already has
     * its size.
     */
    final void glInitStage() {
        Stage stage = myGlView.renderer.stage;
        stage.onResize.add(onStageResize);
        myYoStage.init();
        myYoStage.selectLandscape(null);

        stage.addChild(myYoStage);

        layout();
    }

    final void layout() {
        Stage stage = myGlView.renderer.stage;
        // A zero width means the stage has no size yet; the resize listener calls layout again
        // once it does.
        if (stage.getWidth() == 0)
            return;
        myYoStage.setBounds(0, 0, stage.getWidth(), stage.getHeight());
    }

    /**
     * The callback runs on the stage's thread, not the caller's; the hour is set and the moment
     * model applied before the ambient light color is read, so the color matches the new hour.
     */
    protected final void setYoWindowHour(final float h, final LightCallback callback) {
        myYoStage.getThreadController().queueEvent(new Runnable() {
            @Override
            public void run() {
                MomentModel momentModel = myYoStage.getStageModel().momentModel;
                myYoStage.getStageModel().moment.setLocalRealHour(h);
                momentModel.apply();

                int color = myYoStage.getStageModel().light.getAmbientLightColor();
                callback.onAmbientColorReceived(color);
            }
        });
    }

    public float getHour() {
        return myYoStage.getStageModel().moment.getLocalRealHour();
    }

    /**
     * The horizon level is truncated to an int, e.g. 120.7 becomes 120, and is applied only when a
     * landscape is loaded.
     */
    public void updateYoWindowLayout(final float x, final float y, final float width, final float height,
                                     final float horizonLevel) {
        myYoStage.getThreadController().queueEvent(new Runnable() {
            @Override
            public void run() {
                myYoStage.setBounds(x, y, width, height);

                Landscape landscape = myYoStage.getLandscape();
                if (landscape != null) {
                    landscape.info.setHorizonLevel((int) horizonLevel);
                    landscape.apply();
                }
            }
        });
    }

    protected abstract void onYoWindowCreated();
}
