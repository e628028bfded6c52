/*
 * Stand-in for the BTV framework's listener of tuner/IP status events, relayed by DvbServiceManager.
 */
package com.evtavik.btv.framework.navigator;

public interface OnTunerIPStatusListener {
    void onTunerIPStatusEvent(int type, int status);
}
