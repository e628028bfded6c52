/*
 * The subclass only chooses the block cipher. All mode logic is ECBWrapper's, and the raw ECB
 * cipher is fetched by name from the Lordara provider.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * ARIA in ECB mode, built on this provider's ARIA/ECB/NoPadding cipher with ECBWrapper around it.
 */
public class Ariaecb extends ECBWrapper {
    /**
     * Construction throws one of the declared exceptions if the provider cannot supply
     * ARIA/ECB/NoPadding.
     */
    public Ariaecb() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("ARIA/ECB/NoPadding", LordaraProvider.NAME));
    }
}
