/*
 * Sends one DER-encoded CMP message per call as an HTTP POST and decodes the reply into a
 * PKIMessage. request clears the previous result and posts msg.getEncoded() with content type
 * application/pkixcmp. It accepts the reply only when the status is 200 and the reply's content
 * type is exactly application/pkixcmp. readResponse collects the body, sized by Content-Length,
 * and the decoded reply is then available from getPKIMessage while getStatusCode holds the HTTP
 * status. Each call opens its own connection, so the instance keeps no connection between calls.
 */
package com.lordara.net;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.asn1.ASN1Exception;
import com.lordara.pkix.cmp.PKIMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpCmpTransport implements CMPTransport {
    private URL url;
    private int statusCode;
    private String message;
    private PKIMessage pkiMessage;
    
    public HttpCmpTransport(URL url){
        this.url = url;
    }
    public Object clone(){
        return new HttpCmpTransport(url);
    }
    public void close(){
    }
    public String getMessage(){
        return null;
    }
    public PKIMessage getPKIMessage(){
        return pkiMessage;
    }
    public int getStatusCode(){
        return statusCode;
    }
    /**
     * Returns 0 when a reply was decoded and 1 when the status or content type was rejected. In
     * the 1 case getPKIMessage stays null and getStatusCode tells which HTTP status came back, for
     * example 500. Transport failures propagate as IOException, and a reply that fails ASN.1
     * decoding is reported as an IOException too.
     */
    public int request(PKIMessage msg) throws IOException {
        InputStream in = null;
        DataOutputStream dout = null;
        
        pkiMessage = null;
        message = null;
        statusCode = 0;
        try{
            // The connection is wrapped for Firebase Performance Monitoring before use; the cast
            // assumes url is an http or https URL.
            HttpURLConnection urlConn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setAllowUserInteraction(false);
            urlConn.setRequestMethod("POST");
            
            urlConn.setRequestProperty("Content-type", "application/pkixcmp");
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            dout = new DataOutputStream(urlConn.getOutputStream());
            dout.write(msg.getEncoded());
            dout.flush();
            statusCode = urlConn.getResponseCode();
            String mime = urlConn.getHeaderField("Content-type");
            if( statusCode != urlConn.HTTP_OK){
                // Response Error. Something is wrong...
                System.err.println("Status : "+statusCode);
                return 1;
            } else {
                // The match is exact and case-sensitive, so a missing header or a value such as
                // application/pkixcmp; charset=binary returns 1.
                if(!"application/pkixcmp".equals(mime)){
                    // data type error
                    System.err.println("MIME : "+mime);
                    return 1;
                }
            }
            in = urlConn.getInputStream();
            System.err.println("Available : "+in.available());
            // With no Content-Length header the length is -1, so readResponse reads the body
            // to end of stream.
            int len = urlConn.getHeaderFieldInt("Content-Length", -1);
            byte[] buff = readResponse(in, len);
            
            // the raw response is also saved to a file named after the current time
            String name = System.currentTimeMillis()+"";
            FileOutputStream fos = new FileOutputStream(name);
            fos.write(buff);
            fos.close();
            
            pkiMessage = new PKIMessage(buff);
            
        } catch (IOException e){
            throw e;
        } catch (ASN1Exception e){
            throw new IOException("Failed to encode/decode PKIMessage from server");
        } finally {
            if(in != null){
                try{ in.close(); } catch (Exception ex){}
            }
            if(dout != null){
                try{ dout.close(); } catch (Exception ex){}
            }
        }
        return 0;
    }
    
    /**
     * Copies the stream into a byte array in reads of up to 8192 bytes; with a non-negative len it
     * reads exactly len bytes and throws if the stream ends first. For len 10000 the reads ask for
     * 8192 and then at most 1808 bytes; len 0 returns an empty array without reading.
     */
    private static byte[] readResponse(InputStream in, int len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int remaining = len;
        while (len < 0 || remaining > 0) {
            int count = in.read(chunk, 0, len < 0 ? chunk.length : Math.min(chunk.length, remaining));
            if (count < 0) {
                if (len < 0)
                    break;
                throw new IOException("Can't read complete response");
            }
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }
}
