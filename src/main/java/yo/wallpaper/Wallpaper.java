package yo.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.PixiRenderer;
import rs.lib.sound.RsSoundManager;
import rs.lib.task.CompositeTask;
import rs.lib.task.ManualTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.thread.AbstractGLThreadController;

import yo.host.Host;
import yo.host.HostPreloadTask;
import yo.host.view.YoStageController;
import yo.lib.model.location.Location;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.wallpaper.model.WallpaperModel;
import yo.wallpaper.model.options.OptionsWallpaper;
import yo.wallpaper.view.WallpaperScreen;
import yo.wallpaper.view.WallpaperView;

/**
 * The live wallpaper: each engine (the wallpaper on the home screen, or its preview in the
 * picker) shows the home location's live landscape through a WallpaperController.
 */
public class Wallpaper extends WallpaperService {

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Each engine has its own GL thread controller, view and model, so a preview and the home
		// wallpaper can run side by side.
		return new Engine();
	}

	/**
	 * One wallpaper. There is no EGL here, so the engine plays its GL surface itself: its GL thread
	 * runs the renderer's callbacks and draws a frame on each tick while rendering continuously,
	 * otherwise one after each requestRender(). The model, the stage and the views live on the GL
	 * thread. The preload (the stage's textures, home's landscape, the host's preload) finishes on
	 * the main thread; the controller goes on from there on the GL thread.
	 */
	public class Engine extends WallpaperService.Engine {
		public AbstractGLThreadController glThreadController;
		/**
		 * The landscape loaded with the preload, shown once the preload is over.
		 */
		public LandscapeLoadTask landscapeLoadTask;

		private WallpaperController myController;
		private WallpaperModel myModel;
		private WallpaperView myView;
		private RsSoundManager mySoundManager;
		private CompositeTask myPreloadTask;
		private ManualTask mySurfaceCreatedTask;
		/**
		 * Until the engine is first shown.
		 */
		private boolean myIsPause = true;
		private boolean myIsDisposed = false;
		/**
		 * These are read on the GL thread's tick; volatile makes a write from another thread seen
		 * there.
		 */
		private volatile int myRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		private volatile boolean myIsRenderRequested = false;
		/**
		 * GL thread.
		 */
		private boolean myIsSurfaceCreated = false;

		private EventListener onTick = new EventListener() {
			@Override
			public void onEvent(Event event) {
				// No frame is drawn before the renderer's surface is created.
				if (!myIsSurfaceCreated) return;
				if (myRenderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY && !myIsRenderRequested) return;
				// The flag is cleared before the draw, so a request made during it gets one more
				// frame.
				myIsRenderRequested = false;
				myView.getRenderer().onDrawFrame(null);
			}
		};

		private EventListener onGlSurfaceCreated = new EventListener() {
			@Override
			public void onEvent(Event event) {
				glAfterSurfaceCreated();
			}
		};

		private Task.OnFinishListener onPreloadFinish = new Task.OnFinishListener() {
			@Override
			public void onFinish(TaskEvent event) {
				afterPreload();
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mySoundManager = new RsSoundManager(Wallpaper.this, "sound");
			glThreadController = new AbstractGLThreadController() {};
			glThreadController.getOnTickSignal().add(onTick);
			myView = new WallpaperView(glThreadController);
			myView.getRenderer().onSurfaceCreated.add(onGlSurfaceCreated);
			myController = new WallpaperController(this);

			// The stage's textures and the landscape join once the surface exists.
			mySurfaceCreatedTask = new ManualTask();
			mySurfaceCreatedTask.setName("Surface Created");
			// This task is started now and done only from glAfterSurfaceCreated, so the preload
			// can't finish before the surface exists.
			mySurfaceCreatedTask.start();
			myPreloadTask = new CompositeTask();
			myPreloadTask.setName("Wallpaper preload task");
			myPreloadTask.add(mySurfaceCreatedTask);
			HostPreloadTask hostPreloadTask = Host.geti().getPreloadTask();
			// An already finished host preload is not waited on.
			if (!hostPreloadTask.isFinished()) {
				myPreloadTask.add(hostPreloadTask);
			}
			myPreloadTask.onFinishCallback = onPreloadFinish;
			myPreloadTask.start();
		}

		/**
		 * The GL side goes last, on the GL thread, after what is queued there already.
		 */
		@Override
		public void onDestroy() {
			// This is set first: the queued main-thread and GL runs check it and then do nothing.
			myIsDisposed = true;
			Host.geti().setWallpaperPlaying(false);
			// The host's preload goes on for the others; the landscape load is cancelled below.
			if (myPreloadTask != null) {
				myPreloadTask.dispose();
				myPreloadTask = null;
			}
			glThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					glDispose();
				}
			});
			super.onDestroy();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
			super.onSurfaceChanged(holder, format, width, height);
			glThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					PixiRenderer renderer = myView.getRenderer();
					// The first size change also creates the renderer's surface, and only once.
					if (!myIsSurfaceCreated) {
						myIsSurfaceCreated = true;
						renderer.onSurfaceCreated(null, null);
					}
					renderer.onSurfaceChanged(null, width, height);
				}
			});
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			myIsPause = !visible;
			Host.geti().setWallpaperPlaying(visible);
			if (visible) {
				myController.onResume();
			} else {
				myController.onPause();
			}
		}

		/**
		 * GL thread: the model, the stage and the wait screen are made; home's landscape starts
		 * loading.
		 */
		final void glAfterSurfaceCreated() {
			// A later creation (a lost context) only reloads the textures, in the renderer.
			myView.getRenderer().onSurfaceCreated.remove(onGlSurfaceCreated);
			// The model exists only from here on, so getModel returns null before the surface is
			// created.
			myModel = new WallpaperModel();
			myModel.getLocation().setLocationId(Location.ID_HOME);
			myController.onGlContextReady();

			final YoStage yostage = YoStageController.create("YoStage Wallpaper", myModel.getMomentModel(), myView.getRenderer(), mySoundManager);
			myView.screen = new WallpaperScreen(yostage);
			String landscapeId = OptionsWallpaper.getSelectedLandscape();
			// When no landscape is chosen for the wallpaper, home's own landscape is used.
			if (landscapeId == null) {
				landscapeId = Host.geti().getModel().getResolvedLandscapeStringForLocationId(Location.ID_HOME);
			}
			landscapeLoadTask = Host.geti().createLandscapeLoadTask(yostage, landscapeId);
			// The load starts here, on the GL thread, and joins the preload on the main thread
			// below.
			landscapeLoadTask.start();

			// The preload's tasks are added on the main thread, where the preload finishes.
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					// After onDestroy, myPreloadTask is null and the engine is gone.
					if (myIsDisposed) return;
					myPreloadTask.add(yostage.getCoreTextures().requestLoadTask());
					myPreloadTask.add(landscapeLoadTask);
					// This is done only after the two tasks are in, so the preload can't finish
					// without them.
					mySurfaceCreatedTask.done();
				}
			});
		}

		/**
		 * Main thread.
		 */
		final void afterPreload() {
			// This is read first, because the task is disposed right after.
			boolean isCancelled = myPreloadTask.isCancelled();
			myPreloadTask.onFinishCallback = null;
			myPreloadTask.dispose();
			myPreloadTask = null;
			// A cancelled preload doesn't start the controller.
			if (isCancelled) return;
			glThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					// The engine may have been destroyed while this waited in the queue.
					if (myIsDisposed) return;
					myController.afterPreload();
				}
			});
		}

		final void glDispose() {
			// Acts only while the load runs: it then disposes the landscape it made.
			if (landscapeLoadTask != null) {
				landscapeLoadTask.cancel();
				landscapeLoadTask = null;
			}
			myController.dispose();
			myView.dispose();
			// The model is null when the surface was never created.
			if (myModel != null) {
				myModel.dispose();
				myModel = null;
			}
			mySoundManager.dispose();
			// This runs on the tick's own thread, so no frame can come between these steps.
			glThreadController.getOnTickSignal().remove(onTick);
			// The controller goes last, because this run was queued on it.
			glThreadController.dispose();
		}

		public WallpaperModel getModel() {
			return myModel;
		}

		public WallpaperView getView() {
			return myView;
		}

		public RsSoundManager getSoundManager() {
			return mySoundManager;
		}

		public boolean isPause() {
			// This is true until the engine is first shown, and afterwards it is the inverse of
			// the visibility.
			return myIsPause;
		}

		/**
		 * GLSurfaceView.RENDERMODE_CONTINUOUSLY or RENDERMODE_WHEN_DIRTY.
		 */
		public void setRenderMode(int value) {
			myRenderMode = value;
		}

		/**
		 * One frame is drawn on the next tick, whatever the render mode.
		 */
		public void requestRender() {
			// The next tick that draws clears the request.
			myIsRenderRequested = true;
		}
	}
}
