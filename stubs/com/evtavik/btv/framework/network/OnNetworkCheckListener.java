/*
 * Stand-in for the BTV framework's listener of network checks: 0 LAN error, 1 head-end error, 2 internet error,
 * 3 network OK, 4 head-end OK, 5 gateway ping failed.
 */
package com.evtavik.btv.framework.network;

public interface OnNetworkCheckListener {
    void onCheckNetwork(int state);
}
