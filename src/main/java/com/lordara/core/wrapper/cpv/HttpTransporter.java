/*
 * Fetches an X.509 CRL over plain HTTP and parses it with the "Lordara" provider's
 * CertificateFactory. getCRL() turns the cdpUrl string field into a URL and hands it to
 * getCRL(URL), which does the work. Checked failures are logged through Debug.handleException and
 * rethrown as TransportException. The connection is wrapped by Firebase Performance
 * instrumentation, and a set format is sent as the Content-type request header.
 */
package com.lordara.core.wrapper.cpv;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.cpv.crl.fetcher.CRLDataTransporter;
import com.lordara.cpv.crl.fetcher.TransportException;
import com.lordara.cpv.crl.fetcher.impl.AbstractCRLDataTransporter;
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

public class HttpTransporter extends AbstractCRLDataTransporter {

  public HttpTransporter(String pDomainUrl) {
    super(pDomainUrl);
  }

  public HttpTransporter(String pDomainUrl, String format) {
    super(pDomainUrl,format);
  }

  public HttpTransporter(URL pDomainUrl) {
    super(pDomainUrl);
  }

  public HttpTransporter(URL pDomainUrl, String format) {
    super(pDomainUrl,format);
  }

  /**
   * Manual run that registers the provider first, then fetches and prints one CRL from a fixed
   * address; any exception is printed, not thrown.
   */
  public static void main(String[] args) {
    try {
      Security.addProvider(new LordaraProvider());
      CRLDataTransporter transporter =
          new com.lordara.core.wrapper.cpv.HttpTransporter("http://203.0.113.15:28088/CRL/SAMPLECA.crl","x-www-form-urlencoded");
      System.out.println(transporter.getCRL().toString());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public X509CRL getCRL() throws TransportException {
    try {
      // A malformed cdpUrl becomes a TransportException; a TransportException from the inner call
      // was already logged there and is logged again below before being rethrown unchanged.
      return getCRL(new URL(cdpUrl));
    }
    catch (MalformedURLException e) {
      Debug.handleException(e);
      throw new TransportException(e);
    }
    catch (TransportException e) {
      Debug.handleException(e);
      throw e;
    }
  }

  public X509CRL getCRL(URL pUrl) throws TransportException {
    String protocol = pUrl.getProtocol();
    // Only the http scheme reaches the fetch; every other scheme falls through to an unchecked
    // exception below.
    if (protocol.toLowerCase().equals("http")) {
      InputStream inputstream =  null;
      try {
		URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(pUrl.openConnection());
		// With a null format no Content-type header is sent and the request goes out with the
		// connection's defaults.
		if (crlformat != null) 
			conn.setRequestProperty("Content-type",crlformat);

        inputstream = conn.getInputStream();
        // This needs the "Lordara" security provider to be registered; main does so first. A
        // missing provider ends up as TransportException.
        CertificateFactory certfactory = CertificateFactory.getInstance("X.509", "Lordara");
        X509CRL x509crl = (X509CRL) certfactory.generateCRL(inputstream);
        return x509crl;
      }
      catch (CertificateException e) {
        Debug.handleException(e);
        throw new TransportException(e);
      } catch (CRLException e) {
          Debug.handleException(e);
          throw new TransportException(e);
      }	catch (NoSuchProviderException e) {
          Debug.handleException(e);
          throw new TransportException(e);
      }	catch (IOException e) {
          Debug.handleException(e);
          throw new TransportException(e);
      } finally {
    	  if (inputstream != null) 
    		  try { inputstream.close(); } catch (Exception ex) {}
      }
      
    }
    // https gets its own "not supported yet" message, other schemes a plain "not supported"; both
    // are UnsupportedOperationException, not TransportException.
    if (pUrl.getProtocol().toLowerCase().equals("https")) {
      throw new UnsupportedOperationException("Protocol "
                                              + protocol
                                              + " is not supported yet.");
    }
    // 지원하지 않는 protocol
    throw new UnsupportedOperationException("Protocol "
                                            + protocol
                                            + " is not supported.");
  }
}
