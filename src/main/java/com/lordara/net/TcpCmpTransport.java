/*
 * Carries CMP messages over a persistent TCP socket, wrapping each request in a PkiReq tagged with
 * the transport version and reading back one CMPMessage. request opens the socket lazily and
 * reuses it until close, which the server can also trigger through shouldClose. A PkiRep reply
 * yields the PKIMessage. An ErrMsgRep either drives one version renegotiation and retry, or
 * becomes a status code and message that getStatusCode and getMessage expose after request returns
 * 1.
 */
package com.lordara.net;

import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.transport.CMPMessage;
import com.lordara.pkix.cmp.transport.ErrMsgRep;
import com.lordara.pkix.cmp.transport.PkiRep;
import com.lordara.pkix.cmp.transport.PkiReq;
import com.lordara.pkix.cmp.transport.SessionClosedException;
import com.lordara.pkix.cmp.transport.SessionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 *
 * TcpCmpTransport is a CMP transport class that uses a TCP transport protocol.
 *
 * The transport protocol version is given as the third constructor parameter.
 * Version negotiation is started from one of these values:
 * <ul>
 *   <li>RFC2510 : 0 </li>
 *   <li>PKIX_DRAFT : 10</li>
 * </ul>
 *
 **/
public class TcpCmpTransport implements CMPTransport {
    private String host;
    private int port;
    private Socket socket;
    private InputStream input;
    private OutputStream output;
    
    public static final byte RFC2510     = 0;
    public static final byte PKIX_DRAFT  = 10;
    
    private PKIMessage pkiMessage;
    private int statusCode;
    private String message;
    
    /**
     * Set once the version was adopted from a server reply and never cleared, so an instance
     * renegotiates at most once; clone builds a new instance with the current version and this
     * flag false.
     */
    private boolean versionNegotiated;
    
    private byte version;
    
    /**
     * Status codes set when request returns 1; statusCode is also reset to 0 at the start of each
     * request, so check the return value before reading getStatusCode.
     */
    public static final int UNSUPPORTED_VERSION = 0;
    public static final int VERSION_NEGO_FAILED = 1;
    public static final int UNSUPPORTED_STATE   = 2;
    public static final int SERVER_ERROR        = 3;
    
    public Object clone(){
      return new TcpCmpTransport(host, port, version);
    }
    
    public TcpCmpTransport(String host, int port){
        this(host, port, RFC2510);
    }
    
    public TcpCmpTransport(String host, int port, byte version){
      this.host = host;
      this.port = port;
      this.version = version;
    }
    
    public void close(){
      if(output != null){
        try{ output.close(); } catch (Exception ex){}
      }
      output = null;
      if(input != null){
        try{ input.close(); } catch (Exception ex){}
      }
      input = null;
      if(socket != null){
        try{ socket.close(); } catch (Exception ex){}
      }
      socket = null;
    }
  
    public String getMessage(){
      return message;
    }
    public PKIMessage getPKIMessage(){
      return pkiMessage;
    }
    public int getStatusCode(){
      return statusCode;
    }
    
    public int request(PKIMessage msg) throws IOException {
      // A socket is opened on the first call and after any close, so a retry after the server
      // asked to close reconnects.
      if(socket == null){
        socket = new Socket(host, port);
        input = socket.getInputStream();
        output = socket.getOutputStream();
      }
      
      int result = 0;
      statusCode = 0;
      message = null;
      pkiMessage = null;
      
      try{
        PkiReq cmp = new PkiReq(msg);
        cmp.setVersion(version);
        cmp.writeTo(output);
        CMPMessage rep = CMPMessage.getInstance(input);
        
        // The reply has already been read completely, so closing here keeps it usable and only
        // forces the next request onto a new socket.
        if(rep.shouldClose())
          close();
        
        if(rep instanceof PkiRep){
          pkiMessage = ((PkiRep)rep).getPKIMessage();
        } else if (rep instanceof ErrMsgRep){
          // Example: an instance built with PKIX_DRAFT (10) gets an ErrMsgRep carrying version 0;
          // version becomes 0, the flag is set and the same msg is sent again. If that second
          // reply still disagrees, VERSION_NEGO_FAILED is reported instead of recursing further.
          if (version != rep.getVersion()){ // Version negotiation
            if(!versionNegotiated){
              if(version == RFC2510 || version == PKIX_DRAFT){
                version = (byte)rep.getVersion();
                versionNegotiated = true;
                return request(msg);
              } else {
                // We don't support that version. failed to negotiate version
                statusCode = UNSUPPORTED_VERSION;
                message = "unsupported TCP transport protocol version";
                result = 1;
              }
            } else {
              // we already negotiated the version, but it's still failed.
              statusCode = VERSION_NEGO_FAILED;
              message = "version negotiation was failed";
              result = 1;
            }
          } else {
            statusCode = SERVER_ERROR;
            message = ((ErrMsgRep)rep).getMessage();
            result = 1;
          }
        } else {
          statusCode = UNSUPPORTED_STATE;
          message = "unsupported transaction state";
          result = 1;
        }
      } catch (SessionClosedException ex){
        throw new IOException("Session Closed while reading response");
      } catch (SessionException ex){
        throw new IOException("Failed to send/read message : "+ex.getMessage());
      }
      return result;
    }
}
