/*
 * Limits reads from a shared buffered stream to one HTTP body of known length, so bytes after it
 * stay unread on that stream. A remaining count of -1 means no length was given and reads pass
 * straight through, while 0 means the body is used up and reads return -1. close drains what is
 * left instead of closing the underlying stream.
 */
package com.lordara.core.ocsp.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ContentLengthInputStream extends InputStream
{
	private BufferedInputStream in;
	private long remaining = -1;
	private long markPosition;

	public ContentLengthInputStream(BufferedInputStream in, int length)
	{
		this.in = in;
		remaining = length;
	}

	public final void close() throws IOException
	{
		if (remaining > 0)
			skip(remaining);
	}
	
	public final void mark(int readlimit) 
	{
		in.mark(readlimit);
		markPosition = remaining;
	}

	public final boolean markSupported()
	{
		return true;
	}

	public final int read() throws IOException
	{
		if (remaining > 0)
			remaining--;
		else if (remaining == -1)
			;
		else
			return -1;
		
		return in.read();
	}
	
	public final int read(byte[] buffer) throws IOException
	{
		return read(buffer, 0, buffer.length);
	}

	public final int read(byte[] buffer, int offset, int len) throws IOException
	{
		int result;
		if (remaining > 0)
		{
			// With 100 bytes left and len 512, only 100 are requested, so the read never runs into
			// the next response.
			int to_read = (len > remaining) ? (int) remaining : len;
			result = in.read(buffer, offset, to_read);
			if (result != -1)
				remaining -= result;
			else
				remaining = -1;

			return result;
		}
		else if (remaining == -1)
			return in.read(buffer, offset, len);
		else
			return -1;
	}

	public final void reset() throws IOException
	{
		in.reset();
		remaining = markPosition;
	}

	public final long skip(long n) throws IOException
	{
		long result = in.skip(n);
		
		if(remaining > 0)
			remaining -= result;
		
		return result;
	}
}
