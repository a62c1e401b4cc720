package android.support.v17.leanback;

/**
 * Stands in for leanback's R: the ids of the library's views that the app names. In a build with
 * the library they are ids of the app's own table, so they are taken from yo.app.R.
 */
public final class R {

    public static final class id {
        /**
         * The content frame of ErrorFragment (app.t) here.
         */
        public static final int content_fragment = yo.app.R.id.content_fragment;
    }
}
