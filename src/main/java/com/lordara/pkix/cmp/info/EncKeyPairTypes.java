/*
 * Tracks three flags for RSA, EC and DH key types and maps them to and from a DER SEQUENCE of
 * AlgorithmIDs. decode sets a flag for each recognized algorithm name, and encode writes one fixed
 * AlgorithmID for each flag that is set. getEncoded returns the bytes given to the byte-array
 * constructor, or else encodes once and keeps the result. The setters and clear do not drop those
 * kept bytes.
 */
package com.lordara.pkix.cmp.info;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * This type of <code>InfoTypeAndValue</code> indicates the set of  
 * allowed key-encryption algorithm types (RSA, EC, DH).
 *
 * @layer CMP
 */
public final class EncKeyPairTypes implements InfoTypeAndValueContent {
    public static final String OID = "1.3.6.1.5.5.7.4.3";
    private byte[] encodedBytes;
    private boolean hasRsa;
    private boolean hasEc;
    private boolean hasDh;

    public EncKeyPairTypes () {
    }

    public EncKeyPairTypes(byte[] data) throws ASN1Exception {
        DERDecoder d = new DERDecoder(data);
        decode(d);
        this.encodedBytes = data.clone();
    }

    public final boolean RSA() {
        return hasRsa;
    }

    public final void setRSA(boolean on) {
        this.hasRsa = on;
    }

    public final boolean EC() {
        return hasEc;
    }

    public final void setEC(boolean on) {
        this.hasEc = on;
    }

    public final boolean DH() {
        return hasDh;
    }

    public final void setDH(boolean on) {
        this.hasDh = on;
    }

    public final void clear() {
        hasRsa = false;
        hasEc  = false;
        hasDh  = false;
    }
    
    public final void decode(ASN1Decoder d) throws ASN1Exception
    {
        String t;
        t = null;
        int offSet = d.decodeSequence();
        // decode only turns flags on, so any flag already set before the call stays set.
        while(!d.endOf(offSet)) {
            AlgorithmID id = new AlgorithmID();
            id.decode(d);
            t = id.getAlgName().toLowerCase();
            // Matching is by substring of the lower-cased name and the first test that matches
            // wins. A name containing both "rsa" and "dh" therefore sets only the RSA flag, and a
            // name matching none of the tests is skipped.
            if (t.indexOf("rsa") >= 0) {
                hasRsa = true;
            } else if(t.indexOf("ec") >=0 ) {
                hasEc = true;
            } else if(t.indexOf("dh") >= 0) {
                hasDh = true;
            }
        }
    }

    public final void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int offSet = enc.encodeSequence();
        // Entries are always written in the order RSA, EC, DH, whatever order they were decoded
        // in; with no flags set, the result is an empty SEQUENCE.
        if (hasRsa == true) {
            AlgorithmID.rsaEncryption.encode(enc);
        }
        if (hasEc == true) {
            AlgorithmID.ecPublicKey.encode(enc);
        }
        if (hasDh == true){
            AlgorithmID.dhPublicKey.encode(enc);
        }
        enc.endOf(offSet);
    }

    public final String getOID() {
        return OID;
    }

    public final byte[] getEncoded() {
        try {   
            if (this.encodedBytes == null) {
                DEREncoder e = new DEREncoder();
                this.encode(e);
                this.encodedBytes = e.toByteArray();
            }
            return this.encodedBytes;
        } catch (Exception ex) {}
        return null;
    }
}
