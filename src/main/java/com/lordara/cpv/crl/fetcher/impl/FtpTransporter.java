/*
 * Fetches a CRL from an ftp: or file: URL by opening a URLConnection, wrapped by Firebase
 * performance instrumentation, and parsing the stream with the "Lordara" X.509 CertificateFactory.
 * getCRL() turns the stored string into a URL and delegates to getCRL(URL), which callers can also
 * use with another URL, such as a delta CRL location. Checked failures are logged and wrapped in
 * TransportException, while a URL with the wrong protocol raises an unchecked
 * UnsupportedOperationException.
 */
package com.lordara.cpv.crl.fetcher.impl;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.cpv.crl.fetcher.CRLDataTransporter;
import com.lordara.cpv.crl.fetcher.TransportException;
import com.lordara.cpv.util.Debug;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

/**
 * 
 * This Transporter extract crl locate on specified CDP url.
 */
public class FtpTransporter extends AbstractCRLDataTransporter {
    
    public FtpTransporter(String cdpUrl) {
        super(cdpUrl);
    }
    
    public FtpTransporter(URL cdpUrl) {
        // Only the URL's string form is kept, and getCRL() parses it again on each call.
        super(cdpUrl);
    }
    
    
    public static void main(String[] args) {
        
        try {
            Security.addProvider(new LordaraProvider());
            CRLDataTransporter instance = new FtpTransporter(
            "ftp://files.example/pub/TestCA.crl");
            System.out.println(instance.getCRL().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public X509CRL getCRL() throws TransportException {
        try {
            // A string without a known scheme fails in new URL and is wrapped; a
            // TransportException from the overload has already been logged there and is logged
            // again before being rethrown unchanged.
            return getCRL(new URL(cdpUrl));
        } catch (MalformedURLException e) {            
            Debug.handleException(e);
            throw new TransportException(e);
        } catch (TransportException e) {
            Debug.handleException(e);
            throw e;
        }
    }
    
    /**
     * ftp 또는 file 프로토콜의 url 에서 CRL 을 가져온다.
     * @param deltaCdpUrl
     * @return
     * @throws TransportException
     */
    public X509CRL getCRL(URL deltaCdpUrl) throws TransportException {
        
        String protocol = deltaCdpUrl.getProtocol();                
        // The check ignores case, so "FTP" or "File" pass, while "http" throws an unchecked
        // exception that getCRL() does not catch, so the caller receives it unwrapped.
        if (!protocol.toLowerCase().equals("ftp")
        && !protocol.toLowerCase().equals("file")) {
            throw new UnsupportedOperationException("Protocol " + protocol
            + " is not supported.");
        }
       
        InputStream is = null; 
        try {
                        
            // Connection and read failures, such as an unreachable host or a missing file, surface
            // here as IOException and are wrapped by the last catch.
            URLConnection uc = (URLConnection) FirebasePerfUrlConnection.instrument(deltaCdpUrl.openConnection());
            is = uc.getInputStream();            
        
            // Requires the "Lordara" provider to be registered.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "Lordara");
            // Parsing needs the "Lordara" provider to be registered; if it is missing,
            // NoSuchProviderException is wrapped below.
            return (X509CRL) certificateFactory.generateCRL(is);
            
        } catch (CertificateException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } catch (CRLException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } catch (NoSuchProviderException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } catch (IOException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } finally {
            
            // is stays null when opening the connection failed, and close errors are ignored so
            // they cannot hide the result or the original error.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
