/*
 * Chooses the digest of a PKCS #1 v1.5 RSA signature at run time. The constructor turns the digest
 * name into that digest's object identifier before the shared RSA engine is built. The no-argument
 * form uses SHA1.
 */
package com.lordara.provider.crypto.rsa;

/**
 * RSA signature of PKCS #1 v1.5 over a digest named at construction, SHA1 when none is.
 */
public class RSAPKCS1v15Signature extends RSASignature {

    public RSAPKCS1v15Signature() {
        this("SHA1");
    }

    /**
     * @param digestName MD5, SHA1, SHA224, SHA256, SHA384 or SHA512
     * @throws IllegalArgumentException for another digest
     */
    public RSAPKCS1v15Signature(String digestName) {
        super(digestName, digestOid(digestName));
    }

    private static String digestOid(String name) {
        // Case and hyphens are ignored, so "sha-256" matches SHA256, yet the superclass still gets
        // the name exactly as passed. A null name throws NullPointerException here.
        String n = name.toUpperCase().replace("-", "");
        if (n.equals("MD5")) {
            return "1.2.840.113549.2.5";
        } else if (n.equals("SHA1")) {
            return "1.3.14.3.2.26";
        } else if (n.equals("SHA224")) {
            return "2.16.840.1.101.3.4.2.4";
        } else if (n.equals("SHA256")) {
            return "2.16.840.1.101.3.4.2.1";
        } else if (n.equals("SHA384")) {
            return "2.16.840.1.101.3.4.2.2";
        } else if (n.equals("SHA512")) {
            return "2.16.840.1.101.3.4.2.3";
        }
        throw new IllegalArgumentException("no PKCS #1 digest OID for " + name);
    }
}
