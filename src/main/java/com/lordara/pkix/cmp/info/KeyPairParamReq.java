/*
 * Holds one algorithm OID as the content value, carried as a DER OBJECT IDENTIFIER, and the static
 * OIDs are ready-made arguments for the OID constructor. The OID constructor keeps the caller's
 * object as it is, while the byte-array constructor decodes an OID from the data. getEncoded
 * re-encodes the held OID on each call and returns null if encoding throws.
 */
package com.lordara.pkix.cmp.info;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

/**
 * InfoTypeAndValue content requesting key pair parameters for an algorithm OID.
 *
 */
public final class KeyPairParamReq implements InfoTypeAndValueContent {
        public static final String OID = "1.3.6.1.5.5.7.4.10";
        private ASN1OID oid;

        public static final ASN1OID rsa   = new ASN1OID("1.2.840.113549.1.1.1");
        public static final ASN1OID dsa   = new ASN1OID("1.2.840.10040.4.1");
        public static final ASN1OID dh    = new ASN1OID("1.2.840.10046.2.1");
        public static final ASN1OID ec    = new ASN1OID("1.2.840.10045.2.1");
    public static final ASN1OID kcdsa = new ASN1OID("1.2.410.200004.1.21");

        public KeyPairParamReq(ASN1OID alg){
            this.oid = alg;
        }

        public KeyPairParamReq(byte[] oid) throws ASN1Exception{
            DERDecoder d = new DERDecoder(oid);
            this.oid = d.decodeObjectIdentifier();
        }

        public final String getAlgName() {
            // The name and the dotted value are both read from the held ASN1OID on each call;
            // nothing is cached here.
            return this.oid.getName();
        }

        public final String getAlgOID() {
            return this.oid.get();
        }

        public final String getOID() {
            return OID;
        }

        public final byte[] getEncoded() {
            try {
                DEREncoder enc = new DEREncoder();
                enc.encodeObjectIdentifier(oid);
                return enc.toByteArray();
            } catch (ASN1Exception e) { }
            return null;
        }

}
