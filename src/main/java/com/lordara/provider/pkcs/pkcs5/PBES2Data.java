/*
 * Decodes PBES2 parameters in one pass inside the constructor. It keeps the PBKDF2 salt, the
 * iteration count, the optional key length and the AlgorithmIdentifier of the encryption scheme. A
 * key derivation function other than PBKDF2, or a PRF other than hmacWithSHA1, makes the
 * constructor throw.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * The parameters of PBES2 (RFC 8018 A.4), read from their DER form:
 * <pre>
 * PBES2-params ::= SEQUENCE { keyDerivationFunc AlgorithmIdentifier {PBKDF2},
 *                             encryptionScheme AlgorithmIdentifier }
 * PBKDF2-params ::= SEQUENCE { salt OCTET STRING, iterationCount INTEGER,
 *                              keyLength INTEGER OPTIONAL, prf AlgorithmIdentifier DEFAULT }
 * </pre>
 */
public class PBES2Data {
    private static final String PBKDF2_OID = "1.2.840.113549.1.5.12";
    private static final String HMAC_SHA1_OID = "1.2.840.113549.2.7";

    private byte[] salt;
    private int iterationCount;
    /**
     * -1 marks the optional keyLength as absent, so it cannot be mistaken for a decoded length.
     */
    private int keyLength = -1;
    private AlgorithmID encryptionScheme;

    /**
     * @throws ASN1Exception when the bytes are not PBES2 parameters with PBKDF2
     */
    public PBES2Data(byte[] encoded) throws ASN1Exception {
        DERDecoder dec = new DERDecoder(encoded);
        // Each decodeSequence gives a marker that endOf later takes to tell whether that SEQUENCE
        // is done; outer, kdf, params and prf nest in that order.
        int outer = dec.decodeSequence();
        int kdf = dec.decodeSequence();
        String oid = dec.decodeObjectIdentifier().get();
        if (!PBKDF2_OID.equals(oid)) {
            throw new ASN1Exception("PBES2 key derivation function is not PBKDF2: " + oid);
        }
        int params = dec.decodeSequence();
        salt = dec.decodeOctetString();
        iterationCount = dec.decodeIntegerAsInt();
        // endOf leaves params once it answers true, so it is asked only until then
        boolean end = dec.endOf(params);
        // An INTEGER after iterationCount is taken as keyLength; any other element is read as the
        // prf AlgorithmIdentifier.
        if (!end && dec.peekNextTag() == ASN1Tag.INTEGER) {
            keyLength = dec.decodeIntegerAsInt();
            end = dec.endOf(params);
        }
        if (!end) {
            int prf = dec.decodeSequence();
            String prfOid = dec.decodeObjectIdentifier().get();
            if (!HMAC_SHA1_OID.equals(prfOid)) {
                // prf: only its default, hmacWithSHA1, is computed
                throw new ASN1Exception("PBKDF2 PRF is not hmacWithSHA1: " + prfOid);
            }
            // Skips the PRF parameters and then any further elements of params, so the decoder
            // ends up at the end of both.
            while (!dec.endOf(prf)) {
                dec.skipNextTag();
            }
            while (!dec.endOf(params)) {
                dec.skipNextTag();
            }
        }
        // The result is ignored; the call closes the PBKDF2 AlgorithmIdentifier so that the next
        // read is encryptionScheme.
        dec.endOf(kdf);
        encryptionScheme = new AlgorithmID();
        // Kept whole, with its OID and parameters, for the caller to choose and set up the cipher.
        encryptionScheme.decode(dec);
        dec.endOf(outer);
    }

    public byte[] getSalt() {
        // Returned by reference, not copied.
        return salt;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    /** @return the key length in bytes, or -1 when the parameters give none */
    public int getKeyLength() {
        return keyLength;
    }

    public AlgorithmID getEncryptionScheme() {
        return encryptionScheme;
    }
}
