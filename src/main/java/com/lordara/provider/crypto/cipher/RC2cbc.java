/*
 * Uses CBCWrapper unchanged over this provider's raw RC2 block cipher. The constructor adds
 * nothing beyond that choice, and a failed lookup throws out of it.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * RC2 in CBC mode, built on this provider's RC2/ECB/NoPadding cipher with CBCWrapper around it.
 */
public class RC2cbc extends CBCWrapper {
    public RC2cbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("RC2/ECB/NoPadding", LordaraProvider.NAME));
    }
}
