package net.hockeyapp.android.data;

/**
 * Stand-in for the crash-report library's crash record (crash upload is not rebuilt): the type
 * that CrashListener's callbacks take.
 */
public class CrashInfo {
}
