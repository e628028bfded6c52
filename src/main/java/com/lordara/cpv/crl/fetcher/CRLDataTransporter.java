/*
 * CRLFetcher uses it in a fixed order: setForDeltaCrl first, then getCRL for the one URL.
 */
package com.lordara.cpv.crl.fetcher;

import java.security.cert.X509CRL;

/**
 * Fetches the CRL found at one CRL distribution point URL.
 */
public interface CRLDataTransporter {

    X509CRL getCRL() throws TransportException;

    /**
     * @param isForDeltaCrl true to fetch the delta CRL of the distribution point
     */
    void setForDeltaCrl(boolean isForDeltaCrl);
}
