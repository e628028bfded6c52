/*
 * Stand-in for a Firebase Performance Monitoring trace (com.google.firebase.perf, not served by any registry
 * here): its name, attributes and the time between start and stop, kept in memory and sent nowhere.
 */
package com.google.firebase.perf.metrics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Trace {
    private final String mName;
    private final Map<String, String> mAttributes = new ConcurrentHashMap<>();
    private long mStart;
    private long mDuration = -1;

    public Trace(String name) { mName = name; }

    public void start() { mStart = System.nanoTime(); }

    public void stop() {
        if (mStart != 0) mDuration = System.nanoTime() - mStart;
    }

    /**
     * Keeps any pair unchecked, unlike Firebase, which ignores invalid names or values and more
     * than five attributes per trace.
     */
    public void putAttribute(String name, String value) { mAttributes.put(name, value); }
}
