// Stand-in for the support library's LRU cache (obfuscated name): hands on to android.util.LruCache.
package android.support.v4.g;

import android.util.LruCache;

public class f<K, V> {
    private final LruCache<K, V> cache;

    public f(int maxSize) { cache = new LruCache<K, V>(maxSize); }

    /** Get. */
    public final V a(K key) { return cache.get(key); }

    /** Put. */
    public final V a(K key, V value) { return cache.put(key, value); }
}
