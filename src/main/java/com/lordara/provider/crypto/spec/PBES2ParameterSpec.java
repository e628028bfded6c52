/*
 * Bundles what PBES2 needs to encrypt: the PBKDF2 salt and iteration count, the cipher name, the
 * derived key length in bytes and the cipher's own parameters. The spec only carries these values
 * and checks none of them.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.AlgorithmParameters;
import java.security.spec.AlgorithmParameterSpec;

/**
 * The parameters of PBES2: salt and iteration count of PBKDF2, the name of the cipher that the
 * derived key of dkLen bytes keys, and that cipher's parameters.
 */
public class PBES2ParameterSpec implements AlgorithmParameterSpec {
    private final PBEParameterSpec pbeSpec;
    private final String algorithm;
    private final int dkLen;
    private final AlgorithmParameters cipherParameters;

    public PBES2ParameterSpec(PBEParameterSpec pbeSpec, String algorithm, int dkLen,
                              AlgorithmParameters cipherParameters) {
        this.pbeSpec = pbeSpec;
        this.algorithm = algorithm;
        this.dkLen = dkLen;
        // The AlgorithmParameters object is kept by reference and shared with the caller.
        this.cipherParameters = cipherParameters;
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

    public AlgorithmParameters getCipherParameters() {
        return cipherParameters;
    }
}
