/*
 * Counts the bytes consumed from a stream and allows a one-byte look-ahead through an inner
 * PushbackInputStream.
 */
package com.lordara.license.crypto.asn1;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * 읽은 바이트 수(위치)를 세는 DER 복호화용 입력 스트림
 */
final class DERDecodeInputStream extends FilterInputStream {
    private int pos = 0;

    DERDecodeInputStream(InputStream in) {
        super(new PushbackInputStream(in, 1));
    }

    int getPos() {
        return pos;
    }

    /** 다음 바이트를 읽지 않고 미리 본다. 스트림의 끝이면 -1 */
    int peek() throws IOException {
        // The peeked byte is pushed back before pos changes, so peeking never moves the position.
        int b = in.read();
        if (b != -1) {
            ((PushbackInputStream) in).unread(b);
        }
        return b;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b != -1) {
            pos++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            pos += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long s = in.skip(n);
        // Skipped bytes count as consumed, just like bytes that are read.
        pos += (int) s;
        return s;
    }

    @Override
    public boolean markSupported() {
        // Reported as unsupported because a reset would leave pos out of step with the stream.
        return false;
    }
}
