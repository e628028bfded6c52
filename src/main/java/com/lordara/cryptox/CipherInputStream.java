/*
 * Gives this package's Cipher a CipherInputStream type; the constructor only hands both arguments
 * to the core stream, which does all the reading.
 */
package com.lordara.cryptox;

import java.io.InputStream;

/**
 * An InputStream that gives the wrapped stream through an initialized Cipher; the name under
 * which the crypto wrapper reaches com.lordara.core.crypto.CoreCipherInputStream.
 */
public class CipherInputStream extends com.lordara.core.crypto.CoreCipherInputStream {

    public CipherInputStream(InputStream is, Cipher c) {
        super(is, c);
    }
}
