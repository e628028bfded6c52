package com.lordara.core.ocsp.net;

import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;
import com.lordara.core.ocsp.ProtocolRequestFactory;

import java.io.IOException;
import java.net.URL;

public class HttpOCSPRequest extends ProtocolRequestFactory
{
	private int		responseCode;

	private String	urlString	= null;

	private String	timeoutText	= null;

	private URL		endpoint;

	private Object	result;

	/**
	 * Puts com.lordara.net at the front of the content handler package list used by
	 * URLConnection.getContent. If it is already present, the property is left unchanged.
	 */
	static
	{
		String packageList = System.getProperty("java.content.handler.pkgs");
		String myPackage = "com.lordara.net";

		if (packageList == null || packageList.length() == 0)
			packageList = myPackage;
		else if (packageList.indexOf(myPackage) < 0)
			packageList = myPackage + "|" + packageList;
		else
			packageList = null;

		if (packageList != null)
			System.setProperty("java.content.handler.pkgs", packageList);
	}

	public HttpOCSPRequest(String inUrl)
	{
		urlString = inUrl;
	}

	public HttpOCSPRequest(String inUrl, String inTimeOut)
	{
		urlString = inUrl;
		timeoutText = inTimeOut;
	}

	public HttpOCSPRequest(URL endpoint)
	{
		this.endpoint = endpoint;
	}

	/**
	 * Reads the result of this request's last OCSPQueryThread. Returns null when that is not an
	 * OCSPResponse.
	 */
	public OCSPResponse getOCSPResponse()
	{
		Object objRes = null;
		OCSPResponse res = null;

		try
		{
			objRes = result;
			res = (OCSPResponse) objRes;
			return res;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	public Object getResponse()
	{
		return null;
	}

	public String getResponseMessage()
	{
		return null;
	}

	public int request(OCSPRequest req) throws IOException
	{
		int responseCode = 0;
		int timeOut = 0;
		if (req == null)
			throw new IOException("OCSPRequest is null");

		// When set, timeoutText must parse as an int; it is the join timeout in milliseconds.
		if (timeoutText != null)
			timeOut = Integer.parseInt(timeoutText);
		OCSPHTTPURLConnection connection = new OCSPHTTPURLConnection(req, urlString, timeOut);
		responseCode = this.responseCode = connection.getResponseCode();
		result = connection.result;

		return responseCode;
	}

	public String toString()
	{
		return this.endpoint.toString();
	}
}
