/*
 * Answers one question about external storage from the state string of Environment.
 */
package com.lordara.xsafe.util;

import android.os.Environment;

/**
 * The state of the device's external storage (SD card).
 */
public final class AndroidExternalStorage {

    private AndroidExternalStorage() {
    }

    /** true when the external storage is mounted for reading and writing */
    public static boolean isAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount or a removed card gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
