package yo.widget.small;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import yo.app.R;
import yo.widget.UpdateTimeController;
import yo.widget.WidgetController;
import yo.widget.WidgetInfo;

/**
 * The mini widget: the location's name, its temperature and sky icon, and how long ago the
 * weather was updated, on a background that is emphasised while the wallpaper shows this
 * location. A tap selects the location on the playing wallpaper, or opens the app.
 */
public class MiniWidgetController extends WidgetController {
	/**
	 * Protected so InspectorWidgetController, which builds its own layout, can still fill the
	 * update time.
	 */
	protected UpdateTimeController myUpdateTimeController;

	public MiniWidgetController(Context context, WidgetInfo info) {
		super(context, info);
		myUpdateTimeController = new UpdateTimeController(this);
	}

	@Override
	protected void doStart() {
		// The part starts before the first update, so it can fill its views; listening for changes
		// comes after.
		myUpdateTimeController.start();
		updateRemoteViews();
		addChangeListener();
	}

	@Override
	protected void doDispose() {
		// Listening stops first, so no change updates the part while it is being disposed.
		removeChangeListener();
		myUpdateTimeController.dispose();
	}

	@Override
	protected void doUpdateRemoteViews() {
		RemoteViews views = new RemoteViews(myContext.getPackageName(), R.layout.mini_widget);
		updateLocationViews(views, R.layout.mini_widget);
		myUpdateTimeController.updateRemoteViews(views);
		AppWidgetManager.getInstance(myContext).updateAppWidget(getId(), views);
	}
}
