package com.lordara.core.ocsp.net;

import com.lordara.core.INISAFECore;
import com.lordara.core.ocsp.OCSPRequest;

/**
 * 
 * Connection Timeout 구현을 위한 wrapping 클래스의 main 클래스 
 * 
 */

public class OCSPHTTPURLConnection
{

	public String url = null;
	public long timeOut = 0;
	public OCSPRequest req = null;
	public Object result = null;

	/**
	 * 
	 * OCSP 생성자 inUrl : OCSP 서버 연결 URL inTimeOut : URL 연결 타임아웃(단위 : 밀리초) req :
	 * OCSPRequest
	 * 
	 */
	public OCSPHTTPURLConnection(OCSPRequest req, String inUrl, int inTimeOut)
	{
		this.req = req;
		this.url = inUrl;
		this.timeOut = inTimeOut;
	}

	public OCSPHTTPURLConnection(String inUrl, int inTimeOut)
	{
		this.url = inUrl;
		this.timeOut = inTimeOut;
	}

	/**
	 * 
	 * OCSP 연결 실행 메서드. 타임아웃(단위 : 밀리초) 안에 끝나지 않으면 연결을 끊는다.
	 */
	public int getResponseCode()
	{
		// Runs the query on its own thread and waits up to timeOut ms; 0 waits without limit. A
		// thread not finished by then is stopped and its connection dropped, and the code is
		// whatever the thread had set, 0 if nothing.
		int rc = 0;

		OCSPQueryThread t = new OCSPQueryThread(url, req);
		t.start();
		try
		{

			INISAFECore.CoreLogger(INISAFECore.DEBUG, "OCSP Connection timeOut set value = [ " + timeOut + " ]");
			t.join(timeOut);
		}
		catch (Exception ign)
		{
			INISAFECore.CoreLogger(INISAFECore.ERROR, "OCSP Connection Fail ! ");
			ign.printStackTrace();
		}
		finally
		{

			if (!t.finished)
			{
				synchronized (t)
				{
					INISAFECore.CoreLogger(INISAFECore.ERROR, "OCSP Connection Timed out!! (valid time : " + timeOut + " )");
					t.stop();
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "HttpURLConnection disconnect.");
					t.connection.disconnect();
				}
			}

			rc = t.responseCode;
			result = t.result;
		}
		return rc;
	}
}
