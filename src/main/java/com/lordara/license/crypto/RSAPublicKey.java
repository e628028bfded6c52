/*
 * An RSA public key made of a modulus and a public exponent. It is built either from the two
 * numbers or, through the X509PublicKeyInfo parent, from an encoded key. decode reads the two
 * integers from the inner key bytes and encode writes them back as a DER SEQUENCE. crypt raises a
 * value to the public exponent modulo n.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.AlgorithmID;
import com.lordara.license.crypto.asn1.DERCoder;
import com.lordara.license.crypto.asn1.INTEGER;
import com.lordara.license.crypto.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * X.509 SubjectPublicKeyInfo 형식의 RSA 공개키.
 * <pre>
 * RSAPublicKey ::= SEQUENCE { modulus INTEGER, publicExponent INTEGER }
 * </pre>
 */
public class RSAPublicKey extends X509PublicKeyInfo implements Key {

    private BigInteger modulus;
    private BigInteger publicExponent;

    public RSAPublicKey(BigInteger modulus, BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        // The algorithm is set first so that it is already in place when createPublicKeyInfo runs.
        this.publicKeyAlgorithm = AlgorithmID.rsaEncryption;
        createPublicKeyInfo();
    }

    public RSAPublicKey(ASN1 keyInfo) throws CryptoException {
        super(keyInfo);
    }

    public RSAPublicKey(byte[] keyInfo) throws CryptoException {
        super(keyInfo);
    }

    protected void decode(byte[] publicKeyBytes) throws CryptoException {
        try {
            ASN1Info info = new ASN1Info(publicKeyBytes);
            // Only the first two components are read and any further ones are ignored. Anything
            // that throws here, such as a component of the wrong type, is reported as a
            // CryptoException.
            modulus = (BigInteger) info.getComponentAt(0).getValue();
            publicExponent = (BigInteger) info.getComponentAt(1).getValue();
        } catch (Exception e) {
            throw new CryptoException("RSA 공개키가 아닙니다: " + e.toString());
        }
    }

    protected byte[] encode() {
        SEQUENCE seq = new SEQUENCE();
        seq.addComponent(new INTEGER(modulus));
        seq.addComponent(new INTEGER(publicExponent));
        return new DERCoder().encode(seq);
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    /** 공개키 연산 v^e mod n */
    BigInteger crypt(BigInteger v) {
        return v.modPow(publicExponent, modulus);
    }
}
