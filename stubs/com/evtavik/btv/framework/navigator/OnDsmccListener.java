/*
 * Stand-in for the BTV framework's listener of DSMCC (data carousel) signal events, relayed by DvbServiceManager.
 */
package com.evtavik.btv.framework.navigator;

public interface OnDsmccListener {
    void onDsmccEvent(String rootPath, SignalEvent signalEvent);
}
