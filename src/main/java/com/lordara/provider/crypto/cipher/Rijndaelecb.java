/*
 * Wraps a raw Rijndael cipher in ECBWrapper, so the inner cipher enciphers each block on its own.
 * Construction fails if the lookup throws.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * Rijndael in ECB mode, built on this provider's Rijndael/ECB/NoPadding cipher with ECBWrapper around it.
 */
public class Rijndaelecb extends ECBWrapper {
    public Rijndaelecb() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("Rijndael/ECB/NoPadding", LordaraProvider.NAME));
    }
}
