/*
 * Picks SEED as the block cipher that CBCWrapper chains. All mode logic is inherited, and an
 * exception from getInstance escapes the constructor.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * SEED in CBC mode, built on this provider's SEED/ECB/NoPadding cipher with CBCWrapper around it.
 */
public class Seedcbc extends CBCWrapper {
    public Seedcbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("SEED/ECB/NoPadding", LordaraProvider.NAME));
    }
}
