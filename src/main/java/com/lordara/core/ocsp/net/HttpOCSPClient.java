/*
 * Sends OCSP requests as HTTP POSTs over raw sockets and parses each reply into an OCSPResponse.
 * query runs a request on the calling thread through a pooled Worker. queryAsync starts a Worker
 * on a new thread or appends to a linked queue that running async workers drain before going back
 * to the pool. The counters, idle stack and queue change only under the client's monitor.
 */
package com.lordara.core.ocsp.net;

import com.lordara.asn1.ASN1Exception;
import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;
import com.lordara.core.util.Base64Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.StringTokenizer;

public class HttpOCSPClient
{
	/**
	 * Caps concurrent sync workers in acquireWorker; the idle stack keeps at most twice this many.
	 */
	private int maxWorkers = 10;

	private Stack idleWorkers = new Stack();

	/**
	 * Head and tail of the pending async queue; both are null when it is empty and equal when it
	 * holds one node.
	 */
	private QueueNode queueHead;

	private QueueNode queueTail;

	/**
	 * Workers currently out of the pool, counted apart for query and queryAsync; releaseWorker
	 * decrements the matching one.
	 */
	private int syncActive = 0;

	private int asyncActive = 0;

	URL url;

	/**
	 * Socket read timeout in milliseconds for new connections; 0 skips setSoTimeout, so reads can
	 * wait indefinitely.
	 */
	int timeout = 0;

	/**
	 * Base64 of id:pass set by setBasicAuthentication; when non-null it is sent as an
	 * Authorization: Basic header.
	 */
	String basicAuth;

	private boolean keepAlive;

	public HttpOCSPClient(URL url)
	{
		this.url = url;
	}

	public HttpOCSPClient(String host, int port) throws MalformedURLException
	{
		url = new URL("http://" + host + ":" + port);
	}

	public HttpOCSPClient(String url) throws MalformedURLException
	{
		this.url = new URL(url);
	}

	/**
	 * Reuses an idle worker when one exists. Otherwise it makes a new one, but a sync request
	 * throws once syncActive reaches maxWorkers; asyncActive is not checked against that cap.
	 */
	private synchronized Worker acquireWorker(boolean async) throws IOException
	{
		try
		{
			Worker worker = (Worker) idleWorkers.pop();
			if (async)
				asyncActive++;
			else
				syncActive++;
			return worker;
		}
		catch (EmptyStackException e)
		{
			if (!async && syncActive >= maxWorkers)
				throw new IOException("XML-RPC System overload");
			else
			{
				if (async)
					asyncActive++;
				else
					syncActive++;
				return new Worker();
			}
		}
	}

	private synchronized void enqueue(OCSPRequest request, AsyncCallback callback)
	{
		QueueNode node = new QueueNode(request, callback);
		if (queueTail == null)
			queueTail = queueHead = node;
		else
		{
			queueTail.next = node;
			queueTail = node;
		}
	}

	/* 큐의 머리를 하나 반환한다. */
	final synchronized QueueNode dequeue()
	{
		if (queueHead == null)
			return null;
		
		QueueNode result = queueHead;
		if (queueHead == queueTail)
			queueHead = queueTail = null;
		else
			queueHead = queueHead.next;

		return result;
	}

	final synchronized void releaseWorker(Worker worker, boolean async)
	{
		worker.response = null;
		worker.job = null;
		// With the default of 10, past 20 idle workers the returned one is not pooled; its
		// HttpConnection's finalize closes the socket.
		if (idleWorkers.size() < 2 * maxWorkers)
			idleWorkers.push(worker);

		if (async)
			asyncActive--;
		else
			syncActive--;
	}

	public boolean getKeepAlive()
	{
		// Always false, so readResponse never marks a connection keep-alive and postBytes closes
		// the socket after each reply.
		return false;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public URL getURL()
	{
		return url;
	}

	public OCSPResponse query(OCSPRequest request) throws IOException
	{
		Worker worker = acquireWorker(false);
		try
		{
			return worker.query2(request);
		}
		finally
		{
			releaseWorker(worker, false);
		}
	}

	public synchronized void queryAsync(OCSPRequest request, AsyncCallback callback)
	{
		// At four or more running async workers the request waits in the queue, and a running
		// worker takes it from dequeue when its current job ends.
		if (asyncActive >= 4)
			enqueue(request, callback);
		else
			try
			{
				Worker worker = acquireWorker(true);
				worker.job = new QueueNode(request, callback);
				new Thread(worker).start();
			}
			catch (IOException e)
			{
				enqueue(request, callback);
			}
	}

	public String setBasicAuthentication(String id, String pass) throws IOException
	{
		try
		{
			if (id != null && pass != null)
			{
				// Encodes "id:pass" as UTF-8 and then Base64 through Base64Util; any failure is
				// reported as an IOException.
				byte[] bytes = Base64Util.encode((id + ":" + pass).getBytes("UTF8"), false);
				basicAuth = new String(bytes, "ISO8859_1").trim();
			}
			else
				basicAuth = null;

			return basicAuth;
		}
		catch (Exception ex)
		{
			throw new IOException("Invalid Password");
		}
	}

	public void setKeepAlive(boolean keepAlive)
	{
		this.keepAlive = false;
	}

	public void setTimeout(int millis)
	{
		timeout = (millis < 0) ? 0 : millis;
	}

	/**
	 * One plain-socket HTTP connection to url's host and port. fresh stays true until a response
	 * has been read, which lets readLine and postBytes tell a failure on a new socket from a
	 * server closing a reused one.
	 */
	final class HttpConnection
	{
		Socket socket = null;

		private String host;

		private int port;

		String path;

		String hostHeader;

		boolean fresh, keepAlive;
		
		BufferedOutputStream	out;

		private BufferedInputStream in;

		private byte[] lineBuffer;

		public HttpConnection(URL url) throws IOException
		{
			host = url.getHost();
			port = url.getPort();

			if (port <= 0)
				port = 80;

			path = url.getFile();
			if (path == null || "".equals(path))
				path = "/";

			hostHeader = (port == 80) ? host : (host + ":" + port);

			connect();
		}

		private String readLine() throws IOException
		{
			int len = 0, b;

			if (lineBuffer == null)
				lineBuffer = new byte[512];

			while (true)
			{
				b = in.read();
				if (b < 0)
				{
					// End of stream on a used connection throws ConnectionClosedException, which
					// postBytes answers by reconnecting and resending; on a fresh one it is a
					// plain IOException.
					if (!fresh)
						throw new ConnectionClosedException();
					else
						throw new IOException("Server Downed?");
				}
				else if (b == '\n')
					break;
				else if (b == '\r')
					continue;

				lineBuffer[len++] = (byte) b;
				// Lines are capped at 512 bytes, the buffer size, so a longer status or header
				// line fails instead of overflowing.
				if (len >= 512)
					throw new IOException("HTTP Header too long");
			}

			return new String(lineBuffer, 0, len);
		}

		protected final void connect() throws IOException
		{
			fresh = true;
			socket = new Socket(host, port);

			if (HttpOCSPClient.this.timeout > 0)
				socket.setSoTimeout(HttpOCSPClient.this.timeout);

			out = new BufferedOutputStream(socket.getOutputStream());
			in = new BufferedInputStream(socket.getInputStream());
		}

		public final ContentLengthInputStream readResponse() throws IOException
		{
			String line = readLine();

			try
			{
				StringTokenizer tok = new StringTokenizer(line);
				String httpver = tok.nextToken();
				String resultcode = tok.nextToken();
				// Switching the delimiters to CR/LF keeps the rest of the status line, spaces
				// included, as the reason text.
				String textmessage = tok.nextToken("\n\r");

				keepAlive = HttpOCSPClient.this.getKeepAlive() && "HTTP/1.1".equals(httpver);

				if (!"200".equals(resultcode))
				{
					if("401".equals(resultcode))
						throw new IOException("Unauthorized. Please check you id and password");					
					else
						throw new IOException("Unexpected Response from Server: " + textmessage);
				}
			}
			catch (IOException e)
			{
				throw e;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				throw new IOException("Server returned invalid Response.");
			}
			
			int content_length = -1;

			// readLine never returns null, so the loop ends at the blank line that closes the
			// headers.
			do
			{
				line = readLine();
				if (line != null)
				{
					line = line.toLowerCase();
					if (line.startsWith("content-length:"))
						content_length = Integer.parseInt(line.substring(15).trim());

					if (line.startsWith("connection:"))
						keepAlive = HttpOCSPClient.this.getKeepAlive() && line.indexOf("keep-alive") >= 0;
				}
			}
			while (line != null && line.length() > 0);

			return new ContentLengthInputStream(in, content_length);
		}

		protected final void finalize() throws Throwable
		{
			try
			{
				socket.close();
			}
			catch (Exception ignore)
			{
			}
		}
	}

	final class QueueNode
	{
		private HttpOCSPClient owner = HttpOCSPClient.this;

		OCSPRequest request;

		AsyncCallback callback;

		QueueNode next;

		public QueueNode(OCSPRequest request, AsyncCallback callback)
		{
			this.request = request;
			this.callback = callback;
			next = null;
		}
	}

	final class Worker implements Runnable
	{
		QueueNode job;

		OCSPResponse response = null;

		private HttpConnection connection = null;

		private OCSPResponse postBytes(byte[] buffer) throws IOException
		{
			InputStream in = null;

			try
			{
				if (connection == null)
					connection = new HttpConnection(url);
				
				HttpConnection conn = connection;

				try
				{
					// Writes the request line, headers and a blank line, then the encoded request
					// as body; nothing reaches the socket until flush.
					conn.out.write(("POST " + conn.path + " HTTP/1.0\r\n").getBytes());
					conn.out.write(("Host: " + conn.hostHeader + "\r\n").getBytes());
					conn.out.write("Connection: Keep-Alive\r\n".getBytes());
					conn.out.write("Content-Type: application/ocsp-request\r\n".getBytes());
					if(basicAuth != null)
						conn.out.write(("Authorization: Basic " + basicAuth + "\r\n").getBytes());

					conn.out.write(("Content-Length: " + buffer.length).getBytes());
					conn.out.write("\r\n\r\n".getBytes());
					conn.out.write(buffer);
					conn.out.flush();
				}
				catch (IOException oo)
				{
					// A write failure on a reused socket is taken as the server having closed it,
					// so it goes through the reconnect path below.
					if (conn.fresh)
						throw oo;
					else
						throw new ConnectionClosedException();
				}

				in = connection.readResponse();
				response = new OCSPResponse(in);
				conn.fresh = false;

				if (!connection.keepAlive)
				{
					try
					{
						connection.socket.close();
					}
					catch (Exception ignore)
					{
					}
				}
			}
			catch (IOException e)
			{
				if (e instanceof ConnectionClosedException)
				{
					if (connection == null)
						throw new IOException();
					else
					{
						// Reopens the same HttpConnection, which resets fresh, and posts again;
						// the retry's result lands in the response field returned below.
						connection.connect();
						postBytes(buffer);
					}
				}
				else
					throw e;
			}
			catch (Exception ex)
			{
				throw new IOException(ex.getMessage());
			}
			finally
			{
				// Closing the ContentLengthInputStream drains any unread body so the next response
				// on this connection starts at its status line.
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception ign)
					{
					}
				}
			}
			return response;
		}

		final OCSPResponse query2(OCSPRequest request) throws IOException
		{
			try
			{
				return postBytes(request.getEncoded());
			}
			catch (ASN1Exception e)
			{
				throw new IOException(e.getMessage());
			}
		}

		public final void run()
		{
			while (job != null)
			{
				OCSPRequest request = job.request;
				AsyncCallback callback = job.callback;

				try
				{
					OCSPResponse result = query2(request);
					if (callback != null)
						callback.handleResult(result, url, request);
				}
				catch (Exception x)
				{
					try
					{
						if (callback != null)
							callback.handleError(x, url, request);
					}
					catch (Exception ignore)
					{
					}
				}

				// Dequeue and release happen under the same lock as queryAsync, so no request is
				// queued just as the last worker decides to stop.
				synchronized (HttpOCSPClient.this)
				{
					job = dequeue();
					if (job == null)
						releaseWorker(this, true);
				}
			}
		}
	}
}
