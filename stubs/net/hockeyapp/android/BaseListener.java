package net.hockeyapp.android;

/**
 * Stand-in for the crash-report library's listener base class (crash upload is not rebuilt):
 * the type that CrashListener extends.
 */
public abstract class BaseListener {
}
