/*
 * Passes "DES" and 8 to MAC; all chaining and padding are inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * CBC-MAC with DES: the last block of the zero-padded message encrypted in CBC mode.
 */
public class MACwithDES extends MAC {

    public MACwithDES() {
        super("DES", 8);
    }
}
