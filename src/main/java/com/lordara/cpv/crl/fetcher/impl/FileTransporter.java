/*
 * Reads a CRL from a local file whose path is the stored location string and parses it with the
 * "Lordara" X.509 CertificateFactory. Errors from opening or parsing are logged through Debug and
 * rethrown wrapped in TransportException, and the stream is closed in the finally block in every
 * case.
 */
package com.lordara.cpv.crl.fetcher.impl;

import com.lordara.cpv.crl.fetcher.CRLDataTransporter;
import com.lordara.cpv.crl.fetcher.TransportException;
import com.lordara.cpv.util.Debug;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URL;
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
public class FileTransporter extends AbstractCRLDataTransporter {

    public FileTransporter(String cdpUrl) {
        super(cdpUrl);
    }
    
    public FileTransporter(URL cdpUrl) {
        // This constructor always throws, so an instance can be built only from a path string,
        // which is what the factory does.
        throw new UnsupportedOperationException("Not supported");
    }
    
    
    public static void main(String[] args) {
        try {
            // The provider must be registered before getCRL runs, or the factory lookup fails with
            // NoSuchProviderException.
            Security.addProvider(new LordaraProvider());
            CRLDataTransporter instance = new FileTransporter(
            "D:/eclipse/workspace/Carbon/crls/TestCA.crl");
            System.out.println(instance.getCRL().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    

    public X509CRL getCRL() throws TransportException {
        
        FileInputStream fis = null;
        try {
            
	    // The stored string is opened as a plain file system path and is not parsed as a URL; a
	    // missing file ends up as FileNotFoundException, which is wrapped below.
	    fis = new FileInputStream(cdpUrl);
            // Requires the "Lordara" provider to be registered, or this throws
            // NoSuchProviderException.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "Lordara");
            // The provider's generateCRL reads one CRL from the stream, and the cast assumes it
            // returns an X509CRL.
            return (X509CRL) certificateFactory.generateCRL(fis);
                        
        } catch (FileNotFoundException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } catch (CertificateException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } catch (NoSuchProviderException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } catch (CRLException e) {
            Debug.handleException(e);
            throw new TransportException(e);
        } finally {
            // fis is still null if the FileInputStream constructor threw; close errors are ignored
            // so they cannot replace the returned CRL or the exception already thrown.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {                }
            }                
        }                
    }
}
