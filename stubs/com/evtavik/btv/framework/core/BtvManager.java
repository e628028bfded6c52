/*
 * Stand-in helper for the BTV framework's managers (not a framework class): the ready state and the ready
 * listener, told state 1 at once when it is set, since the stand-in manager lives in this process.
 */
package com.evtavik.btv.framework.core;

public abstract class BtvManager {
    private BtvFramework.ManagerReadyStatusListener mReadyListener;

    public void setManagerReadyListener(BtvFramework.ManagerReadyStatusListener listener) {
        mReadyListener = listener;
        if (listener != null) listener.onManagerReady(this, 1);
    }

    public boolean isReady() { return true; }
}
