/*
 * Fetches a CRL over plain HTTP by opening an instrumented URLConnection, optionally setting a
 * Content-type header from the stored format, and parsing the response body with the "Lordara"
 * X.509 CertificateFactory. getCRL() parses the stored string into a URL and delegates to
 * getCRL(URL), which also accepts another URL, such as a delta CRL location. Checked errors are
 * logged and wrapped in TransportException, and any scheme other than http raises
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
public class HttpTransporter extends AbstractCRLDataTransporter {
    
	public HttpTransporter(String cdpUrl) {
		super(cdpUrl);
	}
        
        /**
         * 
         * @param cdpUrl
         * @param crlFormat Content-type 요청 헤더 값
         */
	public HttpTransporter(String cdpUrl, String crlFormat) {
		// The format is stored as crlformat and later sent as the Content-type request header
		// value.
		super(cdpUrl, crlFormat);
	}        

	public HttpTransporter(URL cdpUrl) {
		super(cdpUrl);
	}
        
	public HttpTransporter(URL cdpUrl, String crlFormat) {
		// Stores the URL's string form and the header value; the string is parsed again on each
		// getCRL() call.
		super(cdpUrl, crlFormat);
	}
        
    public static void main(String[] args) {
        try {
            // Registers the provider before fetching, because getCRL looks up CertificateFactory
            // by the "Lordara" provider name.
            Security.addProvider(new LordaraProvider());
            CRLDataTransporter instance = new HttpTransporter(
            "http://203.0.113.15:28088/CRL/SampleCA.crl", "x-www-form-urlencoded");
            System.out.println(instance.getCRL().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public X509CRL getCRL() throws TransportException {        
            
            try {
                // A malformed stored string is wrapped in TransportException; a TransportException
                // from the overload was already logged there, is logged again, and is rethrown
                // unchanged.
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
         * http 프로토콜의 url 에서 CRL 을 가져온다.
         * @param deltaCdpUrl
         * @return
         * @throws TransportException
         */
        public X509CRL getCRL(URL deltaCdpUrl) throws TransportException {
        
            String protocol = deltaCdpUrl.getProtocol();                
           
            // The comparison ignores case but must match "http" exactly, so an "https" URL falls
            // through to the next branch.
            if (protocol.toLowerCase().equals("http")) {
                InputStream is = null;
                try {

                    // Opening the connection here does not contact the server yet, which leaves
                    // room to set the request header before the input stream is requested.
                    URLConnection uc = (URLConnection) FirebasePerfUrlConnection.instrument(deltaCdpUrl.openConnection());

                    if (crlformat != null) {
                        // This must happen before getInputStream, because URLConnection rejects
                        // request properties with IllegalStateException once it is connected; with
                        // a null format no header is sent.
                        uc.setRequestProperty("Content-type", crlformat);
                    }
                    is = uc.getInputStream();            

                    // Requires the "Lordara" provider to be registered.
                    CertificateFactory certificateFactory = CertificateFactory
                            .getInstance("X.509", "Lordara");
                    // The provider reads one CRL from the response body, and the cast assumes it
                    // is an X509CRL; a non-CRL body, such as an error page, fails as CRLException.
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
                    // Network failures and HTTP error responses that make getInputStream throw
                    // arrive here as IOException and are wrapped.
                    Debug.handleException(e);
                    throw new TransportException(e);
                } finally {

                    // is stays null if the connection failed before the stream was obtained; close
                    // errors are ignored so they cannot replace the result.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                }
            
            } else if (deltaCdpUrl.getProtocol().toLowerCase().equals("https")) {
                
                // An https URL throws an unchecked exception that getCRL() does not catch, so it
                // reaches the caller unwrapped.
                throw new UnsupportedOperationException("Protocol " + protocol
                    + " is not supported yet.");
            
            } else {
                // Any other scheme, such as ftp or file, is rejected here; FtpTransporter handles
                // those.
                throw new UnsupportedOperationException("Protocol " + protocol
                                    + " is not supported.");
            }
        }
}
