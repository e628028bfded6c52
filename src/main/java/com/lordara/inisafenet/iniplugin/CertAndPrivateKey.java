package com.lordara.inisafenet.iniplugin;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 인증서 관련 Container 클래스
 * 
 *         인증서 및 key를 보관하기 위한 데이터 보관용 클래스
 */
public class CertAndPrivateKey {
    /**
     * 인증서
     */
    private X509Certificate userCert = null;

    /**
     * Private Key
     */
    private PrivateKey userPrivatekey = null;

    /**
     * Constructor
     */
    public CertAndPrivateKey() {
    }

    /**
     * Constructor
     * 
     * @param certificate
     *            user certificate
     * @param key
     *            user private key
     */
    public CertAndPrivateKey(X509Certificate certificate, PrivateKey key) {
        // Stores the references as given; the certificate and key are not checked against each
        // other.
        userCert = certificate;
        userPrivatekey = key;
    }

    /**
     * @return userCert
     */
    public X509Certificate getUserCert() {
        return userCert;
    }

    /**
     * @return userPrivatekey
     */
    public PrivateKey getUserPrivateKey() {
        return userPrivatekey;
    }

    /**
     * @param certificate
     *            userCert to set
     */
    public void setUserCert(X509Certificate certificate) {
        // Either part can be replaced on its own, so the pair may go out of step if only one
        // setter is called.
        userCert = certificate;
    }

    /**
     * @param key
     *            userPrivateKey to set
     */
    public void setUserPrivateKey(PrivateKey key) {
        userPrivatekey = key;
    }
}
