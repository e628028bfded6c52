/*
 * Stand-in for the BTV framework's listener of IPTV quality (QI) measurements: one "LABEL:value,..." report.
 */
package com.evtavik.btv.framework.network;

public interface OnQIListener {
    void onQiUpdate(String data);
}
