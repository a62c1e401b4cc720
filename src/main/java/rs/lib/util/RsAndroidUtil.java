package rs.lib.util;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Helpers that ask the Android system: intents, services, location settings and memory.
 */
public class RsAndroidUtil {

    /**
     * A double, so the divisions keep fractions of a megabyte.
     */
    private static final double MB = 1024 * 1024;

    /**
     * True when some activity can handle the intent.
     */
    public static boolean isCallable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps activities with CATEGORY_DEFAULT, which implicit
        // startActivity() calls need.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Matching is by class name only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when either the GPS or the network location provider is on.
     */
    public static boolean isLocationServicesEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; passive and other providers are not checked.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static Interpolator createDefaultInterpolator(Context context) {
        // The platform interpolator, slow at the start and end.
        return AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
    }

    /**
     * Memory the VM may still allocate: the heap limit less what is in use.
     */
    public static double getAvailableMemoryMb() {
        Runtime runtime = Runtime.getRuntime();
        // totalMemory() is the heap reserved so far and freeMemory() its unused part, so the
        // difference is in use.
        long used = runtime.totalMemory() - runtime.freeMemory();
        // maxMemory() is the ceiling the heap may grow to: 256 MB max with 100 MB used gives 156.
        return (runtime.maxMemory() - used) / MB;
    }

    public static double getMaxMemoryMb() {
        return Runtime.getRuntime().maxMemory() / MB;
    }
}
