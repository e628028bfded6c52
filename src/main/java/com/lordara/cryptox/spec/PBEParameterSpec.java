/*
 * Wraps the JCE password-based encryption parameter spec. Converting a JCE spec copies its salt
 * and iteration count.
 */
package com.lordara.cryptox.spec;

/**
 * Salt and iteration count of password-based encryption; AutoJCE turns a
 * javax.crypto.spec.PBEParameterSpec into one.
 */
public class PBEParameterSpec extends javax.crypto.spec.PBEParameterSpec {

    public PBEParameterSpec(byte[] salt, int iterationCount) {
        super(salt, iterationCount);
    }

    public PBEParameterSpec(javax.crypto.spec.PBEParameterSpec spec) {
        super(spec.getSalt(), spec.getIterationCount());
    }
}
