/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the adapter that updates a remote over GATT. The stand-in box
 * has no Bluetooth LE remote: a connection is refused and nothing is updated.
 */
package com.realsil.sdk.dfu.utils;

import android.content.Context;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;

public class GattDfuAdapter extends DfuAdapter {
    private static GattDfuAdapter sInstance;
    private DfuHelperCallback mCallback;

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (sInstance == null) sInstance = new GattDfuAdapter();
        return sInstance;
    }

    public boolean initialize(DfuHelperCallback callback) {
        mCallback = callback;
        return true;
    }

    public boolean connectDevice(ConnectParams params) { return false; }

    /** No remote is connected, so there is none. */
    public OtaDeviceInfo getOtaDeviceInfo() { return null; }

    public OtaModeInfo getPriorityWorkMode(int type) { return new OtaModeInfo(0); }

    public boolean startOtaProcedure(DfuConfig config) { return false; }

    public void abort() {}

    public void close() { mCallback = null; }
}
