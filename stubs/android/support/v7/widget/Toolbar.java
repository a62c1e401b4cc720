package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for appcompat's Toolbar: the framework's Toolbar, which an activity takes as its
 * action bar (Activity.setActionBar).
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
