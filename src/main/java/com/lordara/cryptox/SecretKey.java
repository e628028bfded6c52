package com.lordara.cryptox;

/**
 * A symmetric key of this provider; it is also a javax.crypto.SecretKey.
 */
public interface SecretKey extends javax.crypto.SecretKey {
}
