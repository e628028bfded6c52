/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the base of the DFU adapters and their callbacks; each callback
 * does nothing unless overridden.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

public abstract class DfuAdapter {
    public abstract static class DfuHelperCallback {
        public void onStateChanged(int state) {}
        public void onTargetInfoChanged(OtaDeviceInfo info) {}
        public void onProcessStateChanged(int state, Throughput throughput) {}
        public void onProgressChanged(DfuProgressInfo info) {}
        public void onError(int type, int code) {}
    }
}
