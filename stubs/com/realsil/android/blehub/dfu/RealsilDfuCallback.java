/*
 * Stand-in for Realtek's BLE remote-control firmware update SDK (com.realsil.android.blehub.dfu; no registry
 * serves it): the callbacks of a DFU proxy; each does nothing unless overridden.
 */
package com.realsil.android.blehub.dfu;

public abstract class RealsilDfuCallback {
    public void onServiceConnectionStateChange(boolean status, RealsilDfu dfu) {}
    public void onError(int error) {}
    public void onSucess(int status) {}
    public void onProcessStateChanged(int state) {}
    public void onProgressChanged(int progress) {}
}
