/*
 * Bundles what PBMAC1 needs: the PBKDF2 salt and iteration count, the MAC name, the derived key
 * length in bytes and the MAC's own parameter spec. Nothing is validated here.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The parameters of PBMAC1: salt and iteration count of PBKDF2, the MAC that the derived key of
 * dkLen bytes keys, and that MAC's parameters (null for its defaults).
 */
public class PBMAC1ParameterSpec implements AlgorithmParameterSpec {
    private final PBEParameterSpec pbeSpec;
    private final String algorithm;
    private final int dkLen;
    private final AlgorithmParameterSpec macSpec;

    public PBMAC1ParameterSpec(PBEParameterSpec pbeSpec, String algorithm, int dkLen,
                               AlgorithmParameterSpec macSpec) {
        this.pbeSpec = pbeSpec;
        this.algorithm = algorithm;
        this.dkLen = dkLen;
        // A null macSpec is stored as it is, and getMacParameterSpec then returns null.
        this.macSpec = macSpec;
    }

    public PBEParameterSpec getPBEParameterSpec() {
        return pbeSpec;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getDkLen() {
        return dkLen;
    }

    public AlgorithmParameterSpec getMacParameterSpec() {
        return macSpec;
    }
}
