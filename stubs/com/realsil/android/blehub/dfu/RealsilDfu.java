/*
 * Stand-in for Realtek's BLE remote-control firmware update SDK (com.realsil.android.blehub.dfu; no registry
 * serves it): the DFU proxy. getDfuProxy hands a proxy to the callback at once; the
 * stand-in box has no Bluetooth LE remote to update, so start refuses and reports an error.
 */
package com.realsil.android.blehub.dfu;

import android.content.Context;

public class RealsilDfu {
    /** The error of an update that finds no remote at the address given. */
    public static final int ERROR_DEVICE_NOT_FOUND = 1;
    private final RealsilDfuCallback mCallback;
    private boolean mSpeedControl;
    private int mSpeed;
    private int mWorkMode;

    private RealsilDfu(RealsilDfuCallback callback) { mCallback = callback; }

    public static boolean getDfuProxy(Context context, RealsilDfuCallback callback) {
        callback.onServiceConnectionStateChange(true, new RealsilDfu(callback));
        return true;
    }

    public void setSpeedControl(boolean enabled, int speed) {
        mSpeedControl = enabled;
        mSpeed = speed;
    }

    public boolean setWorkMode(int mode) {
        mWorkMode = mode;
        return true;
    }

    /**
     * Both arguments are ignored, and onError runs on the caller's thread before false is
     * returned.
     */
    public boolean start(String address, String filePath) {
        mCallback.onError(ERROR_DEVICE_NOT_FOUND);
        return false;
    }

    public void close() {}
}
