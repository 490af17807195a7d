// Stand-in for the support library's array map under its shrunk name: hands on to SimpleArrayMap.
package android.support.v4.g;

import android.support.v4.util.SimpleArrayMap;

public class j<K, V> extends SimpleArrayMap<K, V> {
    /** The key at the given index. */
    public K b(int index) {
        return keyAt(index);
    }
}
