/*
 * Both methods end in getCRL, which picks a transporter from the URL's form, sets the delta flag
 * on it before fetching, and lets TransportException pass to the caller.
 */
package com.lordara.cpv.crl.fetcher;

import java.security.cert.X509CRL;

/**
 * Fetches a CRL from a distribution point name through the transporter that its form calls for:
 * http(s), ftp and file URLs, or a plain file path.
 */
public class CRLFetcher {

    public static X509CRL getCRL(String cdpUrl, boolean forDeltaCRL) throws TransportException {
        CRLDataTransporter transporter = TransporterFactory.getInstance(cdpUrl);
        transporter.setForDeltaCrl(forDeltaCRL);
        return transporter.getCRL();
    }

    /**
     * A directory name is looked up on the directory server: the URL is the server's followed by
     * the name, e.g. ldap://127.0.0.1/cn=CA,o=Example,c=KR.
     */
    public static X509CRL getCRLByDirectoryName(String dn, String directoryServerUrl, boolean forDeltaCRL)
        throws TransportException {
        String server = directoryServerUrl.endsWith("/") ? directoryServerUrl : directoryServerUrl + "/";
        return getCRL(server + dn, forDeltaCRL);
    }
}
