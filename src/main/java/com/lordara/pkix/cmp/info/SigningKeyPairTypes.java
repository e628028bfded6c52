/*
 * Tracks four flags for RSA, DSA, EC and KCDSA signing key types and converts them to and from a
 * DER SEQUENCE of AlgorithmIDs. decode turns on the flag for each recognized algorithm name, and
 * encode writes a fixed AlgorithmID for each flag that is on. getEncoded returns the bytes given
 * to the byte-array constructor, or else encodes once and keeps the result. The setters and clear
 * leave those kept bytes in place.
 */
package com.lordara.pkix.cmp.info;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * InfoTypeAndValue content indicating the allowed signing key pair types
 * (RSA, DSA, EC, KCDSA).
 *
 */
public final class SigningKeyPairTypes implements InfoTypeAndValueContent {
    public static final String OID = "1.3.6.1.5.5.7.4.2";
    private byte[] encodedBytes;
    private boolean hasRsa;
    private boolean hasDsa;
    private boolean hasEc;
    private boolean hasKcdsa;

    public SigningKeyPairTypes () {
    }

    public SigningKeyPairTypes(byte[] data) throws ASN1Exception {
        DERDecoder d = new DERDecoder(data);
        decode(d);
        this.encodedBytes = data.clone();
    }

    public final boolean DSA() {
        return hasDsa;
    }

    public final void setDSA(boolean on){
        this.hasDsa = on;
    }

    public final boolean EC() {
        return hasEc;
    }

    public final void setEC(boolean on){
        this.hasEc = on;
    }
    public final boolean KCDSA() {
        return hasKcdsa;
    }

    public final void setKCDSA(boolean on){
        this.hasKcdsa = on;
    }

    public final boolean RSA() {
        return hasRsa;
    }

    public final void setRSA(boolean on){
        this.hasRsa = on;
    }

    public final void clear(){
        this.hasRsa   = false;
        this.hasDsa   = false;
        this.hasEc    = false;
        this.hasKcdsa = false;
    }

    public final void decode(ASN1Decoder d) throws ASN1Exception
    {
        String t;
        t = null;
        int offSet = d.decodeSequence();
        // decode only sets flags to true, so flags set before the call are not cleared.
        while(!d.endOf(offSet)) {
            AlgorithmID id = new AlgorithmID();
            id.decode(d);
            t = id.getAlgName().toLowerCase();
            if (t.indexOf("rsa") >= 0) {   
                hasRsa = true;
            } else if (t.indexOf("kcdsa") >= 0) {
                hasKcdsa = true;
            } else if (t.indexOf("dsa") >= 0) {
                hasDsa = true;
            } else if (t.indexOf("ec") >= 0) {
                hasEc = true;
            }
        }
    }

    public final void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int offSet = enc.encodeSequence();
        // Output order is fixed as RSA, DSA, EC, KCDSA, whatever the decode order was; with no
        // flags set, the result is an empty SEQUENCE.
        if (hasRsa == true) {
            AlgorithmID.rsaEncryption.encode(enc);
        }
        if (hasDsa == true) {
            AlgorithmID.dsa.encode(enc);
        }
        if (hasEc == true) {
            AlgorithmID.ecPublicKey.encode(enc);
        }
        if (hasKcdsa == true) {
            AlgorithmID.kcdsa1.encode(enc);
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
