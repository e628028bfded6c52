/*
 * Content handler that reads a fetched URL body fully into memory and decodes it as a CMP
 * PKIMessage. A decoding failure is printed with its stack trace and reported as an IOException.
 */
package com.lordara.net.application;

import com.lordara.asn1.ASN1Exception;
import com.lordara.pkix.cmp.PKIMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class pkixcmp extends SureReadContentHandler {
    public Object getContent(URLConnection urlc) throws IOException {
        System.err.println("CONTENT HANDLER WERE CALLED");
        int len = urlc.getContentLength();
        System.err.println("Content-Length : "+len);
        InputStream in = urlc.getInputStream();
        byte[] buff = readContent(in, len);
        try{
            return new PKIMessage(buff);
        } catch (ASN1Exception ex){
            ex.printStackTrace();
            throw new IOException("Failed to decode CMP data : "+ex.getMessage());
        }
    }
    
    /**
     * Reads exactly len bytes in chunks of up to 8192 and throws if the stream ends early; with
     * len -1, as getContentLength gives for an unknown length, it reads to end of stream.
     */
    private static byte[] readContent(InputStream in, int len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int remaining = len;
        while (len < 0 || remaining > 0) {
            int count = in.read(chunk, 0, len < 0 ? chunk.length : Math.min(chunk.length, remaining));
            if (count < 0) {
                if (len < 0)
                    break;
                throw new IOException("Can't read complete content");
            }
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }
}
