/*
 * Base class for the transporters: it stores the CRL location as a string, an optional format
 * value and a delta-CRL flag, and leaves getCRL to subclasses. The URL constructors keep only
 * url.toString(), and subclasses read the protected fields directly.
 */
package com.lordara.cpv.crl.fetcher.impl;

import com.lordara.cpv.crl.fetcher.CRLDataTransporter;
import com.lordara.cpv.crl.fetcher.TransportException;

import java.net.URL;
import java.security.cert.X509CRL;

/**
 * 
 * This Transporter extract crl locate on specified CDP url.
 */ 
public abstract class AbstractCRLDataTransporter implements CRLDataTransporter {
    
    protected AbstractCRLDataTransporter() {
        super();
    }
    
    public AbstractCRLDataTransporter(String cdpUrl) {
        this.cdpUrl = cdpUrl;
    }

    public AbstractCRLDataTransporter(String cdpUrl, String crlformat) {
        this.cdpUrl = cdpUrl;
        this.crlformat = crlformat;
    }
    
    public AbstractCRLDataTransporter(URL cdpUrl) {
	this.cdpUrl = cdpUrl.toString();
    }

    public AbstractCRLDataTransporter(URL cdpUrl, String crlformat) {
	this.cdpUrl = cdpUrl.toString();
        this.crlformat = crlformat;
    }
    
    public abstract X509CRL getCRL() throws TransportException;

    /**
     * FileTransporter uses this string as a file path, while the URL-based subclasses parse it
     * with new URL on each getCRL call.
     */
    protected String cdpUrl;
    /**
     * Null unless a two-argument constructor supplied it; HttpTransporter sends it as the
     * Content-type request header only when it is non-null.
     */
    protected String crlformat;

    /**
     * true = transports delta CRL format data.
     */
    protected boolean forDeltaCrl; 
    
    /**
     * False until setForDeltaCrl is called.
     */
    public boolean isForDeltaCrl() {
        return forDeltaCrl;
    }
    
    public void setForDeltaCrl(boolean isForDeltaCrl) {
        this.forDeltaCrl = isForDeltaCrl;
    }
}
