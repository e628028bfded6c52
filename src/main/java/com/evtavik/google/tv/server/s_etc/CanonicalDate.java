package com.evtavik.google.tv.server.s_etc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CanonicalDate {
	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by all objects, so
	 * parsing and formatting are synchronized on it.
	 */
	private static final SimpleDateFormat m_oSimpleDateFormat = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss", Locale.getDefault()
	);
	
	private final Date m_oDate;
	
	public CanonicalDate(Date offer) throws ParseException {
		this.m_oDate = offer;
	}
	
	public CanonicalDate(String offer) throws ParseException {
		synchronized (m_oSimpleDateFormat) {
			this.m_oDate = m_oSimpleDateFormat.parse(offer);
		}
	}
	
	@Override
	public String toString() {
		synchronized (m_oSimpleDateFormat) {
			return m_oSimpleDateFormat.format(m_oDate);
		}
	}
}
