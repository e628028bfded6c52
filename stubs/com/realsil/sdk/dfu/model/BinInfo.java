/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the images of a firmware file and their versions.
 */
package com.realsil.sdk.dfu.model;

public class BinInfo {
    private final int[] versions;

    public BinInfo(int... versions) { this.versions = versions; }

    /**
     * Indexes past the end give 0.
     */
    public int getAppImageVersion(int index) { return index < versions.length ? versions[index] : 0; }
}
