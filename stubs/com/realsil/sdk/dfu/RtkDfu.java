/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the DFU module, set up once.
 */
package com.realsil.sdk.dfu;

import android.content.Context;

public class RtkDfu {
    static boolean sDebug;

    public static void initialize(Context context, boolean debug) { sDebug = debug; }
}
