/*
 * Runs one OCSP POST over HttpURLConnection on its own thread so a caller can join it with a
 * timeout. run writes the encoded request as the body, reads the reply into an OCSPResponse and
 * then sets responseCode. finished turns true when run ends, whether it succeeded or a caught
 * exception was printed.
 */
package com.lordara.core.ocsp.net;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.asn1.ASN1Exception;
import com.lordara.core.INISAFECore;
import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * OCSP 요청을 별도 스레드에서 전송하고 응답을 받는다.
 * 
 */

final class OCSPQueryThread extends Thread
{
	/**
	 * Public so a caller that stops waiting can disconnect it; null until run opens it.
	 */
	public HttpURLConnection connection = null;
	private String url = null;
	public boolean finished = false;
	public int responseCode = 0;
	private OCSPRequest request = null;

	/**
	 * Per thread, so each query thread holds only its own response.
	 */
	public Object result = null;

	public OCSPQueryThread(String inUrl, OCSPRequest req)
	{
		url = inUrl;
		request = req;
	}

	public final void run()
	{
		try
		{
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "OCSP URL 접근 주소 : "+url);
			if (url != null && request != null)
			{
				URL server = new URL(url);

				// Wraps the connection for Firebase Performance monitoring before it is cast and
				// configured.
				connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(server.openConnection());
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setAllowUserInteraction(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/ocsp-request");
				connection.setRequestProperty("Content-Length", Integer.toString(request.getEncoded().length));
				connection.setRequestProperty("Connection", "close");

				DataOutputStream oos = new DataOutputStream(connection.getOutputStream());

				if (request.getEncoded().length < -1)
				{
					INISAFECore.CoreLogger(INISAFECore.ERROR, "Failed send OCSP data  >> " + request.getEncoded().length);
					throw new IOException("Failed send OCSP data  >> " + request.getEncoded().length);
				}
				oos.write(request.getEncoded());
				oos.flush();
				oos.close();
				// getContent goes through the content handlers; only when it yields an InputStream
				// is the body decoded here, otherwise that object stays as the result.
				result = connection.getContent();

				if (result instanceof InputStream)
				{
					int len = connection.getContentLength();
					int offset = 0;
					if (len < -1)
					{
						INISAFECore.CoreLogger(INISAFECore.ERROR, "Failed get OCSP data  >> OCSP 응답 데이터 length : " + len);
						throw new IOException("Failed get OCSP data  >> " + len);
					}

					InputStream in = connection.getInputStream();
					try
					{
						byte[] chunk = new byte[8192];
						ByteArrayOutputStream temp = new ByteArrayOutputStream((len > 0) ? Math.min(len, chunk.length) : chunk.length);

						int one = 0;

						// A known length bounds each read and the loop ends at zero, while -1
						// reads 8192-byte chunks until end of stream; for len 10000, reads ask for
						// 8192 and then 1808.
						while (len != 0)
						{
							one = in.read(chunk, 0, (len > 0) ? Math.min(len, chunk.length) : chunk.length);
							if (one < 0)
							{
								// End of stream before a declared length is used up is an error;
								// with an unknown length it just ends the body.
								if (len > 0)
								{
									INISAFECore.CoreLogger(INISAFECore.ERROR, "Failed get OCSP data  >> " + offset);
									throw new IOException("Failed get OCSP data  >> " + offset);
								}
								break;
							}
							if (len > 0)
								len -= one;
							offset += one;
							temp.write(chunk, 0, one);
						}
						result = new OCSPResponse(temp.toByteArray());

					}
					catch (ASN1Exception e)
					{
						e.printStackTrace();
						INISAFECore.CoreLogger(INISAFECore.ERROR, "Failed to decode OCSP data : " + e.getMessage());
						throw new IOException("Failed to decode OCSP data : " + e.getMessage());
					}
					finally
					{
						if (in != null)
							in.close();
					}
				}

				// Read after the body, so a failure above leaves responseCode at 0.
				responseCode = connection.getResponseCode();
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "ResponseCode >>> " + responseCode);
			}
			else
			{
				throw new IOException("url or req is null. ");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finished = true;
	}
}
