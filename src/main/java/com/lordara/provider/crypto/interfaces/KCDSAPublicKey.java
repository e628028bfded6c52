/*
 * Key for the verifying side: only y and the domain parameters, with no access to the secret x.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * A KCDSA public key: y = g^(x^-1 mod q) mod p, with its domain parameters.
 */
public interface KCDSAPublicKey extends PublicKey {
    BigInteger getY();

    KCDSAParams getParams();
}
