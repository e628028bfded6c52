/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the SDK's log settings.
 */
package com.realsil.sdk.core;

public class RtkConfigure {
    boolean debugEnabled;
    boolean printLog;
    String logTag;

    public void setDebugEnabled(boolean enabled) { debugEnabled = enabled; }
    public void setPrintLog(boolean print) { printLog = print; }
    public void setLogTag(String tag) { logTag = tag; }
}
