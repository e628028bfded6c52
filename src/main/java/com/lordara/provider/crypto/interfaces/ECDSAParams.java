/*
 * Read-only access to the five numbers that fix a curve and its base point; no behavior is defined
 * here.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;

/**
 * The domain parameters of an elliptic curve: y^2 = x^3 + ax + b, base point (gx, gy) of the
 * given order.
 */
public interface ECDSAParams {
    BigInteger getA();

    BigInteger getB();

    BigInteger getGx();

    BigInteger getGy();

    BigInteger getOrder();
}
