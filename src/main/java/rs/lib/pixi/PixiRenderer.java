package rs.lib.pixi;

/*
 * STAND-IN: this renderer draws nothing. The GL drawing of the original (batches, shaders,
 * texture upload, masks, clipping) is not rebuilt. It keeps the calls the app makes on it: the
 * stage and its size, a frame per onDrawFrame (world transforms brought up to date and the quads
 * counted, then the after-draw calls), touches, textures, pause. The display tree it drives,
 * with its layout, hit testing and events, is the app's own and real.
 */

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rs.lib.event.Signal;
import rs.lib.sound.RsSoundManager;
import rs.lib.thread.AbstractGLThreadController;

/**
 * The GL renderer of a surface view, with the stage it shows. Its callbacks run on the GL thread.
 */
public class PixiRenderer implements GLSurfaceView.Renderer {
	public Stage stage;
	/**
	 * Dispatched on the GL thread each time the surface is created, after a lost context too.
	 */
	public Signal onSurfaceCreated = new Signal();
	/**
	 * Dispatched on the GL thread at the first frame skipped after the app paused.
	 */
	public Signal onPausedRender = new Signal();
	public boolean keepBitmapsInMemory = false;
	/**
	 * Run on the GL thread after each frame.
	 */
	public Runnable onDrawFrameCallback;
	/**
	 * Each runs once, on the GL thread after the next frame; one added meanwhile waits for the
	 * frame after.
	 */
	public ConcurrentLinkedQueue<Runnable> afterDrawCalls = new ConcurrentLinkedQueue<Runnable>();

	private TextureManager myTextureManager;
	private RsSoundManager myDebugSoundManager;
	/**
	 * Read on the GL thread each frame; volatile so a change made on another thread is seen.
	 */
	private volatile boolean myIsAppPaused = false;
	private boolean myIsRenderPaused = false;
	private boolean myIsSurfaceCreated = false;

	/**
	 * The GL thread's controller queues this renderer's work; the stand-in needs nothing of it.
	 */
	public PixiRenderer(AbstractGLThreadController threadController) {
		stage = new Stage(this);
		myTextureManager = new TextureManager(this);
	}

	public void dispose() {
		stage.dispose();
		stage = null;
		afterDrawCalls.clear();
		onDrawFrameCallback = null;
	}

	public TextureManager getTextureManager() {
		return myTextureManager;
	}

	/**
	 * A base texture of the bitmap's image. The caller may recycle the bitmap afterwards.
	 */
	public BaseTexture createTexture(Bitmap bitmap) {
		BaseTexture texture = new BaseTexture(null);
		if (keepBitmapsInMemory) {
			// With keep set, the texture holds its own copy, so the caller's recycle doesn't touch
			// it.
			texture.upload(bitmap.copy(Bitmap.Config.ARGB_8888, false), true);
		} else {
			// Without keep only the size is taken, and the caller may recycle the bitmap.
			texture.upload(bitmap, false);
		}
		myTextureManager.add(texture);
		return texture;
	}

	public void setDebugSoundManager(RsSoundManager soundManager) {
		myDebugSoundManager = soundManager;
	}

	/**
	 * While the app is paused no frame is drawn.
	 */
	public void onAppPauseChange(boolean paused) {
		myIsAppPaused = paused;
	}

	/**
	 * A touch on the surface, on the GL thread; time is the system time of the touch.
	 */
	public void setTouchPoint(MotionEvent event, long time) {
		// After dispose() the stage is null and touches are dropped.
		if (stage == null) return;
		stage.dispatchMotion(new RsMotionEvent(event, time));
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Set on every creation, on the GL thread.
		Stage.setThreadInstance(stage);
		// A second creation means the GL context was lost along with every texture in it.
		if (myIsSurfaceCreated) myTextureManager.reload();
		myIsSurfaceCreated = true;
		onSurfaceCreated.dispatch(null);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		stage.setSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// After dispose() the stage is null and frames do nothing.
		if (stage == null) return;
		if (myIsAppPaused) {
			// Dispatched once per pause; the flag is cleared by the first frame drawn after it.
			if (!myIsRenderPaused) {
				myIsRenderPaused = true;
				onPausedRender.dispatch(null);
			}
			return;
		}
		myIsRenderPaused = false;

		stage.render();

		// The count is taken first, so calls added while these run wait for the next frame.
		int n = afterDrawCalls.size();
		for (int i = 0; i < n; i++) {
			afterDrawCalls.poll().run();
		}
		if (onDrawFrameCallback != null) onDrawFrameCallback.run();
	}
}
