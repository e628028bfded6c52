/*
 * Hands OFBISOWrapper a raw DESede block cipher to drive. Nothing is overridden, so this class
 * differs from the other DESede modes only through the wrapper it extends.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * DESede in OFB mode, built on this provider's DESede/ECB/NoPadding cipher with OFBISOWrapper around it.
 */
public class DESedeofbiso extends OFBISOWrapper {
    public DESedeofbiso() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("DESede/ECB/NoPadding", LordaraProvider.NAME));
    }
}
