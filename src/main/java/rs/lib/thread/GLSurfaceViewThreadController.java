package rs.lib.thread;

import android.opengl.GLSurfaceView;

/**
 * The GL thread controller of a GLSurfaceView, given to the view's renderer. The view's own GL
 * thread gets no EGL context here, so the events run on the controller's thread instead.
 */
public class GLSurfaceViewThreadController extends AbstractGLThreadController {

	public GLSurfaceViewThreadController(GLSurfaceView view) {
	}
}
