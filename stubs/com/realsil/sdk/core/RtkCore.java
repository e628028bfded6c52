/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the SDK core, set up once with its configuration.
 */
package com.realsil.sdk.core;

import android.content.Context;

public class RtkCore {
    static RtkConfigure sConfigure;

    public static void initialize(Context context, RtkConfigure configure) { sConfigure = configure; }
}
