/*
 * Copies an input stream to an output stream in 1024-byte chunks until input ends; neither stream
 * is flushed or closed.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 입력 스트림의 내용을 끝까지 출력 스트림으로 옮긴다.
 */
final class In2OutStream {
    private final InputStream in;
    private final OutputStream out;

    In2OutStream(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    void copy() throws IOException {
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
