/*
 * Stand-in for the BTV framework's listener of DVB SI updates (type and JSON extra data), relayed by DvbServiceManager.
 */
package com.evtavik.btv.framework.navigator;

public interface OnDvbSIListener {
    void onDvbSIUpdated(int dvbsiType, String extraData);
}
