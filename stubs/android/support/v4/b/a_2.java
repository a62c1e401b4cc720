package android.support.v4.b;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Stands in for support-v4's AsyncTaskLoader, known to the app by its shrunk name `a` (written
 * a_2): the framework's AsyncTaskLoader does the work.
 */
public abstract class a_2<D> extends AsyncTaskLoader<D> {

    public a_2(Context context) {
        super(context);
    }
}
