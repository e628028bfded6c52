/*
 * Subclass that adds nothing but a constructor passing the name to the parent.
 */
package com.lordara.core.wrapper.asn1;

/**
 * The name under which the wrapper layer reaches com.lordara.asn1.useful.AlgorithmID.
 */
public class AlgorithmID extends com.lordara.asn1.useful.AlgorithmID {

    /**
     * @param algName an algorithm name or dotted OID, without parameters
     */
    public AlgorithmID(String algName) {
        super(algName);
    }
}
