/*
 * Represents an algorithm identifier as an object ID plus an optional ASN.1 parameter, read from
 * and written to a two-element SEQUENCE. The public constants are built with the three-argument
 * constructor, which records each implementation name in a shared table keyed by ObjectID while
 * the class initializes. getImplementationName later looks the instance's oid up in that table.
 * Instances built by decoding register nothing, so their lookup succeeds only when their ObjectID
 * matches a registered key under Hashtable's equals and hashCode.
 */
package com.lordara.license.crypto.asn1;

import com.lordara.license.crypto.CryptoException;

import java.io.IOException;
import java.util.Hashtable;

public class AlgorithmID implements ASN1Structure {

    /**
     * Static initializers run in textual order, so this table must be declared before the
     * constants for it to exist when their constructors put into it; moving it below them would
     * make those puts fail on a null table.
     */
    private static Hashtable implementations = new Hashtable();

    public static AlgorithmID dhKeyAgreement = new AlgorithmID("1.2.840.113549.1.3.1", "DH KeyAgreement", "DH");

    public static AlgorithmID rsaEncryption = new AlgorithmID("1.2.840.113549.1.1.1", "RSA Encryption", "RSA");
    public static AlgorithmID md2WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.2", "MD2withRSA Encryption", "MD2withRSA");
    public static AlgorithmID md5WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.4", "MD5WithRSA Encryption", "MD5withRSA");
    public static AlgorithmID sha1WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.5", "SHA1withRSA Encryption", "SHA1withRSA");
    /**
     * Different OID from sha1WithRSAEncryption but the same display and implementation names, so
     * both resolve to the same implementation.
     */
    public static AlgorithmID shaWithRSAEncryption = new AlgorithmID("1.3.14.3.2.29", "SHA1withRSA Encryption", "SHA1withRSA");
    public static AlgorithmID dsa = new AlgorithmID("1.3.14.3.2.12", "DSA", "DSA");

    public static AlgorithmID dsaWithSHA = new AlgorithmID("1.3.14.3.2.13","DSAwithSHA","DSA");
    public static AlgorithmID dsaWithSHA1 = new AlgorithmID("1.3.14.3.2.27","DSAwithSHA1","DSA");
    public static AlgorithmID kcdsa = new AlgorithmID("1.2.410.200004.1.1", "KCDSA", "KCDSA");
    public static AlgorithmID kcdsaWithHAS160 = new AlgorithmID("1.2.410.200004.1.8", "KCDSAwithHAS160", "KCDSAwithHAS160");
    public static AlgorithmID kcdsaWithSHA1 = new AlgorithmID("1.2.410.200004.1.9", "KCDSAwithSHA1", "KCDSAwithSHA1");


    public static AlgorithmID pbeWithMD2AndDES_CBC = new AlgorithmID("1.2.840.113549.1.5.1", "PBEwithMD2andDES-CBC", "PBEWithMD2AndDES");
    public static AlgorithmID pbeWithMD5AndDES_CBC = new AlgorithmID("1.2.840.113549.1.5.3", "PBEwithMD5andDES-CBC", "PBEWithMD5AndDES");
    public static AlgorithmID pbeWithHAS160AndSEED_CBC = new AlgorithmID("1.2.410.200004.13.1.5", "PBEwithHAS160andSEED-CBC", "PBEWithHAS160AndSEED");
    public static AlgorithmID pbeWithSHA1AndSEED_CBC = new AlgorithmID("1.2.410.200004.1.15", "PBEwithSHA1andSEED-CBC", "PBEWithSHA1AndSEED");
    /**
     * Uses the same OID string as pbeWithSHA1AndSEED_CBC; if the two ObjectIDs compare equal, this
     * later put replaces that constant's implementation name in the table.
     */
    public static AlgorithmID pbeWithSHAAndSEED_CBC = new AlgorithmID("1.2.410.200004.1.15", "PBEwithSHAandSEED-CBC", "PBEWithSHAAndSEED");
    public static AlgorithmID pbeWithSHA1AndSEED_CBC_SG = new AlgorithmID("1.2.410.200004.1.15.1", "PBEwithSHA1andSEED-CBC-SG", "PBEWithSHA1AndSEEDX");
    public static AlgorithmID pbeWithSHAAnd3_KeyTripleDES_CBC = new AlgorithmID("1.2.840.113549.1.12.1.3", "PBEwithSHAand3KeyTripleDES-CBC", "PBEWithSHAAnd3DES");
    public static AlgorithmID pbeWithSHAAnd40BitRC2_CBC = new AlgorithmID("1.2.840.113549.1.12.1.6", "PBEwithSHAand40BitRC2-CBC", "PBEWithSHAAnd40BitRC2");


    // RSA, ElGamal
    public static AlgorithmID rsa = new AlgorithmID("2.5.8.1.1", "RSA", "RSA");
    public static AlgorithmID elgamal = new AlgorithmID("1.3.14.7.2.1.1", "ElGamal", "ElGamal");
    public static AlgorithmID elgamalWithSHA1 = new AlgorithmID("1.3.14.7.2.1.3", "ElGamalWithSHA1",
            "SHA1withElGamal");

    // Symmetric Algorithm
    public static AlgorithmID rc2_CBC = new AlgorithmID("1.2.840.113549.3.2", "RC2-CBC", "RC2/CBC/PKCS5Padding");
    public static AlgorithmID rc4 = new AlgorithmID("1.2.840.113549.3.4", "RC4", "RC4/ECB/PKCS5Padding");
    public static AlgorithmID des_EDE3_CBC = new AlgorithmID("1.2.840.113549.3.7", "DES-EDE3-CBC",
            "DESede/CBC/PKCS5Padding");
    public static AlgorithmID des_CBC = new AlgorithmID("1.3.14.3.2.7", "DES-CBC", "DES/CBC/PKCS5Padding");
    public static AlgorithmID cast5_CBC = new AlgorithmID("1.2.840.113533.7.66.10", "CAST5-CBC","CAST5/CBC/PKCS5Padding");
    public static AlgorithmID seed_CBC = new AlgorithmID("1.2.410.200004.1.4", "SEED-CBC", "SEED/CBC/PKCS5Padding");

    // Hash Algorithm
    public static AlgorithmID has160 = new AlgorithmID("1.2.410.200004.1.2", "HAS160", "HAS160");
    public static AlgorithmID md2 = new AlgorithmID("1.2.840.113549.2.2", "MD2", "MD2");
    /**
     * A null implementation name skips registration, so getImplementationName on md4 throws
     * CryptoException.
     */
    public static AlgorithmID md4 = new AlgorithmID("1.2.840.113549.2.4", "MD4", null);
    public static AlgorithmID md5 = new AlgorithmID("1.2.840.113549.2.5", "MD5", "MD5");
    public static AlgorithmID sha = new AlgorithmID("1.3.14.3.2.26", "SHA", "SHA");
    /**
     * An alias to the same instance, so nothing is registered a second time.
     */
    public static AlgorithmID sha1 = sha;

    private ASN1 parameter;

    private ObjectID oid;

    public AlgorithmID() {
        parameter = null;
        oid = null;
    }

    public AlgorithmID(ASN1 seq) throws ASN1Exception {
        decode(seq);
    }

    /**
     * Reads the outer SEQUENCE as a sub-stream, takes the OID first and then decodes one ASN.1
     * value as the parameter; a decoding failure surfaces as an IOException without the original
     * cause.
     */
    public AlgorithmID(DERInputStream in) throws IOException {
        DERInputStream subStream = in.readSequence();

        oid = subStream.readOid();
        try {
            parameter = new DERCoder().decode(subStream);
        } catch (ASN1Exception e) {
            throw new IOException("알고리즘 매개변수 복호화 오류!");
        }
    }

    public AlgorithmID(ObjectID oid, ASN1 parameter) {
        this.oid = oid;
        this.parameter = parameter;
    }

    public AlgorithmID(String oid, String name, String implementationName) {
        this.oid = new ObjectID(oid, name);
        if (implementationName != null) {
            implementations.put(this.oid, implementationName);
        }
        parameter = null;
    }

    /**
     * Shallow copy that shares the ObjectID and parameter objects; calling setParameter on either
     * copy afterwards does not affect the other.
     */
    public Object clone() {
        AlgorithmID algID = new AlgorithmID();

        algID.parameter = parameter;
        algID.oid = oid;

        return algID;
    }

    /**
     * Expects the OID at index 0 and the parameter at index 1; any failure, including a cast
     * failure when index 0 is not an ObjectID, is reported as one ASN1Exception.
     */
    public void decode(ASN1 seq) throws ASN1Exception {
        try {
            oid = (ObjectID) seq.getComponentAt(0);
            parameter = seq.getComponentAt(1);
        } catch (Exception e) {
            throw new ASN1Exception("ASN.1 AlgorithmID 타입이 없습니다.");
        }
    }

    /**
     * Compares only the OIDs, so two identifiers with different parameters are equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AlgorithmID)) {
            return false;
        }
        return oid.equals(((AlgorithmID) obj).oid);
    }

    public ObjectID getAlgorithm() {
        return oid;
    }

    /**
     * Looks the OID up in the table filled by the constants; an unregistered OID throws
     * CryptoException rather than returning null.
     */
    public String getImplementationName() throws CryptoException {
        String impName = (String) implementations.get(oid);
        if(impName == null) {
            throw new CryptoException(getName() + "이 구현되어 있지 않습니다.");
        }
        return impName;
    }

    public String getName() {
        return oid.getName();
    }

    public String getOID() {
        return oid.getID();
    }
    
    public ASN1 getParameter() {
        return parameter;
    }

    public void setParameter(ASN1 parameter) {
        this.parameter = parameter;
    }

    public ASN1 toASN1() {
        SEQUENCE seq = new SEQUENCE();
        seq.addComponent(oid);
        // A null parameter is replaced with NULL and stored back in the field, so after encoding
        // getParameter no longer returns null.
        if (parameter == null) {
        	parameter = new NULL();
        }
        seq.addComponent(parameter);

        return seq;
    }

    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append(oid.getName());
        // Only a parameter that is present and not of Null type adds the suffix, so an identifier
        // once encoded by toASN1 still prints without it.
        if (parameter != null && !parameter.instanceOf(ASN1Type.Null)) {
            out.append("(매개변수 포함)");
        }

        return out.toString();
    }
}
