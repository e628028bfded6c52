/*
 * Callback with one method for a ready result and one for failure.
 */
package com.evtavik.navigator.networklib.poller.listener;

public interface PollerReadyListener {

    void onReady();

    void onFailed();
}
