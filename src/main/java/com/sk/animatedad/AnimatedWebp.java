/*
 * Wraps a native WebP decoder behind one lazily created instance. decodeStream reads a whole
 * stream into memory, closes it and passes the bytes to decodeBytes. decodeBytes calls the native
 * decoder and, unless it throws IllegalStateException, copies the five reported image properties
 * into the fields the getters return.
 */
package com.sk.animatedad;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AnimatedWebp {
    private static final String TAG = "AnimatedWebp";
    private int mWidth;
    private int mHeight;
    private boolean mOpaque;
    private int mFrameCount;
    private int mDefaultLoopCount;

    private static AnimatedWebp mAnimatedWebp = null;

    static {
        System.loadLibrary("animatedad.skb");
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isOpaque() {
        return mOpaque;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    public int getDefaultLoopCount() {
        return mDefaultLoopCount;
    }

    public static AnimatedWebp getInstance() {
        if(mAnimatedWebp == null) {
            mAnimatedWebp = new AnimatedWebp();
        }

        return mAnimatedWebp;
    }

    /**
     * Order is width, height, opaque flag, frame count, default loop count; opaque only when the
     * third entry is exactly 1.
     */
    public void setProperty(int[] properties) {
        mWidth = properties[0];
        mHeight = properties[1];
        mOpaque = properties[2] == 1;
        mFrameCount = properties[3];
        mDefaultLoopCount = properties[4];

        Log.i(TAG, "Image Size (" + mWidth + ", " + mHeight + ")");
    }

    public boolean decodeStream(InputStream is) {
        byte[] bytes = null;
        if (is == null) {
            throw new IllegalArgumentException();
        }

        try {
            try {
                // An IOException only leaves bytes null; the finally block still closes the stream
                // and the method returns false.
                bytes = getBytesFromInputStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // reading the stream failed
        if (bytes == null) {
            return false;
        }

        return decodeBytes(bytes);
    }

    public boolean decodeBytes(byte[] byteArray) {
        int[] properties = new int[5];

        try {
            // A null array throws an uncaught NullPointerException at byteArray.length; on a
            // failed decode the fields keep their previous values.
            nativeDecodeByteArray(properties, byteArray, 0, byteArray.length);
            setProperty(properties);
        } catch (IllegalStateException ise) {
            Log.e(TAG, "IllegalStateException " + ise.getMessage());
            return false;
        }

        return true;
    }


    private static byte[] getBytesFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // 4095-byte buffer: a 10000-byte stream takes at least three reads, such as 4095, 4095 and
        // 1810, before read returns -1.
        byte[] buffer = new byte[0xFFF];

        for (int len; (len = is.read(buffer)) != -1;)
            os.write(buffer, 0, len);

        os.flush();

        return os.toByteArray();
    }

    public static native void nativeDecodeByteArray(int[] properties, byte[] byteArray, int offset, int length);

    public static native long nativeGetFrame(int index, Bitmap bitmap, int decoderIndex);

    public static native void nativeDestroyWebPDecoder();

}
