/*
 * Holds an ASN.1 INTEGER as a BigInteger. Content bytes are decoded as signed big-endian two's
 * complement, and encoding uses BigInteger.toByteArray.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * ASN.1 <b>INTEGER</b> 데이터 형식. 값은 BigInteger로 보관한다.
 */
public class INTEGER extends ASN1 {

    private BigInteger value;

    protected INTEGER() {
        TYPE = ASN1Type.Integer;
    }

    public INTEGER(int value) {
        this(BigInteger.valueOf(value));
    }

    public INTEGER(BigInteger value) {
        this();
        this.value = value;
    }

    protected void decode(InputStream is, int length) throws IOException, ASN1Exception {
        if (length <= 0) {
            throw new ASN1Exception("INTEGER의 길이가 잘못되었습니다: " + length);
        }
        byte[] b = new byte[length];
        ASN1Util.fillArray(b, is);
        // The sign comes from the top bit: 0x80 is -128, while 0x00 0x80 is 128.
        value = new BigInteger(b);
    }

    protected void encode(OutputStream os) throws IOException {
        // toByteArray gives the shortest two's complement form and adds a leading zero byte when
        // needed, so 128 encodes as 00 80.
        os.write(value.toByteArray());
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = (BigInteger) value;
    }

    public String toString() {
        return super.toString() + value;
    }
}
