/*
 * Reads the whole PEM block eagerly in the constructor and hands FilterInputStream a
 * ByteArrayInputStream of the decoded bytes, so later reads never touch the source. Lines before
 * the BEGIN line are skipped, and lines after END are left unread in the reader.
 */
package com.lordara.core.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the body of one PEM block ("-----BEGIN name-----" ... "-----END name-----") and gives
 * its decoded bytes. Header lines ("Proc-Type: ...") inside the block are skipped.
 */
public class PEMInputStream extends FilterInputStream {

    /**
     * @param in   the PEM text
     * @param name the label of the block, e.g. "CERTIFICATE"
     * @throws IOException when no such block is found
     */
    public PEMInputStream(InputStream in, String name) throws IOException {
        super(readBlock(in, name));
    }

    private static InputStream readBlock(InputStream in, String name) throws IOException {
        // ISO8859_1 maps every byte to one char, so the text reads the same whatever the platform
        // charset.
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "ISO8859_1"));
        String begin = "-----BEGIN " + name + "-----";
        String end = "-----END " + name + "-----";
        String line;
        // Empty loop body: it only advances to the matching BEGIN line, and trimming allows spaces
        // around the marker.
        while ((line = r.readLine()) != null && !line.trim().equals(begin)) {
        }
        if (line == null) {
            throw new IOException("no " + begin);
        }
        StringBuffer body = new StringBuffer();
        while ((line = r.readLine()) != null && !line.trim().equals(end)) {
            // Colon lines are headers, such as Proc-Type and DEK-Info; base64 has no colon.
            if (line.indexOf(':') < 0) {
                body.append(line.trim());
            }
        }
        if (line == null) {
            throw new IOException("no " + end);
        }
        return new ByteArrayInputStream(Base64Util.decode(body.toString()));
    }
}
