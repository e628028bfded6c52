/*
 * Exposes three native entry points backed by a library loaded in the static initializer, the
 * first time the class is used.
 */
package com.sk.csplayer.impl.ics.renderer;

import android.graphics.Bitmap;

public class AndroidPngDecoder {
    static {
        System.loadLibrary("androidpngdecoder.skb");
    }

    public static native void init(int width, int height);

    public static native int pngToRGB(Bitmap bitmap, int width, int height, byte[] data, int offset, int length);

    public static native void uninit();
}
