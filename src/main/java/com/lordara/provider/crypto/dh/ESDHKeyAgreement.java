/*
 * Extends plain Diffie-Hellman agreement with a key derivation step. Parameters from an
 * ESDHParameter are captured at init time and then shape each later secret. The raw shared secret
 * from the parent class is hashed with SHA-1 together with a DER-encoded OtherInfo, once per
 * counter value starting at 1. The digests are concatenated and cut to the configured key length.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.OIDDictionary;
import com.lordara.provider.crypto.spec.ESDHParameter;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class ESDHKeyAgreement extends DHKeyAgreement {
    private String algorithmName;
    /**
     * Output length in bytes, 24 unless an init supplies another value.
     */
    private int keyLength = 24;
    private byte[] userKeyingMaterial;

    public ESDHKeyAgreement() {
    }

    protected byte[] engineGenerateSecret() throws IllegalStateException {
        // Raw shared secret from the parent class, used as the same hash prefix in every round.
        byte[] sgernum = super.engineGenerateSecret();

        // The algorithm name from init must map to an OID, because the OID is written into every
        // KeySpecificInfo.
        String algOID = OIDDictionary.getOIDbyName(algorithmName);
        if (algOID == null) {
            throw new IllegalStateException("a OID of this algorithm is not founded");
        }
        int hashSize = 20;

        // Each round yields one 20-byte digest, and the count rounds up. For keyLength 24 it is
        // (24+19)/20+1 = 3, so two rounds run. For keyLength 40 it is 3, so two rounds run.
        int totalCount = (keyLength + hashSize - 1) / hashSize + 1;
        // The buffer holds whole digests and can be longer than keyLength. For 24 it is 40 bytes,
        // and for 40 it is 40 bytes. The result is cut to keyLength bytes at the end.
        byte secret[] = new byte[(totalCount - 1) * hashSize];

        for (int i = 1; i < totalCount; i++) {
            KeySpecificInfo keySpecificInfo = new KeySpecificInfo();
            BigInteger counter = new BigInteger(Integer.toString(i));
            keySpecificInfo.setAlgorithm(algOID);
            keySpecificInfo.setCounter(counter);

            OtherInfo otherInfo = new OtherInfo();
            otherInfo.setKeyInfo(keySpecificInfo);
            // Without UKM the optional partyAInfo field is left out of the encoding.
            if (userKeyingMaterial != null) otherInfo.setPartyAInfo(userKeyingMaterial);

            // Carries the key length in bits: a keyLength of 24 is shifted to 192, which is stored
            // as 00 00 00 C0.
            BigInteger bigKeyLength = new BigInteger(Integer.toString(keyLength << 3));
            otherInfo.setSuppPubInfo(bigKeyLength);

            byte[] tempKey = null;
            try {
                byte[] herAsn1Encoded = otherInfo.getEncoded();
                MessageDigest md = MessageDigest.getInstance("SHA1", "Lordara");
                md.update(sgernum);
                md.update(herAsn1Encoded);
                tempKey = md.digest();
            } catch (Exception e) {
                // If the digest step throws, the trace is printed and tempKey stays null, so the
                // copy below throws NullPointerException.
                e.printStackTrace();
            }
            System.arraycopy(tempKey, 0, secret, (i - 1) * hashSize, hashSize);
        }

        byte[] result = new byte[keyLength];
        System.arraycopy(secret, 0, result, 0, keyLength);
        return result;
    }

    protected void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        // A null params also fails this test, because instanceof is false for null.
        if (params instanceof ESDHParameter == false) {
            throw new InvalidAlgorithmParameterException("params is not ESDHParameter");
        }

        if (params != null) {
            ESDHParameter esdhParameter = (ESDHParameter) params;
            algorithmName = esdhParameter.getAlgorithm();
            keyLength = esdhParameter.getKeyLength();
            // UKM is only replaced when the new parameter has one, so a UKM from an earlier init
            // stays in place otherwise.
            if (esdhParameter.getUKM() != null) {
                userKeyingMaterial = esdhParameter.getUKM();
            }
        }

        super.engineInit(key, random);
    }


}
