package com.lordara.cryptox.interfaces;

/**
 * A Diffie-Hellman public key of this provider.
 */
public interface DHPublicKey extends javax.crypto.interfaces.DHPublicKey {
}
