/*
 * Base AppWidgetProvider for all widget kinds; a subclass passes one of the provider id constants,
 * which WidgetHost maps to a controller class. System callbacks are forwarded to the WidgetHost
 * held by Host: onUpdate creates and starts controllers, onDeleted unregisters and disposes them
 * and drops their info, and received intents and option changes go to the controller for that
 * widget id.
 */
package yo.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import rs.lib.D;
import rs.lib.RsSystemContext;

import yo.host.Host;

public class WidgetProvider extends AppWidgetProvider {

	/**
	 * These ids are stored in WidgetInfo and chosen on in createWidgetControllerForProviderId; -1
	 * is rejected by onWidgetCreated.
	 */
	public static final int MINI = 1;
    public static final int NANO = 2;
    public static final int FORECAST = 3;
    public static final int INSPECTOR = 4;
    public static final int CLOCK = 5;
    public static final int CLOCK_SMALL = 6;
    
	protected int myProviderId;

    protected WidgetProvider(int providerId) {
        if (D.TRACE_WIDGET) D.p("WidgetProvider(), providerId=" + providerId);
        myProviderId = providerId;
    }
    
    @Override
    public void onEnabled(Context context) {
    }

    @Override
	public void onDisabled(Context context) {
	}

    /**
     * If one id has no controller, the loop stops and the ids after it are not processed.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WidgetInfos infos = Host.geti().getModel().getWidgetInfos();
        for (int widgetId : appWidgetIds) {
            WidgetHost widgetHost = Host.geti().getWidgetHost();
            WidgetController widgetController = widgetHost.getController(widgetId);
            if (widgetController == null) {
                D.severe("WidgetProvider.onDeleted(), widgetController not found for id=" + widgetId + ", skipped");
                break;
            }
            // Unregistering first lets the service check see the reduced count before the
            // controller is disposed and its info removed.
            widgetHost.unregisterController(widgetId);
            widgetController.dispose();
            infos.remove(widgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass first dispatches standard widget actions to callbacks such as onUpdate;
        // after that, any intent with extras is offered to the matching controller.
        super.onReceive(context, intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Without the widget id extra, getInt returns 0, and the lookup then finds a
            // controller only if one is registered under 0.
            int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            WidgetController controller = Host.geti().getWidgetHost().getController(widgetId);
            if (controller != null) controller.onReceive(intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (D.TRACE_WIDGET) D.p("WidgetProvider.onUpdate(), Host=" + Host.geti() + ", appWidgetIds.length=" + appWidgetIds.length);
        WidgetHost widgetHost = Host.geti().getWidgetHost();
        // For an unknown id a controller is created on the spot; a null result stops the loop over
        // the remaining ids.
        for (int id : appWidgetIds) {
            WidgetController widgetController = widgetHost.getController(id);
            if (widgetController == null) {
                widgetController = widgetHost.onWidgetCreated(RsSystemContext.geti().getContext(), myProviderId, id);
                if (widgetController == null) {
                    D.p("widgetController is null, skipped");
                    break;
                }
            }
            // Only controllers that are not running are started, so repeated update broadcasts do
            // not restart them.
            if (!widgetController.isRunning()) {
                widgetController.start();
                if (D.TRACE_WIDGET) D.p("WidgetProvider.onUpdate(), widgetId=" + id);
            }
        }
    }

    /**
     * The options-changed callback exists from API level 16.
     */
    @TargetApi(16)
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        WidgetController controller = Host.geti().getWidgetHost().getController(appWidgetId);
        if (controller != null) controller.onAppWidgetOptionsChanged(); 
    }

}
