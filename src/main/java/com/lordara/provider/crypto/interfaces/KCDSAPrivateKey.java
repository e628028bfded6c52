/*
 * Carries the public value y beside the secret x, so a signer has both without recomputing y from
 * x.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * A KCDSA private key x with its public value y and domain parameters.
 */
public interface KCDSAPrivateKey extends PrivateKey {
    BigInteger getX();

    BigInteger getY();

    KCDSAParams getParams();
}
