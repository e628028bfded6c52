/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the progress of an update, in percent.
 */
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int progress;

    public DfuProgressInfo(int progress) { this.progress = progress; }

    public int getProgress() { return progress; }
}
