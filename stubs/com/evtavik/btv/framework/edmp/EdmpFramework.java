/*
 * Stand-in for the BTV framework's EDMP entry point: only its manager ready listener, which UpgradeManager takes.
 */
package com.evtavik.btv.framework.edmp;

public class EdmpFramework {
    /** Told 1 when a manager is connected and 0 when it is lost. */
    public interface ManagerReadyStatusListener {
        void onManagerReady(Object manager, int state);
    }
}
