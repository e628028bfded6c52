/*
 * Exposes the secret scalar and its curve, and lets callers get the matching public key without
 * doing the point multiplication themselves.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * An ECDSA private key, the scalar d, with its curve.
 */
public interface ECDSAPrivateKey extends PrivateKey {
    BigInteger getD();

    ECDSAParams getParams();

    /** @return the public key d*G of this private key */
    PublicKey getPublic();
}
