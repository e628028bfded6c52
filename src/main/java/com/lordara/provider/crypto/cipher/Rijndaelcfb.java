/*
 * Runs CFBWrapper over this provider's raw Rijndael cipher. Nothing is overridden, so every
 * difference from the CBC variant comes from the wrapper.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * Rijndael in CFB mode, built on this provider's Rijndael/ECB/NoPadding cipher with CFBWrapper around it.
 */
public class Rijndaelcfb extends CFBWrapper {
    public Rijndaelcfb() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("Rijndael/ECB/NoPadding", LordaraProvider.NAME));
    }
}
