package com.lordara.inisafenet.iniplugin;

import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;

import java.io.FileInputStream;
import java.security.cert.X509Certificate;

/**
 * 암호화 유틸리티 Class.
 * 
 *         간단한 유틸성 함수 모음 Class.
 */
public class CryptoUtil {
    private static Logger logger = Logger.getLogger("com.lordara.inisafenet.inuplugin.CryptoUtil");

    /**
     * 로컬Cert 로딩
     * 
     * @param localCertFile
     *            로컬 인증서 파일
     * @return String 로딩한 인증서
     */
    public static String loadLocalCert(String localCertFile) throws Exception {
        byte[] content = null;
        FileInputStream in = null;

        logger.debug("localCertFile: " + localCertFile);
        try {
            in = new FileInputStream(localCertFile);
            // available() is taken as the file size, and one read() fills the buffer, so a short
            // read leaves trailing zero bytes.
            int inByteSize = in.available();

            if (inByteSize > Integer.MAX_VALUE) {
                throw new Exception("파일의 크기가 최대 사이즈를 초과했습니다." + "input length=" + in.available() + ", IntegerMax length="
                        + Integer.MAX_VALUE);
            }
            content = new byte[inByteSize];
            // Read in the content to the buffer
            int len = in.read(content);
            // An empty file gives a zero-length buffer, read returns 0, and this check does not
            // fire.
            if (len < 0) {
                throw new Exception("file content not exist. ");
            }
        } catch (Exception e) {
            // errors are printed and then passed on to the caller
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }

        // If the stream could not be opened, the exception has already been passed on above, so
        // content is not null here.
        return new String(content);
    }

    /**
     * SSL 인증서 Subject 검증 로직
     * 
     * @param cert
     * @param hostname
     */
    public static boolean verifyServerCert(X509Certificate cert, String hostname) throws Exception {
        // Passes the certificate and host name straight through; the result and any exception come
        // from x509CertificateInfo.
        return x509CertificateInfo.verifyServerCert(cert, hostname);
    }

}
