/*
 * Picks the block cipher that CBCWrapper chains. All mode logic is inherited, and the constructor
 * only supplies a DESede cipher that has no mode or padding of its own.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * DESede in CBC mode, built on this provider's DESede/ECB/NoPadding cipher with CBCWrapper around it.
 */
public class DESedecbc extends CBCWrapper {
    public DESedecbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.NAME));
    }
}
