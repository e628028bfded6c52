package com.lordara.cryptox.interfaces;

/**
 * A Diffie-Hellman private key of this provider.
 */
public interface DHPrivateKey extends javax.crypto.interfaces.DHPrivateKey {
}
