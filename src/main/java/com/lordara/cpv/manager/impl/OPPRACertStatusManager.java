/*
 * Queries certificate revocation status over a plain socket protocol and turns the reply into a
 * valid or invalid answer for the CertStatusManagerSpi framework. Each constructor fills the
 * OPPRACertStatusManagerParameters through loadConfiguration, which reads numbered OPPRA.n entries
 * into parallel arrays of version, address, port, issuer filter, subject filter and advanced flag.
 * engineIsUsable checks whether the set certificate's issuer matches one of those filters.
 * engineIsValid picks the first entry that matches, builds a version 4 or version 5 request
 * string, writes it, and reads until the server closes the stream. It then hands the bytes to the
 * matching isValidFromResponse method. The static policyCode is shared by every instance, and the
 * request builders fill it in on first use, so a derived value persists across calls and
 * certificates.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.core.INISAFECore;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.SocketManager;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.PolicyInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * OPPRA 서버에 소켓으로 접속하여 인증서 상태를 조회하는 관리자 구현 class 이다.
 */
public class OPPRACertStatusManager extends CertStatusManagerSpi {
    /**
     * OPPRA 구성 정보
     */
    private Properties properties = null;
    /**
     * 인증서 정책 코드
     */
    private static String policyCode;
    /**
     * OPPRA 상태조회 관리자의 구성 설정값 객체
     */
    private OPPRACertStatusManagerParameters managerParameters;

    /**
     * 주어진 파라매터를 이용하여 OPPRAMgr 를 생성한다.
     *
     * @param params     상태조회 관리자의 구성 설정값 정보를 가진 객체
     * @exception java.security.InvalidAlgorithmParameterException     파라매터가 null 이거나  {@link OPPRACertStatusManagerParameters} 가 아닐 경우.
     */
    public OPPRACertStatusManager(CertStatusManagerParameters params)
            throws InvalidAlgorithmParameterException {
        super(params);
        // A null params also fails the instanceof test, so null is rejected with the same
        // exception as a parameter object of the wrong type.
        if (!(params instanceof OPPRACertStatusManagerParameters)) {
            throw new InvalidAlgorithmParameterException(
                    "Parameters must be OPPRACertStatusManagerParameters.");
        }
        this.managerParameters = (OPPRACertStatusManagerParameters) params;
        // properties is still null at this point, so loadConfiguration reads the file named by
        // managerParameters.propertiesPath.
        loadConfiguration();
    }

    /**
     * 주어진 파라매터를 이용하여 OPPRAMgr 를 생성한다.
     *
     * @param params     상태조회 관리자의 구성 설정값 정보를 가진 객체
     * @param policyCode 인증서 정책 코드
     * @exception java.security.InvalidAlgorithmParameterException     파라매터가 null 이거나  {@link OPPRACertStatusManagerParameters} 가 아닐 경우.
     */
    public OPPRACertStatusManager(CertStatusManagerParameters params, String policyCode)
            throws InvalidAlgorithmParameterException {
        super(params);

        if (!(params instanceof OPPRACertStatusManagerParameters)) {
            throw new InvalidAlgorithmParameterException(
                    "Parameters must be OPPRACertStatusManagerParameters.");
        }

        this.managerParameters = (OPPRACertStatusManagerParameters) params;
        // policyCode is static, so this assignment changes the code used by every instance,
        // including ones already built; a null or empty value makes the builders derive it from
        // the certificate instead.
        this.policyCode = policyCode;
        loadConfiguration();
    }

    /**
     * 주어진 파라매터를 이용하여 OPPRAMgr 를 생성한다.
     *
     * @param params     상태조회 관리자의 구성 설정값 정보를 가진 객체
     * @param policyCode 인증서 정책 코드
     * @param properties OPPRAMgr 구성
     * @exception java.security.InvalidAlgorithmParameterException     파라매터가 null 이거나  {@link OPPRACertStatusManagerParameters} 가 아닐 경우.
     */
    public OPPRACertStatusManager(CertStatusManagerParameters params, String policyCode,
            Properties properties) throws InvalidAlgorithmParameterException {
        super(params);
        if (!(params instanceof OPPRACertStatusManagerParameters)) {
            throw new InvalidAlgorithmParameterException(
                    "Parameters must be OPPRACertStatusManagerParameters.");
        }

        this.managerParameters = (OPPRACertStatusManagerParameters) params;
        this.policyCode = policyCode;
        // A null properties argument leaves the field null, which makes loadConfiguration fall
        // back to reading the configuration file.
        if (properties != null) {
            this.properties = properties;
        }
        loadConfiguration();
    }

    /**
     * 주어진 파라매터를 이용하여 OPPRAMgr 를 생성한다.
     *
     * @param params     상태조회 관리자의 구성 설정값 정보를 가진 객체
     * @param properties OPPRAMgr 구성
     * @exception java.security.InvalidAlgorithmParameterException     파라매터가 null 이거나  {@link OPPRACertStatusManagerParameters} 가 아닐 경우.
     */
    public OPPRACertStatusManager(CertStatusManagerParameters params, Properties properties)
            throws InvalidAlgorithmParameterException {
        super(params);
        if (!(params instanceof OPPRACertStatusManagerParameters)) {
            throw new InvalidAlgorithmParameterException(
                    "Parameters must be OPPRACertStatusManagerParameters.");
        }

        this.managerParameters = (OPPRACertStatusManagerParameters) params;
        // Same null fallback as the three-argument constructor; policyCode is left as whatever an
        // earlier constructor or builder call stored in the static field.
        if (properties != null) {
            this.properties = properties;
        }
        loadConfiguration();
    }

    /**
     * OPPRA 버전 5.0 의 요청 전문을 생성한다.
     *
     * @param cert         인증서 상태를 조회하고자 하는 {@link X509Certificate} 객체
     * @see OPPRACertStatusManager#isValidFromResponse_v50(byte[]) Spec
     */
    private static String buildV5Request(X509Certificate cert) {
        // Builds a fixed 24-character header followed by a '$'-separated body; a substring test on
        // the issuer DN picks a two-digit CA ID, and the ID stays "99" when none of the listed
        // substrings occurs.
        String issuer = cert.getIssuerDN().toString();
        String caID = "99";

        // 1. CA ID
        if (issuer.indexOf("yessign") >= 0) {
            caID = "01";
        } else if (issuer.indexOf("TradeSign") >= 0) {
            caID = "02";
        } else if (issuer.indexOf("CrossCert") >= 0) {
            caID = "03";
        } else if (issuer.indexOf("SignKorea") >= 0) {
            caID = "04";
        } else if (issuer.indexOf("signGATE") >= 0) {
            caID = "05";
        } else if (issuer.indexOf("NCASign") >= 0) {
            caID = "06";
        }

        // 2. 시리얼 넘버
        String serial = cert.getSerialNumber().toString(10).toUpperCase();
        // The serial is written in decimal and left-padded with zeros to 12 characters, so serial
        // 12345 becomes 000000012345; a serial of 13 or more digits is kept whole and makes the
        // body longer.
        int length = serial.length();
        for (int i = 0; i < 12 - length; i++) {
            serial = "0" + serial;
        }

        // 3. 서비스 타입
        String service = "1";

        // 4. 전문 생성
        String timeStamp = new Timestamp(System.currentTimeMillis()).toString() + "000";

        // The static policyCode is consulted first and derived from the certificate only when it
        // is null or empty; the derived value is written back to the static field, so later
        // requests for any certificate reuse it without looking at their own policies.
        String cpCode = policyCode;
        if (cpCode == null || cpCode.equals("")) {
            INISAFECore.CoreLogger(INISAFECore.DEBUG,
                    " OID.ini 필드가 추가되어 있지 않습니다. 디폴트 값으로 CertPolicy 값을 셋팅합니다.");

            byte[] inbuf = cert.getExtensionValue("2.5.29.32");
            String result = null;

            if (inbuf != null && inbuf.length != 0) {
                // Any parse failure is swallowed by the empty catch and leaves result null, which
                // gives code 04, so a malformed extension never stops the request from being
                // built.
                try {
                    CertificatePolicies policies = new CertificatePolicies(inbuf);
                    Enumeration e = policies.elements();
                    String lastPolicy = null;
                    // Each pass overwrites lastPolicy, so a certificate listing several policies
                    // is classified by its final one.
                    while (e.hasMoreElements()) {
                        lastPolicy = ((PolicyInfo) e.nextElement()).getPolicyID().getName().trim();
                    }
                    result = lastPolicy;
                } catch (Exception e) {
                }
            }

            // Each listed policy OID maps to a two-character code and any other OID gives 04, so
            // this body field is always two characters wide.
            if (result != null) {
                if (result.equals("1.2.410.200005.1.1.5")
                        || result.equals("1.2.410.200004.5.1.1.7")
                        || result.equals("1.2.410.200004.5.4.1.2")) {
                    policyCode = "05";
                } else if (result.equals("1.2.410.200005.1.1.2")) {
                    policyCode = "02";
                } else if (result.equals("1.2.410.200005.1.1.1")
                        || result.equals("1.2.410.200004.5.1.1.5")
                        || result.equals("1.2.410.200004.5.4.1.1")) {
                    policyCode = "01";
                } else if (result.equals("1.2.410.200005.1.1.6.8")) {
                    policyCode = "68";
                } else {
                    policyCode = "04";
                }
            } else {
                policyCode = "04";
            }

        }

        // The header and the body are built separately because the header's last field is the
        // length of the finished body.
        StringBuffer request = new StringBuffer();
        StringBuffer header = new StringBuffer();
        // Timestamp.toString yields the pattern yyyy-mm-dd hh:mm:ss.f with at least 19 characters,
        // so the offsets below pick out the year, month, day, hour, minute and second. With "50"
        // and "0001", and the 4-digit length added later, the header is 2+14+4+4 = 24 characters,
        // the width the response parsers skip before reading the result code.
        header.append("50");
        header.append(timeStamp.substring(0, 4)); // 년 (4 bytes)
        header.append(timeStamp.substring(5, 7)); // 월 (2 bytes)
        header.append(timeStamp.substring(8, 10)); // 일 (2 bytes)
        header.append(timeStamp.substring(11, 13)); // 시 (2 bytes)
        header.append(timeStamp.substring(14, 16)); // 분 (2 bytes)
        header.append(timeStamp.substring(17, 19)); // 초 (2 bytes)
        header.append("0001");

        // Every body field, the last one included, is terminated by '$'.
        request.append("SHTTPServer" + "$");
        request.append("01" + "$");
        request.append(caID + "$");
        request.append(policyCode + "$");
        request.append(service + "$");
        request.append(serial + "$");
        request.append("000");
        request.append("$");
        request.append("001");
        request.append("$");

        String stringRequest = request.toString();
        // The length counts body characters only, not the header; with a 12-digit serial and
        // two-character CA and policy codes the body is 12+3+3+3+2+13+4+4 = 44 characters, giving
        // 0044.
        String dataLength = Integer.toString(stringRequest.length());

        int l2 = dataLength.length();
        // Padding only adds zeros, so the field is exactly four characters while the body stays
        // under 10000 characters.
        for (int i = 0; i < 4 - l2; i++) {
            dataLength = "0" + dataLength;
        }

        header.append(dataLength);
        // The header, now ending in the length, is joined directly to the body with no separator.
        return header.toString() + stringRequest;
    }

    /**
     * OPPRA 버전 5.0 의 요청 전문을 생성한다.
     *
     * @param cert    상태를 조회할 {@link X509Certificate}
     * @param sHosp   true 이면 확장 필드를 덧붙인 요청 전문을 만든다
     * @see OPPRACertStatusManager#isValidFromResponse_v50(byte[]) Spec
     */
    private static String buildV5RequestExtended(X509Certificate cert, boolean sHosp) {
        // Follows the same CA ID, serial, timestamp and policy code steps as buildV5Request,
        // including writing a derived code into the static policyCode. It differs only in how the
        // body ends and in logging the full request.
        String issuer = cert.getIssuerDN().toString();
        String caID = "99";

        // 1. CA ID
        if (issuer.indexOf("yessign") >= 0) {
            caID = "01";
        } else if (issuer.indexOf("TradeSign") >= 0) {
            caID = "02";
        } else if (issuer.indexOf("CrossCert") >= 0) {
            caID = "03";
        } else if (issuer.indexOf("SignKorea") >= 0) {
            caID = "04";
        } else if (issuer.indexOf("signGATE") >= 0) {
            caID = "05";
        } else if (issuer.indexOf("NCASign") >= 0) {
            caID = "06";
        }

        // 2. 시리얼 넘버
        String serial = cert.getSerialNumber().toString(10).toUpperCase();
        int length = serial.length();
        for (int i = 0; i < 12 - length; i++) {
            serial = "0" + serial;
        }

        // 3. 서비스 타입
        String service = "1";

        // 4. 전문 생성
        String timeStamp = new Timestamp(System.currentTimeMillis()).toString() + "000";

        String cpCode = policyCode;
        if (cpCode == null || cpCode.equals("")) {
            INISAFECore.CoreLogger(INISAFECore.DEBUG,
                    " OID.ini 필드가 추가되어 있지 않습니다. 디폴트 값으로 CertPolicy 값을 셋팅합니다.");

            byte[] inbuf = cert.getExtensionValue("2.5.29.32");
            String result = null;

            if (inbuf != null && inbuf.length != 0) {
                try {
                    CertificatePolicies policies = new CertificatePolicies(inbuf);
                    Enumeration e = policies.elements();
                    String lastPolicy = null;
                    while (e.hasMoreElements()) {
                        lastPolicy = ((PolicyInfo) e.nextElement()).getPolicyID().getName().trim();
                    }
                    result = lastPolicy;
                } catch (Exception e) {
                }
            }

            if (result != null) {
                if (result.equals("1.2.410.200005.1.1.5")
                        || result.equals("1.2.410.200004.5.1.1.7")
                        || result.equals("1.2.410.200004.5.4.1.2")) {
                    policyCode = "05";
                } else if (result.equals("1.2.410.200005.1.1.2")) {
                    policyCode = "02";
                } else if (result.equals("1.2.410.200005.1.1.1")
                        || result.equals("1.2.410.200004.5.1.1.5")
                        || result.equals("1.2.410.200004.5.4.1.1")) {
                    policyCode = "01";
                } else if (result.equals("1.2.410.200005.1.1.6.8")) {
                    policyCode = "68";
                } else {
                    policyCode = "04";
                }
            } else {
                policyCode = "04";
            }

        }

        StringBuffer request = new StringBuffer();
        StringBuffer header = new StringBuffer();
        header.append("50");
        header.append(timeStamp.substring(0, 4)); // 년 (4 bytes)
        header.append(timeStamp.substring(5, 7)); // 월 (2 bytes)
        header.append(timeStamp.substring(8, 10)); // 일 (2 bytes)
        header.append(timeStamp.substring(11, 13)); // 시 (2 bytes)
        header.append(timeStamp.substring(14, 16)); // 분 (2 bytes)
        header.append(timeStamp.substring(17, 19)); // 초 (2 bytes)
        header.append("0001");

        request.append("SHTTPServer" + "$");
        request.append("01" + "$");
        request.append(caID + "$");
        request.append(policyCode + "$");
        request.append(service + "$");
        request.append(serial);

        // With sHosp the tail adds a 00001 field and six empty fields, so a 12-digit serial gives
        // a 55-character body and length field 0055 instead of 44 and 0044.
        if (sHosp) {
            request.append("$000$001$00001$$$$$$");
        } else {
            request.append("$000$001$");
        }

        String stringRequest = request.toString();
        String dataLength = Integer.toString(stringRequest.length());

        int l2 = dataLength.length();
        for (int i = 0; i < 4 - l2; i++) {
            dataLength = "0" + dataLength;
        }

        header.append(dataLength);
        // The whole request, serial included, is written to the DEBUG log.
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "OPPRA v5 요청 전문=[ " + header.toString() + stringRequest + " ]");
        return header.toString() + stringRequest;
    }

    /**
     * 설정 파일에서 설정 값을 읽어서 관리자의 속성에 각각 할당한다.
     */

    private void loadConfiguration() {

        // 생성자에서 Properties 가 주어지지 않았으면 설정 파일을 읽어들인다.
        if (properties == null) {
            // A fresh Properties is created before the file is opened, so if the file is missing
            // or unreadable every lookup below returns its default and no host entries are loaded.
            properties = new Properties();

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(managerParameters.propertiesPath);
                properties.load(fis);
            } catch (FileNotFoundException e) {
                // Load failures are only printed; construction continues and ends with an empty
                // entry list.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                    ;
                }
            }
        }

        // 임시 저장용 변수
        Vector vVersions = new Vector();
        Vector vIPs = new Vector();
        Vector vPorts = new Vector();
        Vector vIssuers = new Vector();
        Vector vSubjects = new Vector();
        Vector vadvanced = new Vector();

        // OPPRA 기관 코드
        managerParameters.raCode = properties.getProperty("OPPRA.RACode", "0000").trim();

        // 상태조회 서비스 IP 리스트
        for (int i = 1; i <= 100; i++) {
            // Entries are numbered 1 to 100 and gaps are allowed, because an incomplete number
            // just continues the loop; a key numbered above 100 is never read.
            String version = properties.getProperty("OPPRA." + i + ".Version", "");
            String ip = properties.getProperty("OPPRA." + i + ".IP", "");
            String port = properties.getProperty("OPPRA." + i + ".Port", "");
            String issuer = properties.getProperty("OPPRA." + i + ".Issuer", "");
            String subject = properties.getProperty("OPPRA." + i + ".Subject", "");
            // advanced 가 true 이면 버전 5 요청 전문에 확장 필드를 덧붙인다
            String advanced = properties.getProperty("OPPRA." + i + ".Advanced", "false");
            // Subject is not required, and an empty subject is stored and later matches any
            // subject. Advanced defaults to false, so it causes a skip only when the key is
            // present with an empty value.
            if (version.equals("") || ip.equals("") || port.equals("") || issuer.equals("") || advanced.equals("")) {
                continue;
            } else {
                int versionNumber;
                int portNumber;
                try {
                    // A non-numeric version or port skips only that entry after a warning, so one
                    // bad entry does not stop the others from loading.
                    versionNumber = Integer.parseInt(version);
                } catch (Exception e) {
                    e.printStackTrace();
                    INISAFECore.CoreLogger(INISAFECore.WARN, "OPPRA 버전 형식이 잘못되었습니다. 입력정보(OPPRA." + i + ".Version) : " + version);
                    continue;
                }
                try {
                    portNumber = Integer.parseInt(port);
                } catch (Exception e) {
                    e.printStackTrace();
                    INISAFECore.CoreLogger(INISAFECore.WARN, "OPPRA 포트 형식이 잘못되었습니다. 입력정보(OPPRA." + i + ".Port) : " + port);
                    continue;
                }
                // All six vectors receive one element together, so index i refers to the same
                // entry in each; the arrays below depend on that alignment.
                vVersions.add(new Integer(versionNumber));
                vIPs.addElement(ip);
                vPorts.addElement(new Integer(portNumber));
                vIssuers.addElement(issuer);
                vSubjects.addElement(subject);
                vadvanced.addElement(advanced);
            }
        }

        // Hosts under the "OPPRA Client" label are removed before the current entries are added
        // again, so each load registers the host list from the configuration just read.
        SocketManager.removeHost("OPPRA Client");

        // The arrays are rebuilt on every load, so entries from an earlier configuration do not
        // survive; all vectors have the same size, which keeps the arrays equal in length.
        managerParameters.versions = new int[vIPs.size()];
        managerParameters.ipAddrs = new String[vIPs.size()];
        managerParameters.ports = new int[vIPs.size()];
        managerParameters.issuers = new String[vIssuers.size()];
        managerParameters.subjects = new String[vSubjects.size()];
        managerParameters.advanced = new String[vadvanced.size()];

        for (int i = 0; i < managerParameters.ipAddrs.length; i++) {
            managerParameters.versions[i] = ((Integer) vVersions.elementAt(i)).intValue();
            managerParameters.ipAddrs[i] = (String) vIPs.elementAt(i);
            managerParameters.ports[i] = ((Integer) vPorts.elementAt(i)).intValue();
            managerParameters.issuers[i] = (String) vIssuers.elementAt(i);
            managerParameters.subjects[i] = (String) vSubjects.elementAt(i);
            managerParameters.advanced[i] = (String) vadvanced.elementAt(i);

            SocketManager.addHost(managerParameters.ipAddrs[i], managerParameters.ports[i], "OPPRA Client");
        }
    }

    /**
     * OPPRA 버전 4.0 의 요청 전문을 생성한다.
     *
     * @param cert
     * @see OPPRACertStatusManager#isValidFromResponse_v40(byte[]) Spec
     */
    private static String buildV4Request(X509Certificate cert) {
        // Uses the same 24-character header layout as version 5, including the leading "50", but
        // the body starts with the configured RA code and carries no CA ID.
        String issuer = cert.getIssuerDN().toString();
        String caID = "99";

        // 1. CA ID (버전 4 전문에서는 사용되지 않는다)
        if (issuer.indexOf("yessign") >= 0) {
            caID = "01";
        } else if (issuer.indexOf("TradeSign") >= 0) {
            caID = "02";
        } else if (issuer.indexOf("CrossCert") >= 0) {
            caID = "03";
        } else if (issuer.indexOf("SignKorea") >= 0) {
            caID = "04";
        } else if (issuer.indexOf("signGATE") >= 0) {
            caID = "05";
        } else if (issuer.indexOf("NCASign") >= 0) {
            caID = "06";
        }

        // 2. 시리얼 넘버
        String serial = cert.getSerialNumber().toString(10).toUpperCase();
        int length = serial.length();
        for (int i = 0; i < 12 - length; i++) {
            serial = "0" + serial;
        }

        // 3. 서비스 타입
        String service = "1";

        // 4. 전문 생성
        String timeStamp = new Timestamp(System.currentTimeMillis()).toString() + "000";

        String cpCode = policyCode;
        if (cpCode == null || cpCode.equals("")) {
            INISAFECore.CoreLogger(INISAFECore.DEBUG,
                    " OID.ini 필드가 추가되어 있지 않습니다. 디폴트 값으로 CertPolicy 값을 셋팅합니다.");

            byte[] inbuf = cert.getExtensionValue("2.5.29.32");
            String result = null;

            if (inbuf != null && inbuf.length != 0) {
                try {
                    CertificatePolicies policies = new CertificatePolicies(inbuf);
                    Enumeration e = policies.elements();
                    String lastPolicy = null;
                    while (e.hasMoreElements()) {
                        lastPolicy = ((PolicyInfo) e.nextElement()).getPolicyID().getName().trim();
                    }
                    result = lastPolicy;
                } catch (Exception e) {
                }
            }

            // Same OID-to-code mapping as the version 5 builders, with the null case tested first;
            // the result is again stored in the static policyCode.
            if (result == null) {
                policyCode = "04";
            } else {
                if (result.equals("1.2.410.200005.1.1.5")
                        || result.equals("1.2.410.200004.5.1.1.7")
                        || result.equals("1.2.410.200004.5.4.1.2")) {
                    policyCode = "05";
                } else if (result.equals("1.2.410.200005.1.1.2")) {
                    policyCode = "02";
                } else if (result.equals("1.2.410.200005.1.1.1")
                        || result.equals("1.2.410.200004.5.1.1.5")
                        || result.equals("1.2.410.200004.5.4.1.1")) {
                    policyCode = "01";
                } else if (result.equals("1.2.410.200005.1.1.6.8")) {
                    policyCode = "68";
                } else {
                    policyCode = "04";
                }
            }
        }

        StringBuffer request = new StringBuffer();
        StringBuffer header = new StringBuffer();

        header.append("50");
        header.append(timeStamp.substring(0, 4)); // 년 (4 bytes)
        header.append(timeStamp.substring(5, 7)); // 월 (2 bytes)
        header.append(timeStamp.substring(8, 10)); // 일 (2 bytes)
        header.append(timeStamp.substring(11, 13)); // 시 (2 bytes)
        header.append(timeStamp.substring(14, 16)); // 분 (2 bytes)
        header.append(timeStamp.substring(17, 19)); // 초 (2 bytes)
        header.append("0001");

        // raCode is read through the class name, so it is a static field, and the value set by the
        // latest loadConfiguration call on any instance is used here.
        request.append(OPPRACertStatusManagerParameters.raCode + "$");
        request.append("SFilterSVR" + "$");
        request.append(policyCode + "$");
        request.append(service + "$");
        request.append(serial + "$");
        request.append("000");
        request.append("$");
        request.append("001");
        request.append("$");

        // With the default RA code 0000 and a 12-digit serial the body is 5+11+3+2+13+4+4 = 42
        // characters, so the length field is 0042; a longer RA code lengthens it.
        String stringRequest = request.toString();
        String dataLength = Integer.toString(stringRequest.length());

        int l2 = dataLength.length();
        for (int i = 0; i < 4 - l2; i++) {
            dataLength = "0" + dataLength;
        }

        header.append(dataLength);
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "OPPRA v4 요청 전문=[ " + header.toString() + stringRequest + " ]");
        return header.toString() + stringRequest;
    }

    /**
     * @param szSource <pre>딜리미터로 구분된 문자열</pre>
     * @param delimiter    <pre>구분자</pre>
     * @return String[]    딜리미터로 구분된 결과값들의 문자열 배열
     */
    public static String[] split(String szSource, char delimiter) {
        // Splits on one delimiter character with simple double-quote grouping: quote characters
        // are dropped, and a delimiter between quotes does not split.
        Vector vBuf = new Vector();
        String[] sRet = null;

        // Null or empty input returns null rather than an empty array, and the response parsers
        // treat that null as a malformed reply.
        if (szSource == null || szSource.equals("")) return null;

        char[] src = szSource.toCharArray();

        int offset = 0;
        int len = 0;
        boolean quota = false;
        boolean end = false;

        for (int i = 0; i < src.length; i++) {
            // len counts the characters of the current token, including the one just read, and
            // offset is where that token begins in src.
            len++;
            if (src[i] == '\"') {
                // An opening quote is left out of the token by undoing its count and moving offset
                // past it.
                if (quota == false) {
                    len--;
                    quota = true;
                    end = false;
                    offset++;
                } else {
                    // A closing quote ends the token at once, whether or not a delimiter follows
                    // it.
                    quota = false;
                    end = true;
                }
            }
            // For "a$b$" with '$', this emits "a" at index 1 and "b" at index 3; the decrement
            // leaves the delimiter or closing quote out of the token.
            if ((src[i] == delimiter && quota == false) || end == true) {
                len--;
                String s = new String(src, offset, len);
                vBuf.addElement(s);
                // The next token starts one character past this one. For "x$y" in quotes followed
                // by $z, the closing quote yields x$y, the following '$' then yields an empty
                // token, and the tail gives z.
                offset += len + 1;
                len = 0;
                end = false;
            }
        }

        // Text after the last delimiter is kept as the final token.
        if (offset < src.length) vBuf.addElement(szSource.substring(offset));
        // A trailing delimiter adds an empty final token, so "a$b$" gives a, b and an empty
        // string: three tokens.
        if (szSource.charAt(szSource.length() - 1) == delimiter) vBuf.addElement("");

        sRet = (String[]) vBuf.toArray(new String[0]);


        return sRet;
    }

    /**
     * CertStatusSpi 에 설정된 인증서가 OPPRA 에 등록된 CA 에서 발급되었는지 확인한다.
     *
     * @return 유효 여부
     */
    @Override
    protected boolean engineIsUsable() {
        String sError = null;

        // cert is the certificate set on the base class; a null one fails here before the
        // configuration is examined.
        if (cert == null) {
            sError = "검증할 사용자 인증서가 설정되지 않았습니다.";
        } else
            // 1. 대상 인증서의 발급기관이 OPPRA 에 등록된 CA 인지 확인
            if (managerParameters.issuers == null || managerParameters.issuers.length == 0)
                sError = "OPPRA 를 제공할 수 있는 등록된 CA(Issuer) 정보가 설정되지 않았습니다.";
            else {
                // A plain substring test on the issuer DN string, the same test engineIsValid
                // uses. Subject filters are not checked here, so a true result does not guarantee
                // that engineIsValid finds an entry.
                String issuer = cert.getIssuerDN().toString();

                int i = 0;
                for (i = 0; i < managerParameters.issuers.length; i++)
                    if (issuer.indexOf(managerParameters.issuers[i]) >= 0)
                        return true;
                sError = "현재 인증서는 OPPRA 에 등록된 CA(Issuer)에서 발급한 인증서가 아닙니다.";
            }
        // errorMessage is written only on failure; a true return leaves any earlier message in
        // place.
        errorMessage = sError;
        return false;
    }

    /**
     * CertStatusSpi 에 설정된 인증서의 상태를 OPPRA 서비스에 조회하여
     * 인증서의 유효성을 체크한다.
     *
     * @return boolean 인증서 유효여부 (true: 인증서가 유효함, false: 인증서가 유효하지 않음)
     * @throws UndeterminedCertStatusException 인증서 상태를 판단할 수 없는 경우
     */
    @Override
    protected boolean engineIsValid() throws UndeterminedCertStatusException {
        // Cleared first, so after this call inefficacy is true only when a reply carried status
        // 40.
        inefficacy = false;

        String requestMessage = null;

        // cert is dereferenced without a null check; the missing-certificate case is reported by
        // engineIsUsable.
        String issuer = cert.getIssuerDN().toString();
        String subject = cert.getSubjectDN().toString();

        // Entries are tried in configuration order, and the first one matching both issuer and
        // subject filters is queried. Every path inside the loop returns or throws, so no later
        // entry is tried even when this one cannot be reached.
        for (int i = 0; i < managerParameters.issuers.length; i++) {
            if (issuer.indexOf(managerParameters.issuers[i]) < 0)
                continue;
            if (!managerParameters.subjects[i].equals("")) {
                if (subject.indexOf(managerParameters.subjects[i]) < 0)
                    continue;
            }

            int version = managerParameters.versions[i];
            String ip = managerParameters.ipAddrs[i];
            int port = managerParameters.ports[i];
            String isCertSenario = managerParameters.advanced[i];

            // 요청전문 만들기
            if (version == 5) {
                // The flag is compared ignoring case, so TRUE also selects the extended body and
                // any other value sends the shorter one.
                if (isCertSenario.equalsIgnoreCase("true")) {
                    requestMessage = buildV5RequestExtended(cert, true);
                } else {
                    requestMessage = buildV5RequestExtended(cert, false);
                }

            } else if (version == 4) {
                requestMessage = buildV4Request(cert);
            } else {
                // Only versions 4 and 5 have builders, so any other configured version stops the
                // check with an exception instead of moving on to another entry.
                throw new UndeterminedCertStatusException("버전 " + version + " 은(는) 현재 OPPRA 에서 지원하지 않는 버전입니다.");
            }

            if (requestMessage == null) {
                throw new UndeterminedCertStatusException(
                        "OPPRA 인증서 상태 조회 요청 전문 생성에 실패했습니다.");
            } else {
                INISAFECore.CoreLogger(INISAFECore.DEBUG, "2. OPPRA 조회 요청 전문 생성에 성공했습니다.");
                INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 요청 전문 : " + requestMessage);
            }

            Socket socket = null;

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "3. OPPRA 서비스 데몬에 접속하기 위한 소켓을 생성합니다.");

            // 소켓 생성
            InputStream is = null;
            OutputStream os = null;
            try {
                socket = SocketManager.getSocket(ip, port);
                // A read that blocks for 15000 ms throws SocketTimeoutException, which the receive
                // step turns into UndeterminedCertStatusException.
                socket.setSoTimeout(15000);
                // Linger enabled with a zero timeout makes close discard unsent data and reset the
                // connection instead of waiting for an orderly shutdown.
                socket.setSoLinger(true, 0);

                is = socket.getInputStream();
                os = socket.getOutputStream();
            } catch (Exception e) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e2) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                }
                // A connection failure is reported as an undetermined status, not as an invalid
                // certificate, so callers can tell a network problem from a revoked certificate.
                throw new UndeterminedCertStatusException(
                        "OPPRA 서버 연결에 실패했습니다. IP=[" + ip + "], PORT=[" + port + "]");
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "4. OPPRA 조회 요청 전문을 전송합니다.");

            // 요청 전문 송신
            try {
                os.write(requestMessage.getBytes());
            } catch (Exception e) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e2) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e2) {
                    }
                }
                throw new UndeterminedCertStatusException("OPPRA 서버로 인증서 상태 조회 요청 전문 송신에 실패했습니다. 요청 전문 : " + requestMessage);
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "5. OPPRA 조회 응답 전문을 수신합니다.");

            // 응답 메시지 수신
            byte[] buf = new byte[512];
            int len;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                // Reads in 512-byte chunks until read returns -1, so the reply is complete only
                // once the server closes its side. A server that keeps the connection open ends
                // the loop through the 15-second timeout and an exception.
                do {
                    len = is.read(buf);
                    if (len > 0) baos.write(buf, 0, len);
                }
                while (len > 0);
            } catch (Exception e) {
                // Whatever bytes arrived before the failure are included in the exception message.
                byte[] _buf = baos.toByteArray();
                if (_buf == null) _buf = new byte[0];
                throw new UndeterminedCertStatusException(
                        "OPPRA 서버로 부터 인증서 상태 조회 응답 전문 수신 중 오류가 발생했습니다. 응답 전문 : " + new String(_buf));
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                    }
                }
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 응답 전문 : " + baos);
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "6. OPPRA 소켓 통신을 종료합니다.");

            try {
                socket.close();
                is.close();
                os.close();
            } catch (Exception e) {
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "7. OPPRA 응답 전문을 파싱 후 결과를 리턴합니다.");

            // The version is tested again to choose the parser; the earlier check already limits
            // it to 4 or 5.
            if (version == 5) {
                if (isValidFromResponse_v50(baos.toByteArray())) return true;
                else return false;
            } else if (version == 4) {
                if (isValidFromResponse_v40(baos.toByteArray())) return true;
                else return false;
            } else {
                throw new UndeterminedCertStatusException("버전 " + version + " 은(는) 현재 OPPRA 에서 지원하지 않는 버전입니다.");
            }
        }

        // Reached only when no entry matches both filters, including when no entries were loaded;
        // unlike the overload that takes a certificate, this one throws.
        errorMessage = "현재 인증서는 OPPRA 에 등록된 CA(Issuer)에서 발급한 인증서가 아닙니다.";
        throw new UndeterminedCertStatusException(errorMessage);
    }

    /**
     * 주어진 인증서의 상태를 OPPRA 서비스에 조회하여
     * 인증서의 유효성을 체크한다.
     *
     * @param certificate 상태를 조회할 X509 Certificate
     * @return boolean 인증서 유효여부 (true: 인증서가 유효함, false: 인증서가 유효하지 않음)
     * @throws UndeterminedCertStatusException 인증서 상태를 판단할 수 없는 경우
     */
    @Override
    protected boolean engineIsValid(X509Certificate certificate) throws UndeterminedCertStatusException {
        // Uses the same entry selection and socket steps as engineIsValid(), but for the given
        // certificate instead of the field. It always builds the plain version 5 body and ignores
        // the entry's advanced flag.
        inefficacy = false;

        String requestMessage = null;
        int version = 0;

        String issuer = certificate.getIssuerDN().toString();
        String subject = certificate.getSubjectDN().toString();

        for (int i = 0; i < managerParameters.issuers.length; i++) {
            if (issuer.indexOf(managerParameters.issuers[i]) < 0) continue;
            if (!managerParameters.subjects[i].equals(""))
            {
                if(subject.indexOf(managerParameters.subjects[i]) < 0)
                    continue;
            }

            version = managerParameters.versions[i];
            String ip = managerParameters.ipAddrs[i];
            int port = managerParameters.ports[i];

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "1. OPPRA 버전 정보를 체크합니다.");

            // 요청전문 만들기
            if (version == 5) {
                requestMessage = buildV5Request(certificate);
            } else if (version == 4) {
                requestMessage = buildV4Request(certificate);
            } else {
                throw new UndeterminedCertStatusException("버전 " + version + " 은(는) 현재 OPPRA 에서 지원하지 않는 버전입니다.");
            }

            if (requestMessage == null) {
                throw new UndeterminedCertStatusException("OPPRA 인증서 상태 조회 요청 전문 생성에 실패했습니다.");
            } else {
                INISAFECore.CoreLogger(INISAFECore.DEBUG, "2. OPPRA 조회 요청 전문 생성에 성공했습니다.");
                INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 요청 전문 : " + requestMessage);
            }

            Socket socket = null;

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "3. OPPRA 서비스 데몬에 접속하기 위한 소켓을 생성합니다.");

            // 소켓 생성
            InputStream is = null;
            OutputStream os = null;
            try {
                socket = SocketManager.getSocket(ip, port);
                socket.setSoTimeout(15000);
                socket.setSoLinger(true, 0);

                is = socket.getInputStream();
                os = socket.getOutputStream();
            } catch (Exception e) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e2) {
                    }
                }
                e.printStackTrace();
                throw new UndeterminedCertStatusException("OPPRA 서버 연결에 실패했습니다. IP=[" + ip + "], PORT=[" + port + "]");
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "4. OPPRA 조회 요청 전문을 전송합니다.");

            // 요청 전문 송신
            try {
                os.write(requestMessage.getBytes());
            } catch (Exception e) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e2) {
                    }
                }
                e.printStackTrace();
                throw new UndeterminedCertStatusException("OPPRA 서버로 인증서 상태 조회 요청 전문 송신에 실패했습니다. 요청 전문 : " + requestMessage);
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "5. OPPRA 조회 응답 전문을 수신합니다.");

            // 응답 메시지 수신
            byte[] buf = new byte[512];
            int len;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                do {
                    len = is.read(buf);
                    if (len > 0) baos.write(buf, 0, len);
                }
                while (len > 0);
            } catch (Exception e) {
                e.printStackTrace();
                byte[] _buf = baos.toByteArray();
                if (_buf == null) _buf = new byte[0];
                throw new UndeterminedCertStatusException("OPPRA 서버로 부터 인증서 상태 조회 응답 전문 수신 중 오류가 발생했습니다. 응답 전문 : " + new String(_buf));
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                    }
                }
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 응답 전문 : " + baos);
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "6. OPPRA 소켓 통신을 종료합니다.");

            try {
                socket.close();
                is.close();
                os.close();
            } catch (Exception e) {
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "7. OPPRA 응답 전문을 파싱 후 결과를 리턴합니다.");

            if (version == 5) {
                return isValidFromResponse_v50(baos.toByteArray());
            } else if (version == 4) {
                return isValidFromResponse_v40(baos.toByteArray());
            } else {
                throw new UndeterminedCertStatusException("버전 " + version + " 은(는) 현재 OPPRA 에서 지원하지 않는 버전입니다.");
            }
        }

        // With no matching entry this overload returns false instead of throwing, so only
        // errorMessage tells this case apart from a revoked certificate.
        errorMessage = "현재 인증서는 OPPRA 에 등록된 CA(Issuer)에서 발급한 인증서가 아닙니다.";
        return false;
    }

    /**
     * Parses a reply whose first 24 characters mirror the request header: characters 24 to 26 are
     * the result code, character 27 is skipped, and the rest is split on '$', with token 10
     * holding the certificate status.
     */
    public boolean isValidFromResponse_v40(byte[] response) {
        // A null reply is reported as zero length; the receive loop passes an array that may be
        // empty, and an empty one is caught by the length check below.
        if (response == null) {
            errorMessage = "OPPRA 에서 온 응답 메시지 길이가 0 입니다.";
            return false;
        }

        INISAFECore.CoreLogger(INISAFECore.DEBUG, "OPPRA v4 응답 전문=[ " + new String(response) + " ]");

        // 27 bytes is the minimum that holds the result code at indices 24 to 26; anything shorter
        // returns false without being parsed.
        if (response.length < 27) {
            errorMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
            INISAFECore.CoreLogger(INISAFECore.DEBUG,
                    "OPPRA v4 에서 온 응답 메시지가 정상적이지 않습니다"
            );
            return false;
        }

        // new String decodes with the platform default charset, so these byte offsets assume one
        // byte per character.
        String rc = new String(response, 24, 3);
        if (rc.equals("000")) {
            // The split starts at index 28 and runs to the end of the reply; a status needs at
            // least 11 tokens, so a reply that ends early takes the malformed branch.
            String[] strings = split(new String(response, 28, response.length - 28), '$');
            if (strings == null) {
                errorMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
                return false;
            } else if (strings.length > 10) {
                String evId = strings[10];

                // 10 is the only status that returns true, and it also clears errorMessage. The
                // messages call 30 revoked and 40 suspended, and only 40 sets inefficacy.
                if (evId.equals("10")) {
                    errorMessage = null;
                    return true;
                } else if (evId.equals("30")) {
                    inefficacy = false;
                    errorMessage = "제출한 인증서가 폐기 되었습니다 .";
                } else if (evId.equals("40")) {
                    inefficacy = true;
                    errorMessage = "제출한 인증서가 효력정지 되었습니다. ";
                } else errorMessage = "알수 없는 인증서 상태 코드(" + evId + ") 입니다. 응답 전문 : " + new String(response);

                return false;
            } else {
                errorMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
                return false;
            }
        } else {
            // Any result code other than 000 counts as a failed lookup and returns false rather
            // than throwing, with the raw reply placed in errorMessage.
            errorMessage = "OPPRA 를 통해 인증서 검증에 실패했습니다. 응답 전문 : " + new String(response);
            return false;
        }
    }

    /**
     * Same layout and offsets as isValidFromResponse_v40, differing only in log levels and message
     * wording, so any change to field positions has to be made in both.
     */
    public boolean isValidFromResponse_v50(byte[] response) {
        if (response == null) {
            errorMessage = "OPPRA 에서 온 응답 메시지 길이가 0 입니다.";
            return false;
        }

        INISAFECore.CoreLogger(INISAFECore.DEBUG, "OPPRA v5 응답 전문=[ " + new String(response) + " ]");

        // Short replies are logged at WARN here, whereas the version 4 parser logs them at DEBUG.
        if (response.length < 27) {
            errorMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
            INISAFECore.CoreLogger(INISAFECore.WARN, "OPPRA v5 응답  전문=[ " + new String(response) + " ]");
            return false;
        }

        String rc = new String(response, 24, 3);
        if (rc.equals("000")) {
            String[] strings = split(new String(response, 28, response.length - 28), '$');
            if (strings == null) {
                errorMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
                INISAFECore.CoreLogger(INISAFECore.DEBUG,
                        "OPPRA v5 에서 온 응답 메시지가 정상적이지 않습니다"
                );
                return false;
            } else if (strings.length > 10) {
                String evId = strings[10];

                if (evId.equals("10")) {
                    errorMessage = null;
                    return true;
                } else if (evId.equals("30")) {
                    inefficacy = false;
                    errorMessage = "제출한 인증서가 폐기되었습니다. ";
                } else if (evId.equals("40")) {
                    // Only status 40 leaves inefficacy true; the engineIsValid methods reset it to
                    // false before each query.
                    inefficacy = true;
                    errorMessage = "제출한 인증서가 효력정지 되었습니다. ";
                } else errorMessage = "알수 없는 인증서 상태 코드(" + evId + ") 입니다. 응답 전문 : " + new String(response);

                return false;
            } else {
                errorMessage = "OPPRA 에서 온 응답 메시지가 정상적이지 않습니다. 응답 전문 : " + new String(response);
                return false;
            }
        } else {
            errorMessage = "OPPRA 를 통해 인증서 검증에 실패했습니다. 응답 전문 : " + new String(response);
            return false;
        }
    }
}
