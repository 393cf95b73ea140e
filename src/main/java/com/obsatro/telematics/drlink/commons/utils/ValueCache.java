package com.obsatro.telematics.drlink.commons.utils;

import java.util.Collections;

import java.util.EnumMap;
import java.util.Map;

/**
 * Simple in memory cache class, keeping objects referenced by an enumeration and optional
 * an expiration time (TTL in milliseconds). Store and retrieve an object with this cache as follows:
 * <p>
 * <b>Step 1 - Create Enumeration class for cache keys:</b><br/>
 * <code>
 * public enum TagTypeCacheKeyType {<br/>
 * &nbsp; NOD_USERS<br/>
 * }
 * </code>
 * <p>
 * <b>Step 2 - Create and store object in cache:</b><br/>
 * <code>
 * {<br/>
 * &nbsp; ValueCache&lt;TagTypeCacheKeyType&gt; cache = new ValueCache&lt;TagTypeCacheKeyType&gt;(TagTypeCacheKeyType.class);
 * <p>
 * &nbsp; List&lt;NodUser&gt; resultList = new ArrayList&lt;NodUser&gt;();
 * <p>
 * &nbsp; ... prepare resultList ...
 * <p>
 * &nbsp; cache.put(TagTypeCacheKeyType.NOD_USERS, resultList, ValueCache.TTL_1_MINUTE);
 * }
 * </code>
 * <p>
 * <b>Step 3 - Read object from cache:</b><br/>
 * <code>
 * {<br/>
 * &nbsp; ValueCache&lt;TagTypeCacheKeyType&gt; = ... get previously filled cache ...
 * <p>
 * &nbsp; List&lt;NodUser&gt; resultList = null;
 * <p>
 * &nbsp; Object o = cache.get(TagTypeCacheKeyType.NOD_USERS);
 * <p>
 * &nbsp; if (o != null)
 * &nbsp;   resultList = (List&lt;NodUser&gt;)o; // Cache hit
 * }
 * </code>
 *
 *
 */
public class ValueCache<K extends Enum<K>> {

    // Time to live equivalents in milliseconds.
    public final static long TTL_FOREVER = -1;
    public final static long TTL_1_MINUTE = 60000; // 1 minute
    public final static long TTL_1_HOUR = 3600000; // 1 hour = 60 minutes
    public final static long TTL_HALF_WORK_DAY = 14400000; // Half a work day = 60 minutes * 60 seconds * 1000 millis * 4 hours
    public final static long TTL_WORK_DAY = 28800000; // Work day = 60 minutes * 60 seconds * 1000 millis * 8 hours
    public final static long TTL_HALF_DAY = 43200000; // Half a day = 60 minutes * 60 seconds * 1000 millis * 12 hours
    public final static long TTL_1_DAY = 86400000; // 1 day = 60 minutes * 60 seconds * 1000 millis * 24 hours

    /**
     * cache holds all K,V pairs of the cache
     */
    private final Map<K, ValueCacheEntry> cache;

    /**
     * Constructor
     *
     * @param keyTypeClass - required for use of EnumMap underwater.
     */
    public ValueCache(final Class<K> keyTypeClass) {
        // EnumMap takes keys only of keyTypeClass. The synchronized wrapper makes each single map
        // call atomic.
        this.cache = Collections.synchronizedMap(new EnumMap<K, ValueCacheEntry>(keyTypeClass));
    }

    /**
     * clear the cache
     */
    public void clear() {
        cache.clear();
    }

    /**
     * remove the entry for key from the cache
     */
    public void remove(final K key) {
        cache.remove(key);
    }

    /**
     * put the value for key identifier into cache that exires after ttl
     *
     * @param key   - the key identifying the cached item
     * @param value - the value of the cached item
     * @param ttl   - cached item is removed after ttl as measure in milliseconds since this call, unless cache is cleared
     */
    public void put(final K key, final Object value, final long ttl) {
        // Replaces any existing entry for the key and restarts its expiry time from now.
        cache.put(key, new ValueCacheEntry(value, ttl));
    }

    /**
     * put the value for key identifier into cache that exires after TTL_FOREVER
     *
     * @param key   - the key identifying the cached item
     * @param value - the value of the cached item
     */
    public void put(final K key, final Object value) {
        cache.put(key, new ValueCacheEntry(value, TTL_FOREVER));
    }

    /**
     * get the value for key, or null if absent or expired; expired entries are removed
     */
    public Object get(final K key) {
        // A stored null value cannot be told apart from a missing key.
        ValueCacheEntry uce = cache.get(key);
        if (uce != null) {
            if (!uce.isExpired()) {
                return uce.getValue();
            } else {
                // Expiry is lazy: an expired entry stays in the map until it is read, removed or
                // cleared.
                cache.remove(key);
            }
        }

        return null;
    }

    /**
     * Helper class for cache items
     */
    private class ValueCacheEntry {
        /**
         * Set when the entry is created, which means at put time.
         */
        private long storeTime = System.currentTimeMillis();
        private long ttl;
        private Object value;

        ValueCacheEntry(final Object value, final long ttl) {
            this.ttl = ttl;
            this.value = value;
        }

        Object getValue() {
            return this.value;
        }

        boolean isExpired() {
            long timeSinceStore = System.currentTimeMillis() - storeTime;
            // A ttl of -1 (TTL_FOREVER) never expires. The comparison is strict, so with
            // TTL_1_MINUTE an entry is valid for up to 60000 ms after put, and a ttl of 0 expires
            // after 1 ms.
            return this.ttl > -1L && timeSinceStore > this.ttl;
        }

    }
}
