/*
 * Abstract base for photo sources bound to an Activity: subclasses return streams for the current
 * and next photo and report an orientation.
 */
package yo.skyeraser.core;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

public abstract class PhotoProvider {


    private final Activity myActivity;

    public PhotoProvider(Activity activity) {
        myActivity = activity;
    }

    public Activity getActivity() {
        return myActivity;
    }

    public abstract InputStream current() throws IOException;

    public abstract InputStream next() throws IOException;

    public abstract int getOrientation();
}
