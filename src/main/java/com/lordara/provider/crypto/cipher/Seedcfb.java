/*
 * Provides the SEED cipher in CFB mode by giving CFBWrapper a SEED/ECB/NoPadding cipher from this
 * provider, which supplies the raw block transform that the CFB feedback runs on.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

public class Seedcfb
    extends CFBWrapper
{
    /**
     * Any checked exception from Cipher.getInstance propagates to the code that creates this
     * cipher.
     */
    public Seedcfb()
        throws NoSuchAlgorithmException,
               NoSuchPaddingException,
               NoSuchProviderException
    {
        // Throws if this provider is not registered under LordaraProvider.NAME.
        super(Cipher.getInstance("SEED/ECB/NoPadding", LordaraProvider.NAME));
    }
}
