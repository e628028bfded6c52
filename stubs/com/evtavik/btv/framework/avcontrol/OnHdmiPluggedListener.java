/*
 * Stand-in for the BTV framework's listener of HDMI hot-plug (1 plugged, 0 unplugged).
 */
package com.evtavik.btv.framework.avcontrol;

public interface OnHdmiPluggedListener {
    void onHdmiPluggedUpdate(int state);
}
