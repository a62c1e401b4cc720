package com.android.deskclock;

/**
 * The shrunk name of ClockLog, as YoAppContentProvider calls it.
 */
public class m extends ClockLog {
}
