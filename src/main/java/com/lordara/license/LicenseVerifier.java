package com.lordara.license;

import java.io.OutputStream;

/**
 * 라이센스 정책이 지켜지고 있는지 확인한다.
 */
public interface LicenseVerifier {

    /** 라이센스 정책을 위반하면 LicenseException 을 발생시킨다. */
    void doVerify() throws LicenseException;

    /** 경고 메세지를 출력할 스트림을 지정한다. */
    void setOut(OutputStream out);
}
