/*
 * Fetches a server-provided time string by requesting a configured URL and returning the whole
 * response body as text. The constructor records whether the URL's protocol matches a decoded
 * scheme name, and getServerTime uses that flag to pick its path. On a match it POSTs through an
 * Apache HttpClient whose scheme is re-registered with a socket factory built on the platform's
 * default trust managers; otherwise it uses a URLConnection wrapped for Firebase Performance
 * monitoring. Both paths share one static timeout, and any failure becomes an
 * INIXSAFEProtocolException with code 5010.
 */
package com.lordara.xsafe.iniplugin;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.xsafe.cert.INIXSAFEProtocolException;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AndroidServerTimeManager implements InterfaceServerTimeManager
{
	private static final byte[] STRING_DATA = {121, -90, -43, 48, -12, 0, 4, -3, -27, -8, -3, 76, -84, 5, 79, -71, 2, -15, 84,
			-83, 14, -13, -4, 17, -13, 82, -84, 11, -4, 8, 69, -70, -12, 3, 2, 77, -83, 14, -13, -4, 17, -13};
	/**
	 * Only the low bit of this seed reaches decode, as the first argument when building the error
	 * message.
	 */
	private static int stringSeed = 47;

	private String url;
	private boolean secure = false;
	/**
	 * Static, so every instance shares it and setTimeout on one instance changes all later
	 * requests; it is read when a client or connection is created, not afterwards.
	 */
	private static int timeoutMillis = 1000 * 5;

	public AndroidServerTimeManager(String url) throws MalformedURLException
	{
		this.url = url;

		URL u = new URL(this.url);

		// The same decoded scheme name is reused in getServerTime to unregister and re-register
		// the HttpClient scheme, so the secure flag and that registration always refer to one
		// string.
		if (u.getProtocol().equals(decode(STRING_DATA[5], STRING_DATA[5] + 1, -(STRING_DATA[5] + 1))))
		{
			secure = true;
		}
	}

	// Decodes an obfuscated string from STRING_DATA
	private static String decode(int start, int count, int offset)
	{
		// The first output byte is 104 - start*34 and the length is 35 - count*30; each later byte
		// is the previous one minus STRING_DATA[offset+5], STRING_DATA[offset+6], and so on.
		int value = 104 - start * 34;
		int length = 35 - count * 30;
		int index = offset + 4;
		byte[] data = STRING_DATA;
		byte[] out = new byte[length];
		int pos;
		if (data == null)
		{
			value = index - value;
			pos = 0;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			index++;
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length)
			{
				// The String(byte[], int hibyte) constructor with hibyte 0 maps each byte straight
				// to a char in 0-255, so no charset is involved.
				return new String(out, 0);
			}
			value -= data[index];
			pos = next;
		}
	}

	/**
	 * Timeouts are set on the first client's params, and its scheme registry is then reused in a
	 * second client backed by ThreadSafeClientConnManager, so the returned client keeps the
	 * default schemes with the new timeouts.
	 */
	public static DefaultHttpClient getThreadSafeClient() {

		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
		client = new DefaultHttpClient(
		new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);

		return client;
	}

	/**
	 * Sockets come from its own SSLContext instead of the superclass's, while the superclass
	 * hostname verifier is still applied to layered sockets.
	 */
	static final class DefaultTrustSocketFactory extends SSLSocketFactory
	{
		private static final byte[] PROTOCOL_DATA = {41, 7, 115, -9, -8, 7};

		private SSLContext sslContext = SSLContext.getInstance(decode(0, 0, 0));

		public DefaultTrustSocketFactory(KeyStore truststore)
		                throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
		{
			super(truststore);

			// Uses the platform's default trust managers
			sslContext.init(null, null, null);
		}

		// Decodes an obfuscated string from PROTOCOL_DATA
		private static String decode(int start, int count, int offset)
		{
			byte[] data = PROTOCOL_DATA;
			byte[] out = new byte[3];
			int index = 4;
			int pos = -1;
			int value;
			if (data == null)
			{
				int skipped = 4;
				skipped++;
				value = index + 2;
				index = skipped;
				pos = -1;
			}
			else
			{
				value = 84;
			}
			while (true)
			{
				pos++;
				out[pos] = (byte) value;
				if (pos == 2)
				{
					return new String(out, 0);
				}
				byte delta = data[index];
				index++;
				value = delta + value;
			}
		}

		@Override
		public final Socket createSocket() throws IOException
		{
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
		                UnknownHostException
		{
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// verify throws when the host does not match the certificate, so the socket is never
			// returned in that case.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
	}

	public String getServerTime() throws INIXSAFEProtocolException 
	{
		BufferedReader br = null;

		try {
			if (secure) {

				DefaultHttpClient httpClient = getThreadSafeClient();
				ClientConnectionManager mgr = httpClient.getConnectionManager();
				SchemeRegistry schemeRegistry = mgr.getSchemeRegistry();

				// A new client is built on each call, so swapping this scheme does not affect
				// other callers.
				schemeRegistry.unregister(decode(STRING_DATA[5], STRING_DATA[5] + 1, -(STRING_DATA[5] + 1)));

				KeyStore myKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with null creates an empty, initialized keystore, which the
				// SSLSocketFactory superclass constructor needs before it accepts the store.
				myKeyStore.load(null, null);

				httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme(decode(STRING_DATA[5], STRING_DATA[5] + 1, -(STRING_DATA[5] + 1)), new DefaultTrustSocketFactory(myKeyStore), 443));
				HttpPost httpost = new HttpPost(this.url);
				
				HttpResponse response = httpClient.execute(httpost);
				
				br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			}			
			else {
				URL u = new URL(this.url);
				
				URLConnection con = (URLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());

				con.setConnectTimeout(timeoutMillis);
				con.setReadTimeout(timeoutMillis);

				br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			}

			StringBuffer ts = new StringBuffer();

			int one = -1;				
			// Reads one char at a time until end of stream, so an empty body yields an empty
			// string.
			while ((one = br.read()) != -1) {
				ts.append((char) one);
			}				

			return ts.toString();
		}
		catch (Exception ex)
		{
			// The original exception reaches only the log; callers see just the message and code
			// 5010.
			IniSafeLog.error(decode(stringSeed & 1, STRING_DATA[5], STRING_DATA[33]), ex);
			throw new INIXSAFEProtocolException(decode(stringSeed & 1, STRING_DATA[5], STRING_DATA[33]), 5010);
		}
		finally {
			// br is still null if the failure came before a reader was made; the empty catch
			// absorbs that and any close error.
			try {
				br.close();
			}
			catch (Exception ex) {
			}
		}
	}	
	
	@Override
	public void setTimeout(int timeoutMillis) {
		AndroidServerTimeManager.timeoutMillis = timeoutMillis;
	}
}
