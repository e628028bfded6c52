/*
 * Pairs ECBWrapper with this provider's raw DESede block cipher. Every per-block step belongs to
 * the wrapper, and a lookup failure from getInstance escapes the constructor unchanged.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * DESede in ECB mode, built on this provider's DESede/ECB/NoPadding cipher with ECBWrapper around it.
 */
public class DESedeecb extends ECBWrapper {
    public DESedeecb() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.NAME));
    }
}
