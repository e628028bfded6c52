package com.lordara.license.crypto.asn1;

/**
 * ASN.1 객체로 변환하거나 ASN.1 객체로부터 값을 읽어들일 수 있는 구조체
 */
public interface ASN1Structure {

    /** 주어진 ASN.1 객체로부터 값을 설정한다. */
    void decode(ASN1 asn1) throws ASN1Exception;

    /** 현재 값을 ASN.1 객체로 변환한다. */
    ASN1 toASN1();
}
