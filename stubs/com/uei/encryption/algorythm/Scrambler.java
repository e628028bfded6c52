/*
 * Stand-in for UEI's key scrambler (com.uei.encryption, no registry serves it), which prepares a customer key
 * for the QuickSet service. No QuickSet service stands in to read it, so the key is handed on as it is (a copy).
 */
package com.uei.encryption.algorythm;

public class Scrambler {
    public static byte[] vencr(byte[] key) { return key.clone(); }
}
