package rs.lib.thread;

import android.opengl.GLSurfaceView;
import android.view.View;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The GL thread controller of a GLSurfaceView, given to the view's renderer. The view's own GL
 * thread gets no EGL context here, so the events run on the controller's thread instead, and the
 * controller's thread plays the view's GL thread for the renderer given to setRenderer().
 */
public class GLSurfaceViewThreadController extends AbstractGLThreadController {
	private GLSurfaceView myView;
	private boolean myIsSurfaceCreated = false;

	public GLSurfaceViewThreadController(GLSurfaceView view) {
		myView = view;
	}

	/**
	 * As the view's GL thread would: once the view is laid out the renderer hears that its surface
	 * is created, and of each new size of the view; from then on it draws a frame on every tick.
	 */
	public void setRenderer(final GLSurfaceView.Renderer renderer) {
		myView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				final int width = right - left;
				final int height = bottom - top;
				// Layouts that keep the size are ignored. The first layout reports an old size of
				// 0 by 0, so it passes unless the view is empty as well.
				if (width == oldRight - oldLeft && height == oldBottom - oldTop) return;
				// The size is taken on the UI thread and handed to the controller's thread, where
				// the renderer is always called.
				queueEvent(new Runnable() {
					@Override
					public void run() {
						if (!myIsSurfaceCreated) {
							myIsSurfaceCreated = true;
							// The renderer gets null for GL10 and EGLConfig.
							renderer.onSurfaceCreated(null, null);
						}
						renderer.onSurfaceChanged(null, width, height);
					}
				});
			}
		});
		getOnTickSignal().add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				// Ticks before the first sized layout draw nothing.
				if (myIsSurfaceCreated) renderer.onDrawFrame(null);
			}
		});
	}
}
