// Stand-in for Firebase Performance Monitoring's URL connection wrapper (com.google.firebase.perf,
// not served by any registry). It measures nothing and hands the connection back unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
