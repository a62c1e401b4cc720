package com.google.android.gms.ads;

/**
 * Stands in for the ads library's AdRequest (shrunk name `d`), made by its builder `e`. No ad is
 * ever requested, so it carries nothing.
 */
public class d_2 {
}
