/*
 * Stand-in for Realtek's BLE remote-control firmware update SDK (com.realsil.android.blehub.dfu; no registry
 * serves it): a firmware image file. The stand-in reads the image version
 * from the first two bytes of the file, little-endian.
 */
package com.realsil.android.blehub.dfu;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinInputStream extends FilterInputStream {
    private int mVersion = -1;

    public BinInputStream(InputStream in) { super(in); }

    /** An unreadable header reads as version 0. */
    public int binFileVersion() {
        if (mVersion < 0) {
            // The two header bytes are consumed, so later reads of this stream begin at the third
            // byte.
            try {
                int low = in.read(), high = in.read();
                mVersion = low < 0 || high < 0 ? 0 : (high << 8) | low;
            } catch (IOException e) {
                mVersion = 0;
            }
        }
        return mVersion;
    }

    public int binFileVersionSimple() throws IOException { return binFileVersion(); }
}
