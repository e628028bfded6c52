/*
 * Wraps an output stream, forwards writes to it, and reports the running byte total through the
 * abstract progress method. Array writes add to the total and trigger a report once it passes the
 * last reported value by more than 16 KiB. close reports the final total after closing the wrapped
 * stream.
 */
package com.evtavik.google.tv.server.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 다운로드 프로그레스 처리를 위한 출력 스트림.
 */
public abstract class ProgressOutputStream extends FilterOutputStream
{
	private final OutputStream m_oOutputStream;
	
	private long m_lCount = 0;
	private long m_lPrevCount = 0;
	
	public ProgressOutputStream(OutputStream out)
	{
		super(out);
		m_oOutputStream = out;
	}
	
	private void count(int count) throws IOException
	{
		m_lCount += count;
		// The test is strictly greater. With 8192-byte writes, a total of 16384 does not report,
		// while 24576 does and becomes the new baseline.
		if(m_lCount > (m_lPrevCount + 1024*16))
	    {
			progress(m_lCount);
			m_lPrevCount = m_lCount;
	    }
	}

	public void write(byte[] b) throws IOException
	{
		m_oOutputStream.write(b);
		count(b.length);
	}

	public void write(byte[] buf, int off, int len) throws IOException
	{
        m_oOutputStream.write(buf, off, len);
        count(len);
	}
	
	public void write(int b) throws IOException
	{
		// Single-byte writes are not added to the count.
		m_oOutputStream.write(b);
	}
	
	@Override
	public void close() throws IOException
	{
		m_oOutputStream.close();
		progress(m_lCount);
	}
	
	protected abstract void progress(long count) throws IOException; 
}
