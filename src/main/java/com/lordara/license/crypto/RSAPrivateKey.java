/*
 * Holds the nine RSA private key integers decoded from the bytes given to decode, and encode
 * writes them back as a DER SEQUENCE of INTEGERs. Only the modulus and the private exponent are
 * used, by crypt, which raises a value to the private exponent modulo n.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.DERCoder;
import com.lordara.license.crypto.asn1.INTEGER;
import com.lordara.license.crypto.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * PKCS#8 PrivateKeyInfo 형식의 RSA 개인키.
 * <pre>
 * RSAPrivateKey ::= SEQUENCE { version, modulus, publicExponent, privateExponent,
 *                              prime1, prime2, exponent1, exponent2, coefficient }
 * </pre>
 */
public class RSAPrivateKey extends PKCS8PrivateKeyInfo implements Key {

    /**
     * Indexes follow the structure above: 1 is the modulus and 3 is the private exponent.
     */
    private BigInteger[] fields;

    /** @param encoded DER로 부호화된 PKCS#8 PrivateKeyInfo */
    public RSAPrivateKey(byte[] encoded) throws CryptoException {
        super(encoded);
    }

    protected void decode(byte[] encoded) throws CryptoException {
        try {
            ASN1Info info = new ASN1Info(encoded);
            // Fewer than nine components are rejected before any cast; extra components are
            // ignored.
            if (info.countComponents() < 9) {
                throw new CryptoException("RSA 개인키의 구성요소가 부족합니다.");
            }
            fields = new BigInteger[9];
            for (int i = 0; i < 9; i++) {
                fields[i] = (BigInteger) info.getComponentAt(i).getValue();
            }
        } catch (CryptoException e) {
            // Rethrown as is, so its message is not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new CryptoException("RSA 개인키가 아닙니다: " + e.toString());
        }
    }

    protected byte[] encode() {
        SEQUENCE seq = new SEQUENCE();
        for (int i = 0; i < fields.length; i++) {
            seq.addComponent(new INTEGER(fields[i]));
        }
        return new DERCoder().encode(seq);
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public BigInteger getModulus() {
        return fields[1];
    }

    /** 개인키 연산 v^d mod n */
    BigInteger crypt(BigInteger v) {
        return v.modPow(fields[3], fields[1]);
    }
}
