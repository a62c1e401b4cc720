package android.support.v17.leanback.widget;

import android.graphics.drawable.Drawable;

/**
 * Stands in for leanback's GuidanceStylist.Guidance, known to the app by its shrunk name `am`:
 * what a guided step shows beside its actions. Any part may be null.
 */
public class am {
    private final String myTitle;
    private final String myDescription;
    private final String myBreadcrumb;
    private final Drawable myIcon;

    public am(String title, String description, String breadcrumb, Drawable icon) {
        myTitle = title;
        myDescription = description;
        myBreadcrumb = breadcrumb;
        myIcon = icon;
    }

    public String getTitle() {
        return myTitle;
    }

    public String getDescription() {
        return myDescription;
    }

    public String getBreadcrumb() {
        return myBreadcrumb;
    }

    public Drawable getIconDrawable() {
        return myIcon;
    }
}
