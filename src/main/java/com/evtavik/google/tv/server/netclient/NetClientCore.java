/*
 * Sends one HTTP or HTTPS request per call to request() and wraps the reply in a ResponseMessage
 * of the chosen kind. The steps run in a fixed order: an optional DNS pre-lookup with a timeout,
 * openConnection, timeouts and headers, the body upload in setRequestBody, connect, the status
 * check in testResponseSuccess, and then the choice of body stream. Each failing step is reported
 * through mSosSendManager before it is rethrown as a NetClientException or one of its subclasses,
 * and the error code says where the request failed. The instance keeps the last resolved address,
 * port and elapsed time in fields that are copied onto the response. All HTTPS connections share
 * one lazily built static SSLContext.
 */
package com.evtavik.google.tv.server.netclient;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import com.evtavik.google.tv.server.config.SSMServerData;

public class NetClientCore
{
	/**
	 * HTTP verbs the subclasses can send. getCode gives the exact token passed to
	 * setRequestMethod, so a new constant must use a name HttpURLConnection accepts, or request()
	 * fails with BUG.
	 */
	protected enum RequestMethod
	{
		GET("GET"),
		POST("POST"),
		;

		private final String m_oCodeString;

		private RequestMethod(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}
		
		public String getCode()
		{
			return m_oCodeString;
		}
	}
	
	/**
	 * Chooses in request() whether the reply stream is wrapped as an InputStreamResponseMessage or
	 * a ByteArrayResponseMessage.
	 */
	public enum MessageType
	{
		INPUT_STREAM,
		BYTE_ARRAY,
		;
	}

	/**
	 * Chunk size for copying the request body: 16 * 1024 = 16384 bytes. A 40,000-byte body
	 * therefore goes out in at least three writes (16384 + 16384 + 7232), and in more when a read
	 * returns fewer bytes.
	 */
	private static final int COPY_BUFFER_SIZE = 16 * 1024;
	
	/**
	 * Compared case-insensitively with URL.getProtocol() in openConnection. Any other scheme is
	 * refused with NOT_SUPPORTED_PROTOCOL.
	 */
	private static final String HTTP_PROTOCOL = "http";
	private static final String HTTPS_PROTOCOL = "https";
	
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String CONNECTION = "Connection";
	/**
	 * Per-instance results of the latest request(): the pre-looked-up address, the URL port as
	 * text and the elapsed milliseconds. Each call overwrites them, and they are copied onto the
	 * returned message. When the pre-lookup is off or skipped, the IP and port keep whatever an
	 * earlier call left, which is null at first.
	 */
	private String m_oResponseIP = null;
	private String m_oResponsePort = null;
	private long m_oResponseTime = 0;
	
	private static final String TLS_PROTOCOL = "TLS";

	/**
	 * Built on the first HTTPS connection by openConnection, then reused by every instance for its
	 * socket factory.
	 */
	private static SSLContext m_oTrustAllHostsSSLContext = null;
	/**
	 * The instance's own manager: every error report and the resolved server IP go to this object.
	 */
	protected SosServerSendManager mSosSendManager;
	
	/**
	 * Copies only the server name and the interface name into a new manager. Later sendError and
	 * setmServerIp calls act on that new object, not on the one passed in.
	 */
	protected NetClientCore(SosServerSendManager sosServerSendManager)
	{
		mSosSendManager = new SosServerSendManager(sosServerSendManager.getServerName());
		mSosSendManager.setIfName(sosServerSendManager.getIfName());
	}
	
	/**
	 * volatile, so a manager stored by one thread is seen fully by the others. Two threads making
	 * the first call at the same time may both run the lookup, and either result is kept.
	 */
	private static volatile X509TrustManager m_oDefaultTrustManager = null;
	
	/** The system's default X509TrustManager, looked up once; a failed lookup is retried on the next call. */
	public static X509TrustManager getDefaultTrustManager() throws CertificateException
	{
		if (m_oDefaultTrustManager != null)
			return m_oDefaultTrustManager;
		try
		{
			// Initialising with a null KeyStore makes the factory use the platform's default
			// trusted certificates.
			TrustManagerFactory oFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			oFactory.init((KeyStore) null);
			for (TrustManager oTrustManager : oFactory.getTrustManagers())
			{
				if (oTrustManager instanceof X509TrustManager)
					return m_oDefaultTrustManager = (X509TrustManager) oTrustManager;
			}
		}
		catch (GeneralSecurityException e)
		{
			throw new CertificateException(e);
		}
		// Reached when the factory offers no X509TrustManager instance.
		throw new CertificateException("no default X509TrustManager");
	}
	
	/**
	 * Builds a TLS context whose only trust manager passes server chains to
	 * getDefaultTrustManager, so a server chain the system does not trust still fails the
	 * handshake. A failure to create the context becomes a NetClientException with BUG, and a
	 * failure to initialise it becomes one with INITIALIZE_SSL_FAILED.
	 */
	private static SSLContext getSSLContextThatTrustAllHosts() throws NetClientException
	{
		TrustManager[] oTrustManagers =
		{
			new X509TrustManager()
			{
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
				{
					// do nothing
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
				{
					// Any CertificateException from the default manager aborts the handshake,
					// including the one thrown when the manager itself cannot be found.
					getDefaultTrustManager().checkServerTrusted(chain, authType);
				}

				@Override
				public X509Certificate[] getAcceptedIssuers()
				{
					return new X509Certificate[0];
				}
			},
		};
		
		SSLContext oSslContext;
		
		try
		{
			oSslContext = SSLContext.getInstance(TLS_PROTOCOL);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new NetClientException(String.format("'%s' is not supported algorithm", TLS_PROTOCOL), e, NetClientException.BUG);
		}
		
		try 
		{
			// Null key managers mean no client certificate is offered. The SecureRandom supplies
			// the randomness for handshakes.
			oSslContext.init(null, oTrustManagers, new SecureRandom());
		}
		catch (KeyManagementException e)
		{
			throw new NetClientException("initialize SSL module failed", e, NetClientException.INITIALIZE_SSL_FAILED);
		}
		
		return oSslContext;
	}
	
	/**
	 * Runs one exchange and returns the wrapped reply. Only 200 and 201 count as success. The
	 * gateway status still returns a message, with setGWError(true) and the error-stream body,
	 * while every other status throws. iTimeoutMillis is applied separately to the DNS wait, the
	 * connect and each read, so with 5000 a call can take well over 5000 ms in total.
	 */
	protected ResponseMessage request(URL oUrl, RequestMethod oRequestMethod, Map<String, List<String>> oRequestHeaders, RequestBody oRequestBody, int iTimeoutMillis, MessageType oMessageType, boolean isGetAllIP) throws NetClientException
	{
		HttpURLConnection oConnection = null;
		ResponseMessage oResponseMessage;
		boolean isGWError;
		
		try 
		{
			// Start mark for the [NET] timing logs. elapsedRealtime keeps counting when the wall
			// clock changes.
			long start = SystemClock.elapsedRealtime();

			if(ServerGlobal.mDoPreLookupInetAddress) //DNS pre-lookup
			{
				// Releases starting with "4.0." skip the pre-lookup, leaving m_oResponseIP and
				// m_oResponsePort as they were.
				if(Build.VERSION.RELEASE.startsWith("4.0."))
				{
					SSMUtil.printf("netclient", "for testphone; check host address skipped\n");
				} 
				else 
				{
					// A null result means the lookup threw inside the task. The request still goes
					// on, and the connection resolves the host by itself.
					String strHostAddress = getHostAddress(oUrl.getHost(), iTimeoutMillis, isGetAllIP);
					m_oResponseIP = strHostAddress;
					m_oResponsePort = String.valueOf(oUrl.getPort());

					if (strHostAddress != null) 
						SSMUtil.printf("netclient", "host address = '%s'\n", strHostAddress);
				}
			}
			
			oConnection = openConnection(oUrl, isGetAllIP);

			SSMUtil.printf("netclient", "[NET]Url open : %d\n", SystemClock.elapsedRealtime() - start);
			
			// Both timeouts must be set before connect. The read timeout also limits the status
			// read in testResponseSuccess and every body read.
			oConnection.setConnectTimeout(iTimeoutMillis);
			oConnection.setReadTimeout(iTimeoutMillis);
			
			oConnection.setUseCaches(false);
			oConnection.setDoInput(true);
			// Output is switched on below only when a body is attached.
			oConnection.setDoOutput(false);

			// Asks the server to close after this reply. It is set before the caller's headers, so
			// a Connection entry in oRequestHeaders replaces it.
			oConnection.setRequestProperty(NetClientCore.CONNECTION, "close");
			
			try 
			{
				oConnection.setRequestMethod(oRequestMethod.getCode());
			} 
			catch (ProtocolException e) 
			{
				// GET and POST are standard verbs, so a failure here is coded as BUG.
				mSosSendManager.sendError("1", "Invalid HTTP method, ProtocolException", isGetAllIP, "01", false);
				throw new NetClientException("set request method failed", e, NetClientException.BUG);
			}
			
			if (oRequestHeaders != null)
				setRequestHeaders(oConnection, oRequestHeaders);
			
			if (oRequestBody != null)
			{
				oConnection.setDoOutput(true);
				// Set after the caller's headers, so the body's own type replaces a Content-Type
				// passed in oRequestHeaders.
				oConnection.setRequestProperty(NetClientCore.CONTENT_TYPE, oRequestBody.getContentType());
				// setDoOutput(true) must come first, because getOutputStream inside setRequestBody
				// refuses a connection without output enabled. Writing the body opens the
				// connection, so connect() below then does nothing.
				setRequestBody(oConnection, oRequestBody, isGetAllIP);
			}
			
			SSMUtil.printf("netclient", "[NET]Set option : %d\n", SystemClock.elapsedRealtime() - start);
			
			try 
			{
				// With no body, this call opens the socket. A SocketTimeoutException maps to
				// CONNECT_TIMED_OUT, and any other IOException maps to CONNECT_FAILED.
				oConnection.connect();
			}
			catch (IOException e) 
			{
				if (e instanceof SocketTimeoutException) 
				{
					mSosSendManager.sendError("2", "CONNECT_TIMED_OUT, SocketTimeoutException", isGetAllIP, "01", false);
					throw new NetClientPhysicalException("connect timed out", e, NetClientPhysicalException.CONNECT_TIMED_OUT);
				}
				else 
				{
					mSosSendManager.sendError("1", "CONNECT_FAILED, IOException", isGetAllIP, "01", false);
					throw new NetClientPhysicalException("connect failed", e, NetClientPhysicalException.CONNECT_FAILED);
				}
			}
			
			SSMUtil.printf("netclient", "[NET]Connect : %d\n", SystemClock.elapsedRealtime() - start);
			
			// Throws for every status except 200, 201 and the gateway code. Past this line the
			// reply is either a plain success or isGWError is true.
			isGWError = testResponseSuccess(oConnection, isGetAllIP);
			
			String strContentType = oConnection.getContentType();
			Map<String, List<String>> oResponseHeaders = oConnection.getHeaderFields();
			InputStream oInputStream;
			
			SSMUtil.printf("netclient", "[NET]Get header : %d\n", SystemClock.elapsedRealtime() - start);

			try 
			{
				// getInputStream throws for statuses of 400 and above, so the body of the gateway
				// reply has to come from getErrorStream.
				if (isGWError) 
					oInputStream = oConnection.getErrorStream();
				else 
					oInputStream = oConnection.getInputStream();
			} 
			catch (IOException e)
			{
				// A timeout while waiting for the body stream is READ_TIMED_OUT. Any other failure
				// becomes GET_INPUT_STREAM_FAILED.
				if (e instanceof SocketTimeoutException)
				{
					mSosSendManager.sendError("2", "READ_TIMED_OUT, SocketTimeoutException", isGetAllIP, "02", false);
					throw new NetClientPhysicalException("read timed out", e, NetClientPhysicalException.READ_TIMED_OUT);
				}
				else 
				{
					mSosSendManager.sendError("4", "GET_INPUT_STREAM_FAILED, IOException", isGetAllIP, "02", false);
					throw new NetClientException("get input stream failed", e, NetClientException.GET_INPUT_STREAM_FAILED);
				}
			}
			
			SSMUtil.printf("netclient", "[NET]Get body : %d\n", SystemClock.elapsedRealtime() - start);

			// A null oMessageType throws NullPointerException at this switch and never reaches the
			// default branch.
			switch (oMessageType)
			{
				case INPUT_STREAM:
					oResponseMessage = new InputStreamResponseMessage(oConnection.getURL(), strContentType, oResponseHeaders, oInputStream);
					break;
				case BYTE_ARRAY:
					oResponseMessage = new ByteArrayResponseMessage(oConnection.getURL(), strContentType, oResponseHeaders, oInputStream);
					break;
				default:
					mSosSendManager.sendError("4", "NOT_SUPPORTED_MESSAGE_TYPE, message type should be one of 'INPUT_STREAM' or 'BYTE_ARRAY'", isGetAllIP, "02", false);
					throw new NetClientException("message type should be one of 'INPUT_STREAM' or 'BYTE_ARRAY'", NetClientException.NOT_SUPPORTED_MESSAGE_TYPE);
			}
			
			oConnection.disconnect();
			
			// Measured after disconnect, so the recorded time includes building the message.
			m_oResponseTime = SystemClock.elapsedRealtime() - start;
			
			SSMUtil.printf("netclient", "[NET]Final : %d\n", m_oResponseTime);
			
			oResponseMessage.setResponseIP(m_oResponseIP);
			oResponseMessage.setResponsePort(m_oResponsePort);
			oResponseMessage.setResponseTime(m_oResponseTime);
			
			oResponseMessage.setGWError(isGWError);
			
		}
		finally 
		{			
			// Runs on every exit, including the throws above, so the connection is released even
			// when a step fails.
			if (oConnection != null)
				oConnection.disconnect();
		}
		
		return oResponseMessage;
	}
	
	/**
	 * Resolves strHostName on an AsyncTask while the calling thread waits up to oTimeout_Millis.
	 * It returns the address as text and also stores it with setmServerIp. It returns null when
	 * the background lookup threw, and that case is only logged. An interruption or a task failure
	 * becomes QUERY_DNS_ETC_ERROR, running out of time becomes QUERY_DNS_TIMED_OUT, and in each of
	 * these cases the task is cancelled first.
	 */
	private String getHostAddress(String strHostName, long oTimeout_Millis, boolean isGetAllIP) throws NetClientException
	{
		AsyncTask<String, Void, InetAddress> oTask = new AsyncTask<String, Void, InetAddress>()
		{
			@Override
			protected InetAddress doInBackground(String... strings) 
			{
				// Guards against a call with other than exactly one host name. execute below
				// always passes one.
				if (strings.length != 1)
					return null;
				
				InetAddress oInetAddress;
				
				try
				{
					// Any exception, such as an unknown host, is logged and turned into a null
					// result instead of failing the task. Lookup errors therefore normally show up
					// as null, not as ExecutionException below.
					oInetAddress = InetAddress.getByName(strings[0]);
				}
				catch (Exception e)
				{
					SSMUtil.printf("netclient", "exception with '%s'\n", e.getMessage());
					return null;
				}
				
				return oInetAddress;
			}
		};
		
		oTask.execute(strHostName);
		
		InetAddress oInetAddress;
		
		try
		{
			// Blocks for at most oTimeout_Millis. If the lookup is still running then, this throws
			// TimeoutException.
			oInetAddress = oTask.get(oTimeout_Millis, TimeUnit.MILLISECONDS);
			
			if (oInetAddress == null)
				return null;
			else 
				mSosSendManager.setmServerIp(oInetAddress.getHostAddress());
		}
		catch (InterruptedException e) 
		{
			// cancel(true) asks for the background lookup to be interrupted before the error is
			// reported.
			oTask.cancel(true);
			mSosSendManager.sendError("1", "QUERY_DNS_ETC_ERROR, InterruptedException", "01", false);
			throw new NetClientDnsException("get host address error", e, NetClientDnsException.QUERY_DNS_ETC_ERROR);
		}
		catch (ExecutionException e) 
		{
			oTask.cancel(true);
			mSosSendManager.sendError("1", "QUERY_DNS_ETC_ERROR, ExecutionException", "01", false);
			throw new NetClientDnsException("get host address error", e, NetClientDnsException.QUERY_DNS_ETC_ERROR);
		}
		catch (TimeoutException e) 
		{
			oTask.cancel(true);
			mSosSendManager.sendError("2", "QUERY_DNS_TIMED_OUT, TimeoutException", "01", false);
			throw new NetClientDnsException("get host address timed out", e, NetClientDnsException.QUERY_DNS_TIMED_OUT);
		}
		
		return oInetAddress.getHostAddress();
	}
	
	/**
	 * Opens, but does not connect, an http or https connection wrapped by
	 * FirebasePerfUrlConnection.instrument; connect() in request does the connecting. For https it
	 * also installs the shared SSLContext's socket factory. Any other scheme, for example "ftp",
	 * is reported and thrown as NOT_SUPPORTED_PROTOCOL.
	 */
	private HttpURLConnection openConnection(URL oUrl, boolean isGetAllIP) throws NetClientException
	{
		HttpURLConnection oConnection;
		
		if (oUrl.getProtocol().equalsIgnoreCase(NetClientCore.HTTP_PROTOCOL))
		{
			try
			{
				// Each catch maps one IOException subtype to its own code. ConnectException must
				// stay above its superclass SocketException, and all of them above IOException, or
				// the file no longer compiles.
				oConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(oUrl.openConnection());
			} 
			catch (ConnectException e)
			{
				mSosSendManager.sendError("1", "OPEN_CONNECTION_FAILED, ConnectException", isGetAllIP, "01", false);
				throw new NetClientException("open connection failed", e, NetClientException.OPEN_CONNECTION_FAILED);
			} 
			catch (ConnectTimeoutException e)
			{
				mSosSendManager.sendError("2", "OPEN_CONNECTION_TIMED_OUT, ConnectTimeoutException", isGetAllIP, "01", false);
				throw new NetClientException("open connection timed out", e, NetClientException.OPEN_CONNECTION_TIMED_OUT);
			}
			catch (SocketException e)
			{
				mSosSendManager.sendError("1", "OPEN_CONNECTION_SOCKET_ERROR, SocketException", isGetAllIP, "01", false);
				throw new NetClientException("open connection socket related error", e, NetClientException.OPEN_CONNECTION_SOCKET_ERROR);
			}
			catch (IOException e)
			{
				mSosSendManager.sendError("1", "OPEN_CONNECTION_ETC_ERROR, IOException", isGetAllIP, "01", false);
				throw new NetClientException("open connection etc error", e, NetClientException.OPEN_CONNECTION_ETC_ERROR);
			}
		}
		else if (oUrl.getProtocol().equalsIgnoreCase(NetClientCore.HTTPS_PROTOCOL)) 
		{
			HttpsURLConnection oHttpsConnection;

			try
			{
				oHttpsConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(oUrl.openConnection());
				oConnection = oHttpsConnection;
			} 
			catch (ConnectException e)
			{
				mSosSendManager.sendError("1", "OPEN_CONNECTION_FAILED, ConnectException", isGetAllIP, "01", false);
				throw new NetClientException("open connection failed", e, NetClientException.OPEN_CONNECTION_FAILED);
			} 
			catch (ConnectTimeoutException e)
			{
				mSosSendManager.sendError("2", "OPEN_CONNECTION_TIMED_OUT, ConnectTimeoutException", isGetAllIP, "01", false);
				throw new NetClientException("open connection timed out", e, NetClientException.OPEN_CONNECTION_TIMED_OUT);
			}
			catch (SocketException e)
			{
				mSosSendManager.sendError("1", "OPEN_CONNECTION_SOCKET_ERROR, SocketException", isGetAllIP, "01", false);
				throw new NetClientException("open connection socket related error", e, NetClientException.OPEN_CONNECTION_SOCKET_ERROR);
			}
			catch (IOException e)
			{
				mSosSendManager.sendError("1", "OPEN_CONNECTION_ETC_ERROR, IOException", isGetAllIP, "01", false);
				throw new NetClientException("open connection etc error", e, NetClientException.OPEN_CONNECTION_ETC_ERROR);
			}

			// Built only once. A creation failure propagates as the NetClientException from
			// getSSLContextThatTrustAllHosts, and no connection is returned.
			if (m_oTrustAllHostsSSLContext == null)
				m_oTrustAllHostsSSLContext = getSSLContextThatTrustAllHosts();
				
			// Set on this connection only, before it connects, so the process-wide default socket
			// factory is left untouched.
			oHttpsConnection.setSSLSocketFactory(m_oTrustAllHostsSSLContext.getSocketFactory());
		}
		else
		{	
			mSosSendManager.sendError("1", "NOT_SUPPORTED_PROTOCOL", isGetAllIP, "01", false);
			throw new NetClientException("protocol should be one of 'HTTP' or 'HTTPS'", NetClientException.NOT_SUPPORTED_PROTOCOL);
		}

		return oConnection;
	}
	
	/**
	 * setRequestProperty replaces any earlier value for the same key, so only the last value of a
	 * list is sent: {"Accept": ["a", "b"]} yields "Accept: b". An empty list sets nothing for its
	 * key.
	 */
	private void setRequestHeaders(HttpURLConnection oConnection, Map<String, List<String>> oRequestHeaders)
	{
		for (Map.Entry<String, List<String>> oHeaderEntry : oRequestHeaders.entrySet()) 
		{
			for (String strValue : oHeaderEntry.getValue())
				oConnection.setRequestProperty(oHeaderEntry.getKey(), strValue);
		}	
	}
	
	/**
	 * Copies the body stream into the connection's output in COPY_BUFFER_SIZE chunks, flushes at
	 * end of stream, and closes both streams in finally. Getting the output stream opens the
	 * connection, so failures there come from the connect phase.
	 */
	private void setRequestBody(HttpURLConnection oConnection, RequestBody oRequestBody, boolean isGetAllIP) throws NetClientException
	{
		BufferedInputStream oInputStream = null;
		OutputStream oOutputStream = null;
		
		try
		{
			oInputStream = new BufferedInputStream(oRequestBody.getInputStream());

			try 
			{
				oOutputStream = oConnection.getOutputStream();
			}
			catch (IOException e)
			{
				if (e instanceof SocketTimeoutException)
				{
					mSosSendManager.sendError("2", "setRequestBody, write timed out", isGetAllIP, "02", false);
					// For these two server names, compared ignoring case, a timeout is thrown as
					// IOEXCEPTION_CONNECT_FAILED, the code a ConnectException gets, instead of
					// WRITE_TIMED_OUT.
					if("navilog20".equalsIgnoreCase(mSosSendManager.getServerName())
							|| "logswitch".equalsIgnoreCase(mSosSendManager.getServerName())){
						throw new NetClientException("connect domain or ip is changed", e, NetClientException.IOEXCEPTION_CONNECT_FAILED);
					}
					else{
					throw new NetClientPhysicalException("write timed out", e, NetClientPhysicalException.WRITE_TIMED_OUT);
				}
				}
				else if (e instanceof ConnectException)
				{
					mSosSendManager.sendError("1", "setRequestBody, IOException", isGetAllIP, "02", false);
					throw new NetClientException("connect domain or ip is changed", e, NetClientException.IOEXCEPTION_CONNECT_FAILED);
				}
				
				else 
				{
					mSosSendManager.sendError("4", "setRequestBody, ConnectException", isGetAllIP, "02", false);
					throw new NetClientException("get output stream failed", e, NetClientException.GET_OUTPUT_STREAM_FAILED);
				}
			}
			
			byte[] aReadBuffer = new byte[COPY_BUFFER_SIZE];
			int iReadLength;
			
			while (true)
			{
				try 
				{
					// Returns at most 16384 bytes, or -1 at end of stream. A
					// SocketTimeoutException maps to READ_TIMED_OUT, and any other IOException to
					// READ_FAILED.
					iReadLength = oInputStream.read(aReadBuffer);
				} 
				catch (IOException e)
				{
					if (e instanceof SocketTimeoutException) 
					{
						mSosSendManager.sendError("2", "setRequestBody, read timed out", isGetAllIP, "02", false);
						throw new NetClientPhysicalException("read timed out", e, NetClientPhysicalException.READ_TIMED_OUT);
					}
					
					else 
					{
						mSosSendManager.sendError("4", "setRequestBody,IOException", isGetAllIP, "02", false);
						throw new NetClientException("read failed", e, NetClientException.READ_FAILED);
					}
				}
				
				// End of stream: the output is flushed before the loop ends so buffered bytes
				// reach the connection. An empty body arrives here on the first read and sends
				// zero bytes.
				if (iReadLength == -1) 
				{
					try 
					{
						oOutputStream.flush();
					}
					catch (IOException e) 
					{
						mSosSendManager.sendError("4", "IOException, FLUSH_FAILED", isGetAllIP, "02", false);
						throw new NetClientException("flush failed", e, NetClientException.FLUSH_FAILED);
					}
					
					break;
				}
				
				try
				{
					// Only iReadLength bytes are written, so leftover bytes from an earlier,
					// longer read in aReadBuffer are never sent.
					oOutputStream.write(aReadBuffer, 0, iReadLength);
				} 
				catch (IOException e)
				{
					if (e instanceof SocketTimeoutException)
					{
						mSosSendManager.sendError("2", "IOException, write timed out", isGetAllIP, "02", false);
						throw new NetClientPhysicalException("write timed out", e, NetClientPhysicalException.WRITE_TIMED_OUT);
					}
					
					else 
					{
						mSosSendManager.sendError("4", "IOException, write failed", isGetAllIP, "02", false);
						throw new NetClientException("write failed", e, NetClientException.WRITE_FAILED);
					}
				}
			}
		}
		finally 
		{
			// Each stream is closed only if it was obtained. A null here means the failure came
			// before that stream was opened.
			if (oOutputStream != null) 
			{
				try 
				{
					oOutputStream.close();
				} 
				catch (IOException e) 
				{
					mSosSendManager.sendError("4", "IOException, close output stream failed", isGetAllIP, "02", false);
					throw new NetClientException("close output stream failed", e, NetClientException.CLOSE_FAILED);
				}
			}
			
			if (oInputStream != null)
			{
				try 
				{
					oInputStream.close();
				} 
				catch (IOException e) 
				{
					mSosSendManager.sendError("4", "IOException, close input stream failed", isGetAllIP, "02", false);
					throw new NetClientException("close input stream failed", e, NetClientException.CLOSE_FAILED);
				}
			}
		}
	}
	
    // returns true when the server answered with the 590 gateway error
    private boolean testResponseSuccess(HttpURLConnection oConnection, boolean isGetAllIP) throws NetClientException
    {
		int iStatusCode;
		  
      	try 
        { 
			// getResponseCode sends the request if needed and reads the status line, so a slow
			// server shows up here as READ_TIMED_OUT.
			iStatusCode = oConnection.getResponseCode();
        } 
        catch (IOException e)
        {
        	if (e instanceof SocketTimeoutException) 
        	{
        		mSosSendManager.sendError("2", "READ_TIMED_OUT, SocketTimeoutException ", isGetAllIP, "02", false);
        		throw new NetClientPhysicalException("read timed out", e, NetClientPhysicalException.READ_TIMED_OUT);
        	}
        	
        	else 
        	{
        		mSosSendManager.sendError("4", "GET_RESPONSE_CODE_FAILED, IOException ", isGetAllIP, "02", false);
				throw new NetClientException("get response code failed", e, NetClientException.GET_RESPONSE_CODE_FAILED);
        	}
        }
      	
        LogUtil.debug("NetClientCore", "testResponseSuccess iStatusCode: " + iStatusCode);
		// 200 and 201 are the only success codes. A 204, for example, falls to the class switch
		// below and, as 204 / 100 = 2, ends as RESPONSE_ERROR_NOT_OK.
		switch (iStatusCode) 
		{
			case HttpURLConnection.HTTP_CREATED:
			case HttpURLConnection.HTTP_OK:
			{
				return false;
			}
			default:
			{
				// Integer division picks the status class. 404 / 100 = 4 gives
				// RESPONSE_ERROR_BY_CLIENT. 503 / 100 = 5 gives RESPONSE_ERROR_BY_SERVER unless it
				// is the gateway code. 302 / 100 = 3 gives RESPONSE_ERROR_NOT_OK.
				switch (iStatusCode / 100) 
				{
					case 4:
					{
						mSosSendManager.sendError("3", "RESPONSE_ERROR_BY_CLIENT, 404notFound ", isGetAllIP, "02", false);
						throw new NetClientException("response error by client", NetClientException.RESPONSE_ERROR_BY_CLIENT);
					}
					case 5:
					{
						switch (iStatusCode)
						{
							// The only status that returns true. request then reads the reply body
							// from the error stream.
							case SSMServerData.HTTP_INTEGER_VALUE_GW_ERROR_STATUS_CODE:
							{
								LogUtil.debug("NetClientCore", "testResponseSuccess url: " + oConnection.getURL());
								mSosSendManager.sendError("3", "HTTP_INTEGER_VALUE_GW_ERROR_STATUS_CODE, 590 is gw err ", isGetAllIP, "03", false);
								
								// 590 ERROR reason in the header 
								if (oConnection.getHeaderFields().get("result") != null && !oConnection.getHeaderFields().get("result").isEmpty()) {
									LogUtil.debug("NetClientCore", "testResponseSuccess result: " + String.valueOf(oConnection.getHeaderFields().get("result")));
									// Only the first "result" value is passed on. The list was
									// checked to be non-empty, so get(0) cannot throw.
									HttpGwErrorCheck.checkGwErrorNoToast(oConnection.getHeaderFields().get("result").get(0));
								}
								if (oConnection.getHeaderFields().get("reason") != null && !oConnection.getHeaderFields().get("reason").isEmpty()) {
				    				// The whole value list is sent as text, so ["x"] is reported
				    				// as "[x]", with its brackets.
				    				mSosSendManager.sendError("3", "" + String.valueOf(oConnection.getHeaderFields().get("reason")), "03", false);
									LogUtil.debug("NetClientCore", "testResponseSuccess reason: " + String.valueOf(oConnection.getHeaderFields().get("reason")));
				    			}
								return true;
							}
							default:
							{
								mSosSendManager.sendError("4", "RESPONSE_ERROR_BY_SERVER, iStatusCode / 100 == 5 ", isGetAllIP, "03", false);
								throw new NetClientException("response error by server", NetClientException.RESPONSE_ERROR_BY_SERVER);
							}
						}
					}
					default:
					{
						mSosSendManager.sendError("4", "RESPONSE_ERROR_NOT_OK, response etc error not ok", isGetAllIP, "03", false);
						throw new NetClientException("response etc error not ok", NetClientException.RESPONSE_ERROR_NOT_OK);
					}
				}
			}
		}
    }
}
