/*
 * Passes "DESede" and 8 to MAC; all chaining and padding are inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * CBC-MAC with DESede: the last block of the zero-padded message encrypted in CBC mode.
 */
public class MACwithDESede extends MAC {

    public MACwithDESede() {
        super("DESede", 8);
    }
}
