/*
 * Stand-in for Realtek's BLE remote-control firmware update SDK (com.realsil.android.blehub.dfu; no registry
 * serves it): the shared GATT connections to remotes. The stand-in box
 * has no Bluetooth LE remote, so a connect makes no connection.
 */
package com.realsil.android.blehub.dfu;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

public class GlobalGatt {
    private static GlobalGatt sInstance;

    public static void initial(Context context) {
        if (sInstance == null) sInstance = new GlobalGatt();
    }

    public static GlobalGatt getInstance() { return sInstance; }

    public boolean initialize() { return true; }

    public boolean connect(String address, BluetoothGattCallback callback) { return false; }

    /**
     * Always null, since connect never opens a connection, so callers must handle a missing gatt.
     */
    public BluetoothGatt getBluetoothGatt(String address) { return null; }

    public void unRegisterCallback(String address, BluetoothGattCallback callback) {}

    public void disconnectGatt(String address) {}

    public void close(String address) {}

    public void closeAll() {}
}
