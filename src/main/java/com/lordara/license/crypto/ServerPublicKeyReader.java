/*
 * Reads an X.509 certificate from a stream, picks the subjectPublicKeyInfo by position out of its
 * to-be-signed part, and turns it into an RSAPublicKey. Once the stream is non-null it is closed
 * in every case, and every failure surfaces as a CryptoException.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.ConSpec;

import java.io.InputStream;

/**
 * 라이센스 서명 인증서(X.509, DER 또는 PEM)에서 RSA 공개키를 읽는다.
 */
final class ServerPublicKeyReader {
    private final RSAPublicKey publicKey;

    ServerPublicKeyReader(InputStream certificate) throws CryptoException {
        if (certificate == null) {
            throw new CryptoException("라이센스 서명 인증서가 없습니다.");
        }
        try {
            try {
                ASN1Info cert = new ASN1Info(certificate);
                ASN1 tbs = cert.getComponentAt(0);
                // version [0] 이 있으면 subjectPublicKeyInfo 는 7번째, 없으면 6번째 구성요소
                int index = (tbs.getComponentAt(0) instanceof ConSpec) ? 6 : 5;
                publicKey = new RSAPublicKey(tbs.getComponentAt(index));
            } finally {
                certificate.close();
            }
        } catch (CryptoException e) {
            // A CryptoException from RSAPublicKey keeps its own message; anything else is wrapped
            // once below.
            throw e;
        } catch (Exception e) {
            throw new CryptoException("라이센스 서명 인증서를 읽을 수 없습니다: " + e.toString());
        }
    }

    RSAPublicKey getPublicKey() {
        return publicKey;
    }
}
