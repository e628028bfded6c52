/*
 * Hashes a string with SHA-256 over its UTF-8 bytes and returns the 32-byte digest as single-line
 * Base64 of 44 characters. Any exception, including a null input, is logged and produces an empty
 * string.
 */
package com.evtavik.navigator.networklib.common;

import android.util.Base64;

import com.evtavik.navigator.networklib.log.LogUtil;

import java.security.MessageDigest;

public class Sha256Manager {

    private final static String LOGD = "Sha256Manager";

    public static String encoding(String amsCode) {
        LogUtil.debug(LOGD, "Sha256Manage encoding called and Param: " + amsCode);
        String value = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(amsCode.getBytes("UTF-8"));
            value = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "Sha256Manage encoding called and exception: " + e.toString());
        }
        return value;
    }
}
