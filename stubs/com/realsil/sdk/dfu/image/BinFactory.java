/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): reads a firmware file. The stand-in reads the image version from the
 * first two bytes of the file, little-endian (0 for a file it can't read).
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.BinInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinFactory {
    public static BinInfo loadImageBinInfo(LoadParams params) {
        // Only the first image version is filled in, so getAppImageVersion gives 0 for any other
        // index.
        if (params.filePath == null) return new BinInfo(0);
        try (InputStream in = new FileInputStream(params.filePath)) {
            int low = in.read(), high = in.read();
            return new BinInfo(low < 0 || high < 0 ? 0 : (high << 8) | low);
        } catch (IOException e) {
            return new BinInfo(0);
        }
    }
}
