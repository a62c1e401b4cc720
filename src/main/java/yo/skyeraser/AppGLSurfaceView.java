package yo.skyeraser;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.TextView;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.thread.GLSurfaceViewThreadController;

/**
 * The sky eraser's GL view: its renderer shows a stage; onSurfaceCreated is dispatched on the GL
 * thread once the surface exists. In debug the text view shows the stage's draw and quad counts
 * of the last frame.
 */
public class AppGLSurfaceView extends GLSurfaceView {
    public PixiRenderer renderer;
    public Signal onSurfaceCreated = new Signal();

    private Activity myActivity;
    private TextView myDebugTextView;

    private EventListener onRendererSurfaceCreated = new EventListener() {
        @Override
        public void onEvent(Event e) {
            onSurfaceCreated.dispatch(null);
        }
    };

    private Runnable onDrawFrame = new Runnable() {
        @Override
        public void run() {
            // This runs on the GL thread after each frame drawn.
            Stage stage = renderer.stage;
            // The text is built here, so the UI thread gets a finished string such as "12/340".
            final String text = stage.getLastDrawCount() + "/" + stage.getLastTotalQuadCount();
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Views may be touched only on the UI thread, hence the post.
                    myDebugTextView.setText(text);
                }
            });
        }
    };

    public AppGLSurfaceView(Activity activity, TextView debugTextView) {
        super(activity);
        myActivity = activity;
        myDebugTextView = debugTextView;
        GLSurfaceViewThreadController threadController = new GLSurfaceViewThreadController(this);
        // This requests a GLES 2 context, and like the config chooser it must come before
        // setRenderer.
        setEGLContextClientVersion(2);
        renderer = new PixiRenderer(threadController);
        renderer.onSurfaceCreated.add(onRendererSurfaceCreated);
        // Without a debug text view, no per-frame callback is set.
        if (D.debug && debugTextView != null) {
            renderer.onDrawFrameCallback = onDrawFrame;
        }
        // This asks for 8 bits each of red, green, blue and alpha, no depth buffer and 1 stencil
        // bit.
        setEGLConfigChooser(8, 8, 8, 8, 0, 1);
        setRenderer(renderer);
        threadController.setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
}
