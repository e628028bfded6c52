/*
 * Checks that the running host is one the license certificate was issued for. It passes the Base64
 * certificate text to LicenseChecker and turns a negative answer or an I/O failure into a
 * LicenseException. A class initializer flags Linux hosts on Java 1.3 or earlier. For those hosts,
 * a failed check also prints a hosts-file hint to the output stream, which defaults to System.out.
 */
package com.lordara.license.v10;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseVerifier;
import com.lordara.license.LocalSystem;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.SocketException;

/**
 * 라이센스 발행 대상 서버인지 확인.
 * 
 */
final class HostLicenseVerifier implements com.lordara.license.LicenseVerifier {
    private PrintStream out = null;
    private String certificateBase64 = null;
    private static boolean isLinuxLegacyJdk = false;
    static {

        String osname = System.getProperty("os.name").toLowerCase();
        //Linux 환경의 JDK1.4 이하의 시스템은 /etc/hosts 의 파일을 변경해야 한다.
        if (osname != null && osname.indexOf("linux") != -1) {
            if (LocalSystem.getJavaVersion() <= 1.3) {
                isLinuxLegacyJdk = true;
            }
        }
    }


    public HostLicenseVerifier(String certificateBase64) {
        this.certificateBase64 = certificateBase64;
        this.setOut(System.out);
    }

    public final void doVerify() throws LicenseException {
        LicenseChecker mgr = new LicenseChecker();
        try {
            if (!mgr.checkSystemLicenseB64(certificateBase64)) {


                if( isLinuxLegacyJdk) {
                    out.println("Linux OS 환경의 JDK1.4 이하의 시스템에서는 /etc/hosts 의 파일을 변경(실아이피:시스템도메인명)해야 합니다.");
                }


                // NOT_GRATED_HOST 에러를 발생시킨다.
                throw new LicenseException(LicenseException.NOT_GRATED_HOST);
            }
        }

        catch (SocketException e) {
            // SocketException is caught before IOException because it is a subclass. Both end up
            // as UNKNOWN_ERROR, with the cause text in the message.
            throw new LicenseException(LicenseException.UNKNOWN_ERROR, "네트워크 어드레스 획득 오류 : " + e.toString());
        }
        catch (IOException e) {
            throw new LicenseException(LicenseException.UNKNOWN_ERROR, "IO 오류 : " + e.toString());
        }
    }

    public final void setOut(OutputStream out) {
        // A PrintStream is used as it is; any other stream is wrapped so that println is
        // available.
        if (out instanceof java.io.PrintStream) {
            this.out = (PrintStream) out;
        }
        else {
            this.out = new PrintStream(out);
        }
    }
}
