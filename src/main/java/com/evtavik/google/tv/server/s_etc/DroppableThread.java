/*
 * Thread base whose subclass work in run2 can poll a drop flag that other threads raise with drop,
 * and pass reports to an optional callback.
 */
package com.evtavik.google.tv.server.s_etc;

public abstract class DroppableThread extends Thread {
	private final ReportCallback m_oReportCallback;
	
	private boolean m_blDoDrop = false; 
	
	protected DroppableThread(ReportCallback reportCallback) {
		m_oReportCallback = reportCallback;
	}
	
	protected void report(Object report) {
		if (m_oReportCallback != null) {
			m_oReportCallback.report(report);
		}
	}

	public synchronized void drop() {
		m_blDoDrop = true;
	}
	
	/**
	 * Reads and clears the flag under the same lock as drop, so one drop request is seen by just
	 * one poll.
	 */
	protected synchronized boolean isDropRequestPending() {
		boolean result = m_blDoDrop;
		m_blDoDrop = false;
		return result;
	}
	
	public final void run() {
		try {
			run2();
		} catch (Exception exception) {
		}
	}
	
	protected abstract void run2();
	
	public static abstract class ReportCallback {
		public abstract void report(Object report);
	}
}
