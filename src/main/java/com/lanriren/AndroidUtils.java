package com.lanriren;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * The few Android calls the SDK needs: the device's accounts, permission checks and its own
 * receivers.
 */
final class AndroidUtils {

    /**
     * The accounts on the device that the app may see (all of them with GET_ACCOUNTS before
     * Android 8).
     */
    static List<Account> listAccounts(Context context) {
        return Arrays.asList(AccountManager.get(context).getAccounts());
    }

    static boolean hasPermission(String permission, Context context) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * For the app's own broadcasts; Android 14 refuses a receiver that doesn't say so.
     */
    static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
