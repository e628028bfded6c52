/*
 * Converts certificates between text and X509Certificate objects, and loads them from a file path,
 * a URL, a string or raw DER bytes, each step handed to x509CertificateInfo and logged through one
 * shared logger. The file and URL loaders log any failure and return null, so callers must check
 * for null. The string and byte loaders log the failure and throw it wrapped by
 * ExceptionList.exceptionHandler, so callers see a LordaraException-type error instead.
 */
package com.lordara.inisafenet.iniplugin;

import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * 인증서 로딩 Util Class.
 * 
 *         인증서 관련 로딩 기능을 담당 하는 Logic.
 */
public class CertUtil {
    private static Logger logger = Logger.getLogger("com.lordara.inisafenet.iniplugin.CertUtil");

    public final static String certBeginString = "-----BEGIN CERTIFICATE-----";

    public final static String certEndString = "-----END CERTIFICATE-----";

    /**
     * Cert를 텍스트로 변환
     * 
     * @param userCert
     *            인증서
     */
    public static String X509CertificateToStr(X509Certificate userCert) throws IOException,
            CertificateEncodingException {
        return x509CertificateInfo.X509CertificateToStr(userCert);
    }

    /**
     * 파일로 부터 인증서 로딩
     * 
     * @param cacerts
     *            인증서 파일
     * @return X509Certificate 인증서
     */
    public static X509Certificate loadCertFromFile(String cacerts) throws IOException, FileNotFoundException {
        X509Certificate cacert = null;

        // Any Exception is caught here, not only the declared IOException or
        // FileNotFoundException, so those declared exceptions are not thrown from this body.
        try {
            logger.debug("cacerts: " + cacerts);
            cacert = x509CertificateInfo.loadCertificateFromFile(cacerts);
        } catch (Exception e2) {
            logger.error("인증서 로딩 실패: 읽어올 인증서를 확인하세요.");
            logger.error("cacerts: " + cacerts);
            LogUtil.writeStackTrace(logger, e2);
            // A missing or unreadable file yields null, not an exception.
            return null;
        }
        return cacert;
    }

    /**
     * URL로 부터 인증서 로딩
     * 
     * @param urlStr
     *            인증서 URL
     * @return X509Certificate 인증서
     */
    public static X509Certificate loadCertFromURL(String urlStr) throws MalformedURLException, IOException {
        X509Certificate cacert = null;
        try {
            logger.debug("urlStr: " + urlStr);
            cacert = x509CertificateInfo.loadCertFromURL(urlStr);
        } catch (Exception e2) {
            logger.error("urlStr: " + urlStr);
            LogUtil.writeStackTrace(logger, e2);
            // As with the file loader, a bad URL or a failed read ends here as null.
            return null;
        }
        return cacert;
    }

    /**
     * 문자열로부터 인증서 로딩
     * 
     * @param cert
     *            인증서 문자열
     * @return X509Certificate 인증서
     */
    public static X509Certificate loadCertificate(String cert) throws LordaraException {
        try {
            logger.debug("cert: " + cert);
            return x509CertificateInfo.loadCertificate(cert);
        } catch (Exception e2) {
            logger.error("cert: " + cert);
            LogUtil.writeStackTrace(logger, e2);
            // When e2 is not already an ExceptionList, a new one is built with this class name as
            // its message and e2 added to its list.
            throw ExceptionList.exceptionHandler(CertUtil.class, e2);
        }
    }

    /**
     * 인증서 로딩
     * 
     * @param rawCertDER
     *            인증서 바이트 배열
     * @return X509Certificate 인증서
     */
    public static X509Certificate loadCertificate(byte[] rawCertDER) throws LordaraException {
        try {
            logger.debug("rawCertDER: " + Hex.dumpHex(rawCertDER));
            return x509CertificateInfo.loadCertificate(rawCertDER);
        } catch (Exception e2) {
            // The input bytes are dumped again at error level, so they appear with the failure
            // even when only errors are logged.
            logger.error("rawCertDER: " + Hex.dumpHex(rawCertDER));
            LogUtil.writeStackTrace(logger, e2);
            throw ExceptionList.exceptionHandler(CertUtil.class, e2);
        }
    }

}
