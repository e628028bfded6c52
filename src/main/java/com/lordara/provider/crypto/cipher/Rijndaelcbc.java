/*
 * Chains Rijndael blocks through CBCWrapper. This class contributes only the inner cipher's name,
 * and getInstance failures surface from the constructor as the three declared exceptions.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

/**
 * Rijndael in CBC mode, built on this provider's Rijndael/ECB/NoPadding cipher with CBCWrapper around it.
 */
public class Rijndaelcbc extends CBCWrapper {
    public Rijndaelcbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super(Cipher.getInstance("Rijndael/ECB/NoPadding", LordaraProvider.NAME));
    }
}
