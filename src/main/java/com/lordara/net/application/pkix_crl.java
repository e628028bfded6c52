/*
 * Content handler that turns a fetched URL body into certificate revocation lists. The body is
 * read into memory and parsed with the X.509 factory of the Lordara provider. It returns either
 * one CRL or, when that parse fails, a Collection of CRLs. The package and class name follow the
 * java.net content-handler naming pattern for the MIME type application/pkix-crl, so renaming
 * either changes which type it serves.
 */
package com.lordara.net.application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.NoSuchProviderException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class pkix_crl extends SureReadContentHandler {
    public Object getContent(URLConnection urlc) throws IOException {
        System.err.println("CONTENT HANDLER WERE CALLED");
        // A length of -1 means the server sent none, and readContent then reads until end of
        // stream.
        int len = urlc.getContentLength();
        System.err.println("Content-Length : "+len);
        InputStream in = urlc.getInputStream();
        byte[] buff = readContent(in, len);
        
        CertificateFactory cf;
        try{
            // The named "Lordara" provider must be registered, otherwise getInstance fails and an
            // IOException is thrown.
            cf = CertificateFactory.getInstance("X.509", "Lordara");
        } catch (NoSuchProviderException ex){
            throw new IOException("Can't find LORDARA provider : "+ex.getMessage());
        } catch (CertificateException ex){
            throw new IOException("Can't find LORDARA provider : "+ex.getMessage());
        }
        
        // ByteArrayInputStream lets us wrap the filecontent in a InputStream
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(buff);
        Object certs = null;
        try {
            certs = cf.generateCRL(bytesIn);
        } catch(CRLException ex){
            // With no mark set, reset rewinds to the first byte, so generateCRLs parses the full
            // body again rather than the bytes the single-CRL attempt left.
            bytesIn.reset();
            try {
                certs = cf.generateCRLs(bytesIn);
            } catch (CRLException ex2){
                throw new IOException("Failed to decode Certificate data : "+ex2.getMessage());
            }
        } finally{
            try { bytesIn.close(); } catch(Exception ex){}
        }
        return certs;
    }
    
    /**
     * Reads exactly len bytes in chunks of up to 8192 and throws if the stream ends early; a
     * negative len reads to end of stream.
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
