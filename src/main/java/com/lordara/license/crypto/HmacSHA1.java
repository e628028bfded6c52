/*
 * Computes HMAC-SHA1 through the JCA Mac. engineInit must run before engineUpdate or
 * engineDoFinal, which otherwise find no Mac.
 */
package com.lordara.license.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1
 */
final class HmacSHA1 {
    private Mac mac;

    void engineInit(byte[] key) {
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
        } catch (Exception e) {
            // Algorithm lookup and key errors become unchecked exceptions that keep only the
            // message text.
            throw new RuntimeException(e.toString());
        }
    }

    void engineUpdate(byte[] input, int offset, int len) {
        mac.update(input, offset, len);
    }

    byte[] engineDoFinal() {
        return mac.doFinal();
    }
}
