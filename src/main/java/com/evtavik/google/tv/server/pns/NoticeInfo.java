/*
 * Serializable summary of one notice: ID, notice type, service type, title, registration date, a
 * call type and URL, a list of images and one poster. The nested PosterInfo and ImageInfo
 * implement Serializable too, which default Java serialization needs for every object it writes.
 */
package com.evtavik.google.tv.server.pns;

import java.io.Serializable;
import java.util.LinkedList;

/** 
 * Notice information structure
 */
public class NoticeInfo implements Serializable
{
	private static final long serialVersionUID = 8178819477230504137L;
	
	public String m_oNoticeIdString;
	public PNSEnum.NoticeType m_oNoticeType;
	public String m_oServiceTypeString;
	public String m_oTitleString;
	public String m_oRegisteringDateString;
	public PNSEnum.CallType m_oCallType;
	public String m_oCallUrlString;
	
	public LinkedList<ImageInfo> m_oImageInfoList;
	public PosterInfo m_oPosterInfo;
	
	public static class PosterInfo implements Serializable {
		private static final long serialVersionUID = 6870286024457653229L;

		public PNSEnum.LocationType m_oLocationType;
		public String m_oLocationString;
	}

	public static class ImageInfo implements Serializable {
		private static final long serialVersionUID = 5434868556559849358L;
		public String m_oLocationString;
	}
}
