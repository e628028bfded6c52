/*
 * Parses a license X.509 certificate, pulls the address strings out of its subject alternative
 * name extension, and passes when any of them is an address of this host. A class initializer
 * registers the crypto provider once. When both core mode flags are set, it also switches the
 * provider's mode, printing a notice if that method is missing at run time.
 */
package com.lordara.license.v10;

import com.lordara.core.INISAFECore;
import com.lordara.license.LicenseException;
import com.lordara.license.LocalSystem;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.X509CertificateFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * License를 확인한다.
 */
public class LicenseChecker {
    static {
        LordaraProvider.addAsProvider();
        if (INISAFECore.changeMode && INISAFECore.cryptoMode) {
            // inicrypto 4.0.0 컴파일 안된 환경이라도 안전하게 처리됨.
            try {
                LordaraProvider.changeMode();
                INISAFECore.cryptoMode = false;
            }
            catch (NoSuchMethodError e) {
                System.out.println("");
                System.out.println("[확인 사항]");
                System.out.println("INICrypto v4.0.0 이상을 적용하셔야 합니다.");
                System.out.println("INICrypto 버전이 4.0.0 이상인 경우에는, JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
                System.out.println("");
            }

        }
    }
    public LicenseChecker() {

    }

    /**
     * 라이센스에 등록된 IP 중 현재 시스템의 주소가 있는지 확인한다.
     * 
     * @param cert 라이센스 인증서
     * @return 현재 시스템의 주소가 라이센스에 있으면 true
     */
    public boolean checkSystemLicense(X509Certificate cert) throws SocketException, IOException, LicenseException {
        // license에 등록된 ip 정보를 SubjectAltName에서 가져온다.
        Vector v = getSubjectAltNames(cert);
        // license ip 목록 중 하나라도 현재 host의 ip주소와 같으면 성공이다.
        for (int i = 0; i < v.size(); i++) {
            // The first address that matches the local host returns true; an empty list returns
            // false.
            String licenseIP = (String) v.get(i);

            // 현재 ip 가 라이센스 목록에 있는지 검사한다.
            if (LocalSystem.isLocalHostAddress(licenseIP)) {
                return true;
            }
        }

        return false;
    }


    public boolean checkSystemLicenseB64(String cert_b64) throws SocketException, IOException, LicenseException {

        X509CertificateFactory x509factory = new X509CertificateFactory();
        X509Certificate cert = null;
        try {
            // The certificate text's bytes, in the platform default charset, reach the factory as
            // a stream.
            cert = (X509Certificate) x509factory.engineGenerateCertificate(new ByteArrayInputStream(cert_b64.getBytes()));

        }
        catch (CertificateException e) {
            e.printStackTrace();
        }
        return checkSystemLicense(cert);
    }


    /**
     * SubjectAltName 확장에서 0x86 태그 값들을 문자열 목록으로 읽는다.
     * 
     * @param c 라이센스 인증서
     * @return 라이센스에 등록된 IP 목록
     */
    protected Vector getSubjectAltNames(X509Certificate c) throws IOException, LicenseException {
        // getExtensionValue returns the extension's encoded bytes, or null when the certificate
        // lacks that extension. A null result is reported as an invalid license file.
        byte[] b = c.getExtensionValue("2.5.29.17");

        if (b == null) {
            throw new LicenseException(LicenseException.INVALID_LICENSEFILE, "License 파일에 IP가 정의되어 있지 않습니다. License 파일을 확인해주세요");
        }
        ByteArrayInputStream bi = new ByteArrayInputStream(b);
        int n;
        Vector list = new Vector(); // list of IP.
        ByteArrayOutputStream o = null;

        // Each E_TAG_TOKEN byte closes the current entry and starts a new one after skipping the
        // length byte that follows; bytes before the first token are dropped. For example, 86 03
        // '1' '2' '3' 86 01 'x' gives "123" and "x".
        while ((n = bi.read()) != -1) {
            if ((byte) n == E_TAG_TOKEN) { // 태그 다음 1바이트는 길이, 그 뒤가 IP 문자열
                n = bi.read(); // 길이 스킵

                if (o != null) {
                    list.add(new String(o.toByteArray()));
                }

                o = new ByteArrayOutputStream();
            }
            else {
                if (o != null) {
                    o.write(n);
                }
            }

        }

        // The last entry has no token after it, so it is added here; an empty final entry is left
        // out.
        if (o != null && o.size() > 0) {
            list.add(new String(o.toByteArray()));
        }

        return list;
    }
    private static final byte E_TAG_TOKEN = (byte) 0x86;

}
