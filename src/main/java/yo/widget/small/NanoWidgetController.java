package yo.widget.small;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import yo.app.R;
import yo.widget.WidgetController;
import yo.widget.WidgetInfo;

/**
 * The smallest widget: the location's sky icon, temperature and name on a background that is
 * emphasised while the wallpaper shows this location. A tap selects the location on the playing
 * wallpaper, or opens the app.
 */
public class NanoWidgetController extends WidgetController {

	public NanoWidgetController(Context context, WidgetInfo info) {
		super(context, info);
	}

	@Override
	protected void doStart() {
		// Draws before listening, so the widget is filled at once even if no change ever arrives.
		updateRemoteViews();
		addChangeListener();
	}

	@Override
	protected void doDispose() {
		// Removes the listener that doStart added.
		removeChangeListener();
	}

	@Override
	protected void doUpdateRemoteViews() {
		// A new RemoteViews each time, because updateAppWidget replaces the widget's whole view
		// tree and every view must be set again.
		RemoteViews views = new RemoteViews(myContext.getPackageName(), R.layout.nano_widget);
		updateLocationViews(views, R.layout.nano_widget);
		AppWidgetManager.getInstance(myContext).updateAppWidget(getId(), views);
	}
}
