/*
 * ASN.1 NULL: decoding accepts only zero length, encoding writes no bytes, the value is always
 * null, and setValue ignores its argument.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN.1 <b>NULL</b> 데이터 형식. 내용 옥텟이 없다.
 */
public class NULL extends ASN1 {

    public NULL() {
        TYPE = ASN1Type.Null;
    }

    protected void decode(InputStream is, int length) throws IOException, ASN1Exception {
        // Any content length other than zero is malformed for NULL.
        if (length != 0) {
            throw new ASN1Exception("NULL의 길이가 0이 아닙니다: " + length);
        }
    }

    protected void encode(OutputStream os) {
    }

    public Object getValue() {
        return null;
    }

    public void setValue(Object value) {
    }

    public String toString() {
        return super.toString() + "NULL";
    }
}
