/*
 * Stand-in for Firebase Performance Monitoring's OkHttp wrapper (com.google.firebase.perf, not served by any
 * registry here): it measures nothing and queues the call as OkHttp would.
 */
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
    public static void enqueue(Call call, Callback callback) { call.enqueue(callback); }
}
