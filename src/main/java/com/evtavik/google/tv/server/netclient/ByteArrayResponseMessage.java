/*
 * Turns a response stream into an in-memory byte array so the body can be read again after the
 * connection is done. The normal constructor copies the whole stream through copy in 16 KiB
 * chunks, while the gateway-error constructor closes the stream unread. Both constructors close
 * their wrapper streams in a finally block, and getBody and getBodyAsString then serve the stored
 * bytes. An empty or unread body is stored as null, not as an empty array, so callers must test
 * for null.
 */
package com.evtavik.google.tv.server.netclient;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ByteArrayResponseMessage extends ResponseMessage {
	/**
	 * Null when the body was empty or not read; otherwise the full response bytes.
	 */
	private final byte[] m_abtBody;

	/**
	 * The stream is wrapped and then closed without any read, so the body stays null whatever the
	 * server sent.
	 */
	protected ByteArrayResponseMessage(boolean isGWError, URL oResponseUrl, String sResponseUrlString, Map<String, List<String>> oResponseHeadersMap, InputStream oInputStream) throws NetClientException {
		super(oResponseUrl, sResponseUrlString, oResponseHeadersMap, oInputStream);
		BufferedInputStream oBufferedInputStream = null;
		ByteArrayOutputStream oByteArrayOutputStream = null;
		try {
			oBufferedInputStream = new BufferedInputStream(this.getInputStream());
			oByteArrayOutputStream = new ByteArrayOutputStream();
			// the body of a gateway error response is not read
			m_abtBody = null;
		} finally {
			// Each close has its own try so a failure closing one stream does not skip closing the
			// other; closing the buffered wrapper also closes the stream it wraps.
			try {
				if (oByteArrayOutputStream != null) {
					oByteArrayOutputStream.close();
				}
			} catch (IOException ignoredException) {
			}
			try {
				if (oBufferedInputStream != null) {
					oBufferedInputStream.close();
				}
			} catch (IOException ignoredException) {
			}
		}
	}
	/**
	 * Reads until end of stream, so the call blocks until the server ends the body or a read
	 * fails; a read or write failure leaves the constructor by exception.
	 */
	protected ByteArrayResponseMessage(URL oResponseUrl, String sResponseUrlString, Map<String, List<String>> oResponseHeadersMap, InputStream oInputStream) throws NetClientException {
		super(oResponseUrl, sResponseUrlString, oResponseHeadersMap, oInputStream);
		BufferedInputStream oBufferedInputStream = null;
		ByteArrayOutputStream oByteArrayOutputStream = null;
		try {
			oBufferedInputStream = new BufferedInputStream(this.getInputStream());
			oByteArrayOutputStream = new ByteArrayOutputStream();
			copy(oBufferedInputStream, oByteArrayOutputStream);
			byte[] abtByteArray = oByteArrayOutputStream.toByteArray();
			// A zero-length body is kept as null, so getBody returns null rather than an empty
			// array.
			if (abtByteArray.length == 0) {
				m_abtBody = null;
			}
			else {
				m_abtBody = abtByteArray;
			}
		} finally {
			try {
				if (oByteArrayOutputStream != null) {
					oByteArrayOutputStream.close();
				}
			} catch (IOException ignoredException) {
			}
			try {
				if (oBufferedInputStream != null) {
					oBufferedInputStream.close();
				}
			} catch (IOException ignoredException) {
			}
		}
	}

	/**
	 * 16 * 1024 = 16384 bytes per read; a 40,000-byte body takes at least three reads before read
	 * returns -1.
	 */
	private static final int COPY_BUFFER_SIZE = 16 * 1024;
	
	/**
	 * Socket timeouts become NetClientPhysicalException with a timed-out code, and any other
	 * IOException becomes NetClientException with a failed code, kept separate for reads and
	 * writes.
	 */
	private void copy(InputStream oInputStream, OutputStream oOutputStream) throws NetClientException {
		byte[] abtBuffer = new byte[COPY_BUFFER_SIZE];
		for (;;) {
			int iNumberOfBytesRead;
			try {
				iNumberOfBytesRead = oInputStream.read(abtBuffer);
			} catch (IOException oIOException) {
				if (oIOException instanceof SocketTimeoutException) {
					throw new NetClientPhysicalException("read timed out", oIOException, NetClientPhysicalException.READ_TIMED_OUT);
				} else {
					throw new NetClientException("read failed", oIOException, NetClientException.READ_FAILED);
				}
			}
			// -1 marks end of stream and is the only normal way out of the loop.
			if (iNumberOfBytesRead == -1) {
				return;
			}
			try {
				oOutputStream.write(abtBuffer, 0, iNumberOfBytesRead);
			} catch (IOException oIOException) {
				if (oIOException instanceof SocketTimeoutException) {
					throw new NetClientPhysicalException("write timed out", oIOException, NetClientPhysicalException.WRITE_TIMED_OUT);
				} else {
					throw new NetClientException("write failed", oIOException, NetClientException.WRITE_FAILED);
				}
			}
		}
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller show up in later
	 * calls.
	 */
	public byte[] getBody() {
		return m_abtBody;
	}
	
	/**
	 * A null charset name throws INVALID_PARAMETER even when the body is null, because that check
	 * comes first.
	 */
	public String getBodyAsString(String oCharSetName) throws NetClientException {
		if (oCharSetName == null) {
			throw new NetClientException("'oCharsetNameString' is null", NetClientException.INVALID_PARAMETER);
		}
		// A missing or empty body gives null rather than an empty string.
		if (m_abtBody == null) {
			return null;
		}
		try {
			return new String(m_abtBody, oCharSetName);
		} catch (UnsupportedEncodingException oUnsupportedEncodingException) {
			throw new NetClientException("encode body to string failed", oUnsupportedEncodingException, NetClientException.ENCODE_TO_STRING_FAILED);
		}
	}

}
