/*
 * Accessors for the three shared KCDSA domain values; keys reach them through getParams.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;

/**
 * The domain parameters of KCDSA: prime p, prime q dividing p-1, and generator g of order q.
 */
public interface KCDSAParams {
    BigInteger getP();

    BigInteger getQ();

    BigInteger getG();
}
