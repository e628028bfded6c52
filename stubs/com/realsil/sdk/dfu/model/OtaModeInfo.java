/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): an update work mode that a remote takes.
 */
package com.realsil.sdk.dfu.model;

public class OtaModeInfo {
    private final int workmode;

    public OtaModeInfo(int workmode) { this.workmode = workmode; }

    public int getWorkmode() { return workmode; }
}
