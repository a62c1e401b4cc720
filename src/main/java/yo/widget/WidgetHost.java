/*
 * Keeps one WidgetController per app widget id and keeps WidgetUpdateService running exactly while
 * at least one controller is registered. Both widget creation and configuration first look up the
 * widget's WidgetInfo in the host model's WidgetInfos, adding a new one if none exists, and then
 * build a controller from the provider id. Each register and unregister re-checks whether the
 * service should run. The service in turn calls startAll, which starts every registered controller
 * that is not yet running.
 */
package yo.widget;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.util.RsAndroidUtil;

import yo.host.Host;
import yo.host.model.options.Options;
import yo.lib.model.location.Location;
import yo.widget.clock.ClockWidgetController;
import yo.widget.forecast.ForecastWidgetController;
import yo.widget.inspector.InspectorWidgetController;
import yo.widget.small.MiniWidgetController;
import yo.widget.small.NanoWidgetController;

public class WidgetHost {
    /**
     * Maps widget id to its controller; a non-zero size is what makes the update service required.
     */
    private SparseArray<WidgetController> myIdToController = new SparseArray<WidgetController>();
    
    /**
     * Context used to query, start and stop WidgetUpdateService.
     */
    private Context myContext;

    public WidgetHost(Context context) {
        myContext = context;
    }

    /**
     * Reads the location from the "selectedId" extra and the alpha from the "backgroundAlpha"
     * extra, which defaults to 0.4 when absent.
     */
    public void onWidgetConfigFinish(Context context, int providerId, int widgetId, Intent intent) {
        if (D.TRACE_WIDGET) D.p("onWidgetConfigFinish(), widgetId=" + widgetId + ", providerId=" + providerId);
        String locationId = intent.getStringExtra("selectedId");
        WidgetInfos infos = Host.geti().getModel().getWidgetInfos();
        WidgetInfo info = infos.get(widgetId);
        if (info == null) {
            info = new WidgetInfo(widgetId, providerId, locationId);
            infos.add(info);
        }
        // Assigned in both branches, so a reconfigured existing widget gets the new location too.
        info.locationId = locationId ;
        info.backgroundAlpha = intent.getFloatExtra("backgroundAlpha", 0.4f);
        Options.geti().invalidate();
        // Every other live controller is notified; disposed ones are skipped, and the configured
        // widget itself is handled after the loop.
        for (int i = 0, n = myIdToController.size(); i < n; i++) {
            int id = myIdToController.keyAt(i);
            if (id == widgetId) continue;
            WidgetController controller = myIdToController.get(id);
            if (controller.isDisposed()) continue;
            controller.onWidetInfoUpdated();
        }
        WidgetController controller = myIdToController.get(widgetId);
        if (controller != null) {
            controller.onWidetInfoUpdated();
        } else {
            // Unlike onWidgetCreated, a controller made here is started right away, and it is
            // built with the system context rather than the context passed in.
            controller = createWidgetControllerForProviderId(RsSystemContext.geti().getContext(), providerId, info);
            registerController(widgetId, controller);
            controller.start();
        }
    }

    /**
     * Returns null when providerId is -1 or the id already has a controller, and onUpdate stops on
     * null. A new info defaults to Location.ID_HOME. The controller is registered but not started;
     * the caller starts it.
     */
    public WidgetController onWidgetCreated(Context context, int providerId, int widgetId) {
        if (D.TRACE_WIDGET) D.p("onWidgetCreated(), widgetId=" + widgetId);
        if (providerId == -1) {
            D.severe("WidgetHost.onWidgetCreated(), providerId is -1, skipped");
            return null;
        }
        WidgetController result = null;
        result = myIdToController.get(widgetId);
        if (result != null) {
            D.severe("WidgetHost.onWidgetCreated(), widgetController already exists, widgetId=" + widgetId + ", skipped");
            return null;
        }
        WidgetInfos infos = Host.geti().getModel().getWidgetInfos();
        WidgetInfo info = infos.get(widgetId);
        if (info == null) {
            info = new WidgetInfo(widgetId, providerId, Location.ID_HOME);
            infos.add(info);
        }
        result = createWidgetControllerForProviderId(context, providerId, info);
        registerController(widgetId, result);
        return result;
    }
    
    /**
     * CLOCK and CLOCK_SMALL share ClockWidgetController; any id outside the provider constants
     * throws RuntimeException.
     */
    private WidgetController createWidgetControllerForProviderId(Context context, int providerId, WidgetInfo info) {
        WidgetController result;
        if (providerId == WidgetProvider.MINI) result = new MiniWidgetController(context, info);
        else if (providerId == WidgetProvider.NANO ) result = new NanoWidgetController(context, info);
        else if (providerId == WidgetProvider.FORECAST ) result = new ForecastWidgetController(context, info);
        else if (providerId == WidgetProvider.INSPECTOR ) result = new InspectorWidgetController(context, info);
        else if (providerId == WidgetProvider.CLOCK || providerId == WidgetProvider.CLOCK_SMALL ) result = new ClockWidgetController(context, info);
        else throw new RuntimeException("Unexpected widget provider id: " + providerId);
        return result;
    }

    /**
     * Acts only on a mismatch: registering the first controller gives size 1 and, if the service
     * is stopped, starts it; removing the last gives size 0 and stops a running service.
     */
    public void validateUpdateService() {
        boolean isRunning = RsAndroidUtil.isServiceRunning(myContext, WidgetUpdateService.class);
        boolean shouldRun = myIdToController.size() != 0;
        D.p("WidgetHost.validateUpdateService(), size=" + myIdToController.size() + ", isServiceRunning=" + isRunning);
        if (isRunning == shouldRun) return;
        Intent serviceIntent = new Intent(myContext, WidgetUpdateService.class);
        if (!shouldRun) {
            myContext.stopService(serviceIntent);
        } else {
            myContext.startService(serviceIntent);
        }
    }

    private void registerController(int widgetId, WidgetController widgetController) {
        // A put under an existing id replaces the stored controller.
        myIdToController.put(widgetId, widgetController);
        validateUpdateService();
    }
    
    /**
     * Only removes the mapping; disposing the controller is left to the caller, as onDeleted does.
     */
    public void unregisterController(int widgetId) {
        myIdToController.remove(widgetId);
        validateUpdateService();
    }

    public WidgetController getController(int widgetId) {
        return myIdToController.get(widgetId);
    }

    public void startAll() {
        int n = myIdToController.size();
        for (int i = 0; i < n; i++) {
            int id = myIdToController.keyAt(i);
            WidgetController controller = myIdToController.get(id);
            // Controllers that are already running are left alone, so repeated service starts do
            // not restart them.
            if (!controller.isRunning()) controller.start();
        }
    }

}
