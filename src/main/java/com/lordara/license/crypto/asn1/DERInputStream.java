/*
 * Reads DER elements one expected tag at a time. readContent checks the tag byte, reads a short-
 * or long-form length and loads that many content bytes. readSequence returns a new stream over a
 * sequence's content and leaves this stream positioned after it; readOid decodes an OBJECT
 * IDENTIFIER's content.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DER로 부호화된 값을 태그 단위로 읽는 입력 스트림
 */
public class DERInputStream extends FilterInputStream {

    public DERInputStream(InputStream in) {
        super(in);
    }

    /** SEQUENCE 하나를 읽어 그 내용을 읽는 스트림을 돌려준다. */
    public DERInputStream readSequence() throws IOException {
        return new DERInputStream(new ByteArrayInputStream(readContent(0x30)));
    }

    /** OBJECT IDENTIFIER 하나를 읽는다. */
    public ObjectID readOid() throws IOException {
        byte[] content = readContent(0x06);
        ObjectID oid = new ObjectID();
        try {
            oid.decode(new ByteArrayInputStream(content), content.length);
        } catch (ASN1Exception e) {
            throw new IOException(e.getMessage());
        }
        return oid;
    }

    private byte[] readContent(int expectedTag) throws IOException {
        int tag = read();
        // At end of stream the tag is -1, which also fails here.
        if (tag != expectedTag) {
            throw new IOException("태그가 맞지 않습니다: " + tag + " (기대값 " + expectedTag + ")");
        }
        SimpleDERCoder coder = new SimpleDERCoder(this);
        int length = coder.getOctet();
        // Long form: the low seven bits give the number of length bytes, read big-endian, so 0x82
        // 0x01 0x00 gives 256.
        if (length > 0x7f) {
            int n = length & 0x7f;
            length = 0;
            for (int i = 0; i < n; i++) {
                length = (length << 8) | coder.getOctet();
            }
        }
        byte[] content = new byte[length];
        ASN1Util.fillArray(content, this);
        return content;
    }
}
