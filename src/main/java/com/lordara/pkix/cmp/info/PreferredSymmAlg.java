/*
 * Holds the preferred symmetric algorithm as one AlgorithmID, which is also the whole DER content
 * value. The getters and setters delegate to that AlgorithmID, so there is no separate state to
 * keep in step. The byte-array constructor decodes it from DER, and getEncoded encodes it afresh
 * each time.
 */
package com.lordara.pkix.cmp.info;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * InfoTypeAndValue content holding the preferred symmetric algorithm.
 *
 */
public final class PreferredSymmAlg  implements InfoTypeAndValueContent{
    public static final String     OID = "1.3.6.1.5.5.7.4.4";
    private AlgorithmID            algorithm;

    public PreferredSymmAlg() {
        algorithm = new AlgorithmID();
    }

    public PreferredSymmAlg(AlgorithmID algorithm) {
        // A clone is stored so the caller can go on changing its own AlgorithmID without affecting
        // this content.
        this.algorithm = (AlgorithmID)algorithm.clone();
    }

    public PreferredSymmAlg(byte[] data) throws ASN1Exception {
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
        } catch (ASN1Exception ex) { }
        return null;
    }

}
