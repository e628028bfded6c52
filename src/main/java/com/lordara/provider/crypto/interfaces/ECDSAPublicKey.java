/*
 * Exposes the public point's coordinates together with its curve, which a verifier needs side by
 * side; accessors only.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * An ECDSA public key, the point (x, y), with its curve.
 */
public interface ECDSAPublicKey extends PublicKey {
    BigInteger getX();

    BigInteger getY();

    ECDSAParams getParams();
}
