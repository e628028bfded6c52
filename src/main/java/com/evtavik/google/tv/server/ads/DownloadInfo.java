/*
 * Serializable record of one download-info response: a result code, an FTP download URL, a meta
 * version, a timestamp and a list of hints. Each hint carries an item ID, a file location, start
 * and end dates, a file size and a sequence number.
 */
package com.evtavik.google.tv.server.ads;

import java.io.Serializable;
import java.util.LinkedList;

public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = -9025404792177110800L;

	public String m_oReulstCode;
	public String m_oFtpDownloadUrlString;
	public String m_oMetaVersionString;
	public Long m_oTimestampLong;
	public LinkedList<Hint> m_oHintList;

	public static class Hint implements Serializable {
		private static final long serialVersionUID = -6723723381710358804L;
		public String m_oItemIDString;
		public String m_oFileLocationString;
		public String m_oStartDateString;
		public String m_oEndDateString;
		public Long m_oFileSizeLong;
		protected int m_iSequence;
	}
}
