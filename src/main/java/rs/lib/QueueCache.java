package rs.lib;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Key-value store kept in the order items were pushed, so the oldest can be shifted out. It does
 * not limit its own length; the owner shifts.
 */
public class QueueCache {
    private LinkedHashMap<String, Object> myItems;

    public QueueCache(int initialCapacity) {
        myItems = new LinkedHashMap<String, Object>(initialCapacity);
    }

    public Object getItem(String key) {
        // Reading does not move an item in the order.
        return myItems.get(key);
    }

    public void push(String key, Object value) {
        // Pushing a key already held replaces its value but keeps its old place in the order.
        myItems.put(key, value);
    }

    /**
     * Removes the oldest item.
     */
    public void shift() {
        Iterator<String> it = myItems.keySet().iterator();
        // Does nothing when empty.
        if (it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    public int getLength() {
        return myItems.size();
    }
}
