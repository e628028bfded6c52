/*
 * Writes test key material to files: a self-signed certificate in DER form and a private key as
 * password-encrypted PKCS#8. Each helper writes through TestCertificates.write and returns the
 * file's path. The two helpers are static and independent, and the class cannot be instantiated.
 */
package com.lordara;

import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.TestCertificates;

import java.io.File;
import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.PrivateKey;

import javax.crypto.spec.PBEParameterSpec;

/** Certificate and key files made at test time, in the forms the signing and channel classes read. */
public final class TestPki {
    private TestPki() {
    }

    /** A self-signed certificate of the key pair, as a DER file. */
    public static String certificateFile(File dir, String name, String dn, KeyPair kp) throws Exception {
        return TestCertificates.write(new File(dir, name), TestCertificates.ca(dn, kp).getEncoded()).getPath();
    }

    /** The private key as a password-encrypted PKCS#8 file (pbeWithSHA1AndSEED-CBC), as the NPKI keys. */
    public static String encryptedKey(File dir, String name, PrivateKey key, String password) throws Exception {
        // The provider is registered first, ahead of the AlgorithmParameters lookup and the
        // encryption that follow.
        LordaraProvider.addAsProvider();
        AlgorithmID alg = new AlgorithmID("1.2.410.200004.1.15");
        AlgorithmParameters params = AlgorithmParameters.getInstance("PBE");
        // The 8-byte salt and the 2048 iterations are fixed, so only the key and the password
        // differ from one call to the next.
        params.init(new PBEParameterSpec(new byte[] {9, 8, 7, 6, 5, 4, 3, 2}, 2048));
        // The encoded salt and count go into the algorithm identifier, so the written file carries
        // what a reader needs to derive the key from the password.
        alg.setParameter(params.getEncoded());
        EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(new PrivateKeyInfo(key.getEncoded()),
                new com.lordara.cryptox.spec.PBEKeySpec(password.toCharArray()), alg);
        return TestCertificates.write(new File(dir, name), info.getEncoded()).getPath();
    }
}
