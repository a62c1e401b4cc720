package android.support.v4.j;

import android.util.LruCache;

/**
 * Stands in for support-v4's LruCache, known to the app by its shrunk name `h`: the framework's
 * LruCache does the work (get, put, and sizeOf, which callers override).
 */
public class h<K, V> extends LruCache<K, V> {

    public h(int maxSize) {
        super(maxSize);
    }
}
