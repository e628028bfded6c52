/*
 * Gives OFBISOWrapper a raw RC2 cipher to drive. The class adds no state, and any exception from
 * getInstance ends construction before the wrapper exists.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * RC2 in OFB mode, built on this provider's RC2/ECB/NoPadding cipher with OFBISOWrapper around it.
 */
public class RC2ofbiso extends OFBISOWrapper {
    public RC2ofbiso() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("RC2/ECB/NoPadding", LordaraProvider.NAME));
    }
}
