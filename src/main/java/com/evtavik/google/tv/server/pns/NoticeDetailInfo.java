/*
 * Holder for one notice's detail: IDs, content style, title, description and registration date,
 * plus optional link and poster objects with the same fields as the link and poster blocks of
 * PopupInfo.
 */
package com.evtavik.google.tv.server.pns;

/** 
 * Notice detail information structure
 */
public class NoticeDetailInfo {
	public String m_oNoticeIdString;
	public String m_oServiceTypeString;
	public PNSEnum.ContentStyle m_oContentStyle;
	public String m_oTitleString;
	public String m_oDescriptionString;
	public String m_oRegisteringDateString;
	
	public LinkInfo m_oLinkInfo;
	public PosterInfo m_oPosterInfo;

	public static class LinkInfo {
		public String m_oLinkTypeString;
		public String m_oLinkNameString;
		public String m_oCallTypeString;
		public String m_oCallUrlString;
	}

	public static class PosterInfo {
		public PNSEnum.LocationType m_oLocationType;
		public String m_oLocationString;
	}
}
