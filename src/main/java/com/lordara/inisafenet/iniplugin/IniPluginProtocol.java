package com.lordara.inisafenet.iniplugin;

import java.io.PrintWriter;
import java.security.PrivateKey;
import java.util.Properties;

/**
 * Wrapper CP Protocol Abstract Class
 */
public abstract class IniPluginProtocol implements com.lordara.inisafenet.iniplugin.Protocol {
    /**
     * 프로토콜 이름
     */
    public static String PROTOCOL_NAME = "INIpluginProtocol";

    /**
     * 프로토콜 버전
     */
    public static String PROTOCOL_VERSION = "2.0";

    /**
     * 암복호화 모드
     */
    public final static int ENCRYPT_MODE = 1;

    /**
     * 암복호화 모드
     */
    public final static int DECRYPT_MODE = 2;

    /**
     * logger 객체
     */
    protected java.io.PrintWriter logger = null;

    /**
     * IniPluginProtocolImpl Instance 생성 및 리턴
     * 
     * @return IniPluginProtocolImpl Instance
     */
    public static IniPluginProtocol getInstance() {
        // Each call returns a new, separate instance; state set on one instance is not shared with
        // others.
        return new com.lordara.inisafenet.iniplugin.IniPluginProtocolImpl();
    }

    /**
     * 서버 포스트 Data 복호화
     * 
     * @param data
     *            서버 포스트 데이터
     * @return String 복호화한 서버 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getDec(String data) throws LordaraException;

    /**
     * 서버 포스트 Data 복호화
     * 
     * @param data
     *            포스트 데이터
     * @param key
     *            private key
     * @return String 복호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getDec(String data, java.security.PrivateKey key) throws LordaraException;

    /**
     * 서버 포스트 Data 복호화
     * 
     * @param data
     *            서버 포스트 데이터
     * @return String 복호화한 서버 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getDecVerify(String data) throws LordaraException;

    /**
     * 서버 포스트 Data 복호화
     * 
     * @param data
     *            서버 포스트 데이터
     * @return byte[] 복호화한데이터
     * @exception LordaraException
     */
    public abstract byte[] getDecryption(String data) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEnc(String data) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @param enc
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEnc(String data, boolean enc) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEnc(byte[] data) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @param enc
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEnc(byte[] data, boolean enc) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEncVerify(String data) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @param enc
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEncVerify(String data, boolean enc) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEncVerify(byte[] data) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @param enc
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEncVerify(byte[] data, boolean enc) throws LordaraException;

    /**
     * 서버 포스트 Data 암호화
     * 
     * @param data
     *            포스트 데이터
     * @return String 암호화한 포스트 데이터
     * @exception LordaraException
     */
    public abstract String getEncryption(byte[] data) throws LordaraException;

    /**
     * Protocol명 리턴
     * 
     * @return String protocol명
     */
    public String getProtocolName() {
        // PROTOCOL_NAME and PROTOCOL_VERSION are static and not final, so a change anywhere
        // changes what every instance reports.
        return PROTOCOL_NAME;
    }

    /**
     * Protocol Version 반환
     * 
     * @return String protocol version
     */
    public String getProtocolVersion() {
        return PROTOCOL_VERSION;
    }

    /**
     * Protocol 초기화
     * 
     * @param header
     *            : Property
     * @param mode
     *            : 암복호 모드
     * @exception LordaraException
     */
    public abstract void init(Properties header, int mode) throws LordaraException;

    /**
     * logger 설정
     * 
     * @param logger
     *            로거
     */
    public void setLogger(java.io.PrintWriter logger) {
        // May be null; the field starts as null until this is called.
        this.logger = logger;
    }

    /**
     * 서버 인증서 저장
     * 
     * @param ID
     *            : 인증서 ID
     * @exception LordaraException
     */
    public abstract void setServerCert(String ID) throws LordaraException;

    /**
     * 서버 Private Key 저장
     * 
     * @param key
     *            private key
     * @exception LordaraException
     */
    public abstract void setServerPrivateKey(java.security.PrivateKey key) throws LordaraException;

    /**
     * 서버 시간 저장
     * 
     * @param serverTime
     *            서버 시간 스트링
     */
    public abstract void setServerTime(String serverTime);

    /**
     * 사용자 인증서 저장
     * 
     * @param ID
     *            : 인증서 ID
     * @exception LordaraException
     */
    public abstract void setUserCert(String ID) throws LordaraException;

    /**
     * 사용자 Private Key 저장
     * 
     * @param key
     *            private key
     * @exception LordaraException
     */
    public abstract void setUserPrivateKey(java.security.PrivateKey key) throws LordaraException;

    /**
     * 프로토콜 버전 출력
     * 
     * @return String protocol version
     */
    public String toString() {
        // getImplementationVersion is not defined in this class, so a concrete subclass must
        // supply it for this text.
        return PROTOCOL_NAME + " " + PROTOCOL_VERSION + " : implements " + getImplementationVersion();
    }
}
