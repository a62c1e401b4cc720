package yo.widget;

import android.widget.RemoteViews;

/**
 * A part of a widget (clock, date, update time) that fills its own views of the widget's
 * RemoteViews and asks the widget to update again when its timer fires. The widget starts it,
 * passes it the views on each update and disposes of it.
 */
public abstract class WidgetPartController {
	protected WidgetController myHost;

	public WidgetPartController(WidgetController hostController) {
		myHost = hostController;
	}

	/**
	 * The public methods only pass on to the do* hooks; callers use these, and subclasses fill in
	 * the hooks.
	 */
	public void start() {
		doStart();
	}

	public void dispose() {
		doDispose();
	}

	public void updateRemoteViews(RemoteViews views) {
		doUpdateRemoteViews(views);
	}

	protected abstract void doStart();

	protected abstract void doDispose();

	protected abstract void doUpdateRemoteViews(RemoteViews views);
}
