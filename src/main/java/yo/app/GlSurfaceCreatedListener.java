/*
 * Performs the one-time setup when the GL surface is first created. It takes the GL thread
 * controller, creates the app model, moment controller and library instance, sets the UI density,
 * and builds the wait screen and the YoStage. If the launch location is already known, it starts
 * the launch landscape at once. Then, on the main thread, it adds the texture loads and marks the
 * surface-created task done.
 */
package yo.app;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;

import yo.app.model.AppModel;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.AppMomentController;
import yo.host.Host;
import yo.host.view.WaitScreenController;
import yo.host.view.YoStageController;
import yo.lib.YoLibrary;
import yo.lib.ui.screen.wait.WaitScreen;

class GlSurfaceCreatedListener implements EventListener {
    final App app;

    GlSurfaceCreatedListener(App app) {
        this.app = app;
    }

    @Override
    public void onEvent(Event e) {
        AppGLSurfaceView glView = app.myView.glView;
        // Unsubscribes itself first, so a later surface recreation does not rerun this setup.
        glView.onSurfaceCreated.remove(app.onGLSurfaceCreated);
        if (app.mySurfaceCreatedTask == null){
            D.severe("App.onGLSurfaceCreated() called for the second time");
            return;
        }
        // From here on, other code can queue work on the GL thread.
        app.glThreadController = app.myView.glView.getThreadController();

        if(app.myModel != null) throw new RuntimeException("myModel is already created");
        app.myModel = new AppModel();
        app.myModel.getMomentModel().day.setDebugSeasonId(Host.geti().debugSeasonId);
        app.myModel.getMomentModel().weatherController.setDebugWeather(Host.geti().debugWeather);

        app.myModel.setWeatherAutoUpdate(true);

        app.myMomentController = new AppMomentController(app);
        // The library instance is bound to the thread running this listener.
        app.myYoLib = YoLibrary.instantiate(Thread.currentThread());

        UiManager uiManager = app.myView.getStage().getUiManager();

        int uiDpiId = DeviceProfile.suggestUiDpiId();
        // On TV the density drops one step when a 720-unit HUD scaled by it would exceed half the
        // display height; for example scale 1.5 gives 1080, which is above 540 on a 1080-pixel
        // display, so uiDpiId is decreased.
        if(DeviceProfile.isTv){
            // avoid too large UI
            float scale = DeviceProfile.getScaleForDpiId(uiDpiId);
            float displayHeight = DeviceProfile.getDisplayHeight();
            D.p("dpiScale=" + scale + ", displayHeight=" + displayHeight + ", originHudHeight * dpiScale=" + (720*scale) + ", displayHeight / 2 = " + (displayHeight / 2));
            if((720*scale) > displayHeight / 2){
                uiDpiId--;
            }
        }

        DeviceProfile.uiDpiId = uiDpiId;
        uiManager.setDpi(uiDpiId);
        WaitScreenController waitScreenController = new WaitScreenController(app.getView().getRenderer());
        waitScreenController.name = "WaitScreenController.App";
        app.myController.setWaitScreenController(waitScreenController);
        WaitScreen waitScreen = waitScreenController.getView();
        Stage stage = app.getView().getStage();
        stage.name = "App stage";
        stage.addChild(waitScreen);
        waitScreen.setVisible(true);
        app.myView.waitScreen = waitScreen;
        waitScreenController.start();

        app.myYoStage = YoStageController.create("YoStage App", app.myModel.getMomentModel(), stage.renderer, app.getSoundManager());
        app.myYoStage.getStageModel().appRole = app.myRole;

        app.myYoStage.setParallaxEnabled(!DeviceProfile.isTv);
        stage.setBackgroundColor(0x117eb1);

        // Covers the case where the location was known before the surface; otherwise
        // onLocationKnown queues the call later.
        if (app.myLaunchLocationId != null){
            app.glOnLocationKnown();
        }
        
        RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {

            @Override
            public void run() {
                if (app.myIsDisposing){
                    return;
                }
                // Textures are added before the surface task is marked done, so they join the
                // preload first.
                app.addTexturesToPreloadTask();
                app.mySurfaceCreatedTask.done();
            }
        });
    }
}
