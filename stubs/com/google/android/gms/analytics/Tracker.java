package com.google.android.gms.analytics;

/**
 * Stands in for the analytics library's Tracker, the type Host.getTracker() answers. It is the
 * tracker `g` under its own name; like `g` it sends nothing.
 */
public class Tracker extends g {
}
