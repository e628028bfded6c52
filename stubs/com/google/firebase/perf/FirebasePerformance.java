/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase.perf, not served by any registry here): it
 * makes traces, which time themselves and are sent nowhere.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance sInstance = new FirebasePerformance();

    /**
     * Needs no initialized FirebaseApp here, whereas Firebase's getInstance throws when the
     * default app is not initialized.
     */
    public static FirebasePerformance getInstance() { return sInstance; }

    public Trace newTrace(String name) { return new Trace(name); }
}
