/*
 * Counts bytes passing to the wrapped stream and reports progress each time the count reaches a
 * multiple of the unit size, 256 KiB by default. At those points it can hold writes back until the
 * measured speed falls below a KB/s limit, where 0 means no limit. Every byte goes through
 * write(int), because FilterOutputStream's array writes call it once per byte.
 */
package com.evtavik.google.tv.server.s_etc;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class ThrottlingOutputStream extends FilterOutputStream {
	private static final int DEFAULT_PROGRESS_UNIT_SIZE = 256 * 1024; 
	
	private long m_lCount = 0;
	private long m_lPrevCount = 0;
	private long m_lPrevTimeInMilliseconds = System.currentTimeMillis();
	private long m_lNextLimit = 0;
	private int m_iSpeedInKBPerSeconds = 0;
	private int m_iSpeedLimitInKBPerSeconds = 0;
	private final int m_iProgressUnitSize; 

	public ThrottlingOutputStream(OutputStream out) {
		super(out);
		m_iProgressUnitSize = DEFAULT_PROGRESS_UNIT_SIZE;
		m_iSpeedLimitInKBPerSeconds = 0;
		m_lNextLimit = m_iProgressUnitSize;
	}
	
	public ThrottlingOutputStream(OutputStream out,int progressUnitSize) {
		super(out);
		m_iProgressUnitSize = progressUnitSize;
		m_iSpeedLimitInKBPerSeconds = 0;
		m_lNextLimit = m_iProgressUnitSize;
	}

	public ThrottlingOutputStream(
		OutputStream out,
		int progressUnitSize,
		int speedLimitInKBPerSeconds
	) {
		super(out);
		m_iProgressUnitSize = progressUnitSize;
		m_iSpeedLimitInKBPerSeconds = speedLimitInKBPerSeconds;
		m_lNextLimit = m_iProgressUnitSize;
	}
	
	protected abstract void progress(
		long count,int speedInKBPerSeconds
	) throws IOException;
	
	/**
	 * Example with the default unit and a limit of 400: 262144 bytes in 500 ms gives
	 * 262144/500*1000/1024 = 511, so the loop sleeps 100 ms and recomputes. At 600 ms it gives
	 * 425, and at 700 ms it gives 365, which passes. A zero duration counts as speed 0.
	 */
	private void count() throws IOException {
		++m_lCount;
		if (m_lCount >= m_lNextLimit) {
			long timeInMilliseconds;
			// Wait until the measured speed drops below the limit
			for (;;) {
				timeInMilliseconds = System.currentTimeMillis();
				long duration = timeInMilliseconds -m_lPrevTimeInMilliseconds;
				if (duration != 0) {
					m_iSpeedInKBPerSeconds
						= (int)((m_lCount -m_lPrevCount)
								/duration *1000 /1024);

				} else {
					m_iSpeedInKBPerSeconds = 0;
				}
				if (m_iSpeedLimitInKBPerSeconds == 0
				||  m_iSpeedInKBPerSeconds < m_iSpeedLimitInKBPerSeconds) {
					break;

				} else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException exception) {
					}
				}
			}
			m_lPrevCount = m_lCount;
			m_lPrevTimeInMilliseconds = timeInMilliseconds;
			// Rounds up to the next multiple of the unit, so 262144 becomes 524288.
			m_lNextLimit = (m_lCount +m_iProgressUnitSize)
				/ m_iProgressUnitSize * m_iProgressUnitSize;
			progress(m_lCount,m_iSpeedInKBPerSeconds);
		}
	}

	public void setSpeedLimit(int speedLimitInKBPerSeconds) {
		m_iSpeedLimitInKBPerSeconds = speedLimitInKBPerSeconds; 
	}
	
	public void write(int b) throws IOException {
		super.write(b);
		count();
	}
	
	public void close() throws IOException {
		super.close();
		// A last report delivers the final count even when it falls short of a unit boundary.
		progress(m_lCount,m_iSpeedInKBPerSeconds);
	}
}
