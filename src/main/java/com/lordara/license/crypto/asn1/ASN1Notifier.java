package com.lordara.license.crypto.asn1;

/**
 * ASN.1 객체가 부호화되기 직전에 호출되는 알림 구현체
 */
public interface ASN1Notifier {

    /**
     * @param asn1 부호화될 객체
     * @param arg  {@link ASN1#addNotifier(ASN1Notifier, int)} 에 전달된 인자
     */
    void callNotified(ASN1 asn1, int arg) throws ASN1Exception;
}
