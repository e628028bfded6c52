/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the information of a connected remote.
 */
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    private final int appVersion;
    private final int protocolType;

    public OtaDeviceInfo(int appVersion, int protocolType) {
        this.appVersion = appVersion;
        this.protocolType = protocolType;
    }

    public int getAppVersion() { return appVersion; }
    public int getProtocolType() { return protocolType; }
}
