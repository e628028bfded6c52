/*
 * Stand-in for UEI's caller authentication helper (com.uei.encryption, no registry serves it): the
 * authentication string that QuickSet service calls carry, here the key in Base64.
 */
package com.uei.encryption.helpers;

import android.util.Base64;

public class CallerHelper {
    public String getEncryptedStringBase64(byte[] key) { return Base64.encodeToString(key, Base64.NO_WRAP); }
}
