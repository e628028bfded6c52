/*
 * SelfTest.powerUp creates these and calls selfTest on each in a fixed order.
 */
package com.lordara.cryptox;

/**
 * One known-answer test of the power-up self test; it throws KSXRuntimeException on failure.
 */
public interface SelfTestCase {
    void selfTest();
}
