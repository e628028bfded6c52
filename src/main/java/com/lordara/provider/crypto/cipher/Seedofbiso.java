/*
 * Supplies OFBISOWrapper with a raw SEED block cipher. The wrapper keeps all mode state, and this
 * class holds none.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * SEED in OFB mode, built on this provider's SEED/ECB/NoPadding cipher with OFBISOWrapper around it.
 */
public class Seedofbiso extends OFBISOWrapper {
    public Seedofbiso() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("SEED/ECB/NoPadding", LordaraProvider.NAME));
    }
}
