/*
 * Two outcome hooks for an asynchronous query; both receive the URL and the request, so one
 * callback can serve many queries.
 */
package com.lordara.core.ocsp.net;

import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;

import java.net.URL;

/**
 * Receives the outcome of a query that {@link HttpOCSPClient#queryAsync} sent.
 */
public interface AsyncCallback
{
	void handleResult(OCSPResponse result, URL url, OCSPRequest request);

	void handleError(Exception error, URL url, OCSPRequest request);
}
