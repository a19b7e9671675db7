package com.cyvono.skyline.utils;

import java.util.HashMap;

/**
 * Process-wide key/value store shared by all screens: session values, cached lists and objects
 * handed from one screen to the next. It lives in memory only and is gone when the process dies.
 */
public class SharedMemory {

    /**
     * A plain HashMap without locking; use it from one thread, normally the main thread.
     */
    private static final HashMap<String, Object> values = new HashMap<>();

    /**
     * Returns null for a key that was never set.
     */
    public static Object get(String key) {
        return values.get(key);
    }

    public static void set(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Drops everything, session values included.
     */
    public static void clear() {
        values.clear();
    }

}
