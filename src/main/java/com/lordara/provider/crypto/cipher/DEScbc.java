/*
 * The subclass only chooses the block cipher. All mode logic is CBCWrapper's, and the raw DES
 * cipher is fetched by name from the Lordara provider.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * DES in CBC mode, built on this provider's DES/ECB/NoPadding cipher with CBCWrapper around it.
 */
public class DEScbc extends CBCWrapper {
    /**
     * Construction throws one of the declared exceptions if the provider cannot supply
     * DES/ECB/NoPadding.
     */
    public DEScbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("DES/ECB/NoPadding", LordaraProvider.NAME));
    }
}
