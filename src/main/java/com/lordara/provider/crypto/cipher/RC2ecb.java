/*
 * Wraps this provider's raw RC2 cipher in ECBWrapper with no overrides. The only RC2-specific
 * behavior is what the inner cipher applies to each block.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * RC2 in ECB mode, built on this provider's RC2/ECB/NoPadding cipher with ECBWrapper around it.
 */
public class RC2ecb extends ECBWrapper {
    public RC2ecb() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("RC2/ECB/NoPadding", LordaraProvider.NAME));
    }
}
