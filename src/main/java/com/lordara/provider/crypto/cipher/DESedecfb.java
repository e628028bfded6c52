/*
 * Supplies CFBWrapper with its inner cipher and adds nothing else, so feedback handling lives in
 * the wrapper. A failed lookup throws out of the constructor, and then no instance exists.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * DESede in CFB mode, built on this provider's DESede/ECB/NoPadding cipher with CFBWrapper around it.
 */
public class DESedecfb extends CFBWrapper {
    public DESedecfb() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.NAME));
    }
}
