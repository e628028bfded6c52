package com.lordara.inisafenet.iniplugin;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.LogUtil;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Yes Sign Certificate Loading Class Yes sign 인증서 로딩 유틸리티 Class.
 */
public class YesSignCertUtil {
    /**
     * CERT 이름
     */
    final static String userCertFileName = "SignCert.der";

    /**
     * CERT KEY 이름
     */
    final static String userPrivFileName = "SignPri.Key";

    /**
     * 인증서 Base Directory
     */
    final static String baseDir = "yessign" + File.separatorChar;

    /**
     * 인증서 디렉토리
     */
    String certDir = null;

    static Logger logger = Logger.getLogger("com.lordara.inisafenet.iniplugin.YesSignCertUtil");

    /**
     * 인증서 디렉토리 명
     */
    public String dirname = null;

    /**
     * Constructor
     * 
     * @param homeDir
     *            홈디렉토리
     * @param certid
     *            인증서 ID
     */
    public YesSignCertUtil(String homeDir, String certid) {
        // certDir belongs to this instance only; with
        // homeDir "/h" it becomes "/h/yessign/" on a '/' separator system.
        certDir = homeDir + File.separatorChar + baseDir;
        logger.debug("certDir: " + certDir);
        // The certificate path is certDir + dirname + separator + file name, so dirname must not
        // end in a separator.
        dirname = certid;
    }

    /**
     * 인증서 파일명 생성
     * 
     * @param c
     *            인증서
     * @return 인증서파일명
     */
    public static String makeCertFileName(X509Certificate c) {
        // The whole subject DN string is used as the file name, unchanged.
        String fileName = c.getSubjectDN().toString();

        logger.debug("fileName: " + fileName);
        return fileName;
    }

    /**
     * user 인증서 로딩
     * 
     * @return user 인증서
     */
    public X509Certificate loadCertificate() throws Exception {
        X509Certificate userCert = null;

        try {
            // A missing or unreadable file returns null; other exceptions still go to the caller.
            userCert = x509CertificateInfo.loadCertificateFromFile(certDir + dirname + File.separatorChar + userCertFileName);
        } catch (java.io.FileNotFoundException fne) {
            logger.error("File Not Found: " + certDir + dirname + File.separatorChar + userCertFileName);
            LogUtil.writeStackTrace(logger, fne);
            return null;
        } catch (java.io.IOException ioe) {
            logger.error("인증서 로딩 실패: 인증서를 확인하세요");
            logger.error("인증서 경로: " + certDir + dirname + File.separatorChar + userCertFileName);
            LogUtil.writeStackTrace(logger, ioe);
            return null;
        }
        return userCert;
    }

    /**
     * YesSign User Private Key Loading
     * 
     * @param passwd
     *            password
     * @return Private Key
     */
    public PrivateKey loadUserPrivateKey(String passwd) throws Exception {
        PrivateKey priv = null;

        // Unlike loadCertificate, any failure here is passed straight to the caller and not turned
        // into null.
        priv = INIHandlerKeyPair.loadPrivateKey(certDir + dirname + File.separatorChar + userPrivFileName, passwd);
        return priv;
    }

}
