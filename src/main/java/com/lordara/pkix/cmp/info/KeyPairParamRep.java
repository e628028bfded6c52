/*
 * Wraps a single AlgorithmID whose DER encoding is the content value, and the accessors and
 * setters pass straight through to it. The AlgorithmID constructor stores a clone of its argument,
 * and the byte-array constructor decodes one AlgorithmID from the data. getEncoded encodes the
 * current state on every call.
 */
package com.lordara.pkix.cmp.info;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * InfoTypeAndValue content holding the key pair parameters as an AlgorithmID.
 *
 */
public final class KeyPairParamRep implements InfoTypeAndValueContent {
    public static final String     OID = "1.3.6.1.5.5.7.4.11";
    private AlgorithmID            algorithm;

    public KeyPairParamRep() {
        algorithm = new AlgorithmID();
    }

    public KeyPairParamRep(AlgorithmID algorithm) {
        // Cloning keeps later changes to the caller's AlgorithmID from reaching this object; a
        // null argument fails at this call.
        this.algorithm = (AlgorithmID)algorithm.clone();
    }

    public KeyPairParamRep(byte[] data) throws ASN1Exception {
        DERDecoder d = new DERDecoder(data);
        this.algorithm = new AlgorithmID();
        this.algorithm.decode(d);
    }

    public final String getAlg() {
        return this.algorithm.getAlg();
    }

    public final String getAlgName() {
        return this.algorithm.getAlgName();
    }

    public final byte[] getParameter() {
        return this.algorithm.getParameter();
    }

    public final void setAlgorithm(String algName) {
        this.algorithm.setAlgorithm(algName);
    }

    public final void setAlgorithm(ASN1OID alg) {
        this.algorithm.setAlgorithm(alg);
    }

    public final void setParameter(byte[] parameter) {
        this.algorithm.setParameter(parameter);
    }

    public final String getOID() {
        return OID;
    }

    public final byte[] getEncoded() {
        try {
            DEREncoder enc = new DEREncoder();
            this.algorithm.encode(enc);
            return enc.toByteArray();
        } catch (ASN1Exception e) { }
        return null;
    }

}
