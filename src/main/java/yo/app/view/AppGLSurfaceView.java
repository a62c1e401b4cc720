/*
 * A GLSurfaceView that drives a PixiRenderer through a GLSurfaceViewThreadController with an
 * OpenGL ES 2 context, rendering continuously. Touches are copied and queued to the GL thread for
 * the renderer, and are also dispatched at once on onTouch. Pausing tracks two flags: myIsPause
 * records what the app asked for, while myIsSuperPause records whether the underlying
 * GLSurfaceView was really paused. When the pause-blocking debug flag is on, a real pause only
 * happens once the renderer reports it has paused.
 */
package yo.app.view;

import android.annotation.TargetApi;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.thread.AbstractGLThreadController;
import rs.lib.thread.GLSurfaceViewThreadController;

import yo.app.App;
import yo.host.Host;

@TargetApi(11)
public class AppGLSurfaceView extends GLSurfaceView{
	App myApp;
	AbstractGLThreadController myThreadController;
	private EventListener onSurfaceCreatedHandler = new EventListener() {
		public void onEvent (Event e) {
			// The flag is set before dispatch, so listeners already see isSurfaceCreated as true.
			isSurfaceCreated = true;
			onSurfaceCreated.dispatch(null);
		}
	};
	
	// once the renderer has paused, the surface itself is paused too
	private EventListener onPausedRender = new EventListener() {
		public void onEvent (Event e) {
			myIsSuperPause = true;
			AppGLSurfaceView.super.onPause();
		}
	};
	
	public Signal onTouch = new Signal();
	public PixiRenderer renderer;
	boolean myIsPause = false;
	boolean myIsSuperPause = false;
	public Signal onSurfaceCreated = new Signal();
	public boolean isSurfaceCreated = false;
	
	
	public AppGLSurfaceView(App app) {
		super(app.getContext());
		myApp = app;
		myThreadController = new GLSurfaceViewThreadController(this);
		setEGLContextClientVersion(2);
		renderer = new PixiRenderer(myThreadController);
		renderer.onPausedRender.add(onPausedRender);
		renderer.keepBitmapsInMemory = D.KEEP_BITMAPS_IN_MEMORY;
		renderer.onSurfaceCreated.add(onSurfaceCreatedHandler);
		
		try {
			// Asks for 8 bits each of red, green, blue and alpha, no depth buffer and a 1-bit
			// stencil. A failure is stored on Host instead of thrown, so construction continues.
			super.setEGLConfigChooser(8, 8, 8, 8, 0, 1);
		}
		catch (Exception e) {
			Host.geti().launchException = e;
		}

		// GLSurfaceView requires the client version and config chooser to be set before
		// setRenderer, which is why this comes after them.
		setRenderer(renderer);
		((GLSurfaceViewThreadController)myThreadController).setRenderer(renderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		// setPreserveEGLContextOnPause only exists from API 11.
		if (Build.VERSION.SDK_INT >= 11) {
			if (D.AVOID_GL_CONTEXT_LOSS_WHEN_POSSIBLE) {
				this.setPreserveEGLContextOnPause(true);
			}
		}
	}
	
	
	public void dispose() {
		myThreadController = null;
		renderer.onPausedRender.remove(onPausedRender);
		renderer.onSurfaceCreated.remove(onSurfaceCreatedHandler);
		renderer.dispose();
		renderer = null;
	}
	
    /** maintain pause and resume state **/

    @Override
    public void onPause() {
		// With the debug flag set, only myIsPause is recorded here and the surface keeps running;
		// the real pause comes from onPausedRender.
		myIsPause = true;
        if ((D.HACK_BLOCK_GL_SURFACE_PAUSE_AND_RESUME_TO_AVOID_CONEXT_LOSS) == false){
        	super.onPause();
        }
    }

    @Override
    public void onResume() {
    	if (myIsPause) {
			myIsPause = false;
    	}

    	// Resume is skipped only when the debug flag is on and the surface was never really
    	// paused, since there is nothing to resume.
    	boolean dont = (D.HACK_BLOCK_GL_SURFACE_PAUSE_AND_RESUME_TO_AVOID_CONEXT_LOSS && !myIsSuperPause);
    	if (dont == false) {
			D.p("before super.onResume()");
        	super.onResume();
        	myIsSuperPause = false;
	   }
    }
    
    public void onAppActivityResume() {
				D.p("AppGlSurface.onAppActivityResume()");
    }
    
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
    		// The event is copied with MotionEvent.obtain because the runnable reads it later on
    		// the GL thread, after this call has returned. The time is captured now, when the
    		// touch happens.
    		final MotionEvent eventCopy = MotionEvent.obtain(event);
    		final long timeSystemMillis = System.currentTimeMillis();
    		myThreadController.queueEvent(new Runnable() {
				public void run() {
					renderer.setTouchPoint(eventCopy, timeSystemMillis);
				}
    		});
    	
	    	RsMotionEvent stageEvent = new RsMotionEvent(event, System.currentTimeMillis());
	    	onTouch.dispatch(stageEvent);
	    	// Returning true consumes every touch.
	    	return true;
    }

	public AbstractGLThreadController getThreadController() {
		return myThreadController;
	}
	
	public boolean isPaused() {
		return myIsPause;
	}
}
