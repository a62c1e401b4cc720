package android.support.v7.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stands in for appcompat's SearchView: the framework's SearchView, which takes the query
 * listener `dp` as its own kind. The app reaches the close button through the library's field
 * `j` by reflection, so the field holds the framework's close button.
 */
public class SearchView extends android.widget.SearchView {
    /** the close (clear query) button */
    private ImageView j;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        j = (ImageView) findViewById(Resources.getSystem().getIdentifier("search_close_btn", "id", "android"));
    }
}
