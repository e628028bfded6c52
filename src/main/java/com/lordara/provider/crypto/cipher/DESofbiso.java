/*
 * Built the same way as the DESede variant, but with single DES as the inner cipher. OFBISOWrapper
 * does all the work, and lookup errors propagate from the constructor.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * DES in OFB mode, built on this provider's DES/ECB/NoPadding cipher with OFBISOWrapper around it.
 */
public class DESofbiso extends OFBISOWrapper {
    public DESofbiso() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("DES/ECB/NoPadding", LordaraProvider.NAME));
    }
}
