/*
 * The subclass only chooses the block cipher. All mode logic is CBCWrapper's, and the raw ECB
 * cipher is fetched by name from the Lordara provider.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * ARIA in CBC mode, built on this provider's ARIA/ECB/NoPadding cipher with CBCWrapper around it.
 */
public class Ariacbc extends CBCWrapper {
    /**
     * Construction throws one of the declared exceptions if the provider cannot supply
     * ARIA/ECB/NoPadding.
     */
    public Ariacbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("ARIA/ECB/NoPadding", LordaraProvider.NAME));
    }
}
