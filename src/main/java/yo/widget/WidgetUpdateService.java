/*
 * Unbound service that starts every registered widget controller through WidgetHost.startAll on
 * each start command, unless Host recorded a launch exception. WidgetHost.validateUpdateService
 * starts and stops it as widgets appear and disappear.
 */
package yo.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import rs.lib.D;

import yo.host.Host;

public class WidgetUpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        D.p("WidgetUpdateService.onStartCommand(), startId=" + startId);
        if (Host.geti().launchException != null) {
            D.p("WidgetUpdateService.onStartCommand() skipped because of launchException");
        } else {
            Host.geti().getWidgetHost().startAll();
        }
        
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        D.p("WidgetUpdateService.onDestroy()");
    }


}
