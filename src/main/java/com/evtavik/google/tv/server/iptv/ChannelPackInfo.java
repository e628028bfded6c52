/*
 * XML handler that collects a channel pack response into a list of packs, each with its own list
 * of channels. Fields tagged with SetterHint take the top-level error code, error message and
 * channel info text. Methods tagged with NotifierHint are the callbacks bound to element paths
 * under ROOT/CHANNEL_PACK_LIST. They depend on document order: the CHANNEL_PACK_LIST callback
 * appends a new pack, the CHANNEL_LIST callback appends a channel to it, and each field callback
 * writes into the last pack or channel appended.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.server.s_etc.xmlparser.Message;
import com.evtavik.google.tv.server.s_etc.xmlparser.NotifierHint;
import com.evtavik.google.tv.server.s_etc.xmlparser.SetterHint;
import com.evtavik.google.tv.server.s_etc.xmlparser.TextMessage;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserException;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerCommon;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerContext;

import java.util.LinkedList;

@SuppressWarnings("unused")
public class ChannelPackInfo extends XmlParserHandlerCommon
{
	@SetterHint(id = "ROOT/ERR_CODE/")
	public String m_oErrorCodeString;

	@SetterHint(id = "ROOT/ERR_MSG")
	public String m_oErrorDescString;

	@SetterHint(id = "ROOT/CHANNEL_INFO/")
	public String m_oChannelInfoString;

	/**
	 * One channel entry; each field stays null until its matching ID, NAME, ID_SVC or CH_NO
	 * callback runs.
	 */
	public static class IPTVChannelInfo
	{
		public Integer m_oIndexInteger;
		public String m_oChannelNameString;
		public String m_oServiceIdString;
		public String m_oChannelNoString;
	}

	public static class IPTVChannelPackInfo
	{
		public Integer m_oIndexInteger;
		public String m_oChannelPackNameString;
		public String m_oTypeDTLString;
		public LinkedList<IPTVChannelInfo> m_oIPTVChannelInfoList;
	}

	/**
	 * Grows by one pack per CHANNEL_PACK_LIST callback and is never cleared, so reusing an
	 * instance for a second document would append to the packs already present.
	 */
	public final LinkedList<IPTVChannelPackInfo> m_oIPTVChannelPackInfoList = new LinkedList<IPTVChannelPackInfo>();

	// --------------------------------------------------------------------------------------------------------
	// XML parser
	// --------------------------------------------------------------------------------------------------------

	private static XmlParserHandlerContext m_oXmlParserHandlerContext = new XmlParserHandlerContext();

	@Override
	protected XmlParserHandlerContext initXmlParserHandlerContext() throws XmlParserException
	{
		// The context is static and shared by all ChannelPackInfo instances; each call runs init
		// with the runtime class again before returning it.
		m_oXmlParserHandlerContext.init(this.getClass());
		return m_oXmlParserHandlerContext;
	}

	protected ChannelPackInfo() throws XmlParserException
	{
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/", subs = 1)
	private void notify_ChannelPackList(final Message oMessage, final int iMatchedIndex)
	{
		// The new pack gets an empty channel list at once, so later CHANNEL_LIST callbacks can
		// append to it without a null check.
		IPTVChannelPackInfo iptvChannelPackInfo = new IPTVChannelPackInfo();
		m_oIPTVChannelPackInfoList.add(iptvChannelPackInfo);

		iptvChannelPackInfo.m_oIPTVChannelInfoList = new LinkedList<IPTVChannelInfo>();
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/ID/", subs = 4)
	private void notify_Cp_Id(final Message oMessage, final int iMatchedIndex) throws XmlParserException
	{
		// A pack must have been appended first; on an empty list getLast throws
		// NoSuchElementException.
		m_oIPTVChannelPackInfoList.getLast().m_oIndexInteger = getInteger(((TextMessage) oMessage).getText());
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/PACK_NAME/", subs = 4)
	private void notify_Cp_ChannelPackName(final Message oMessage, final int iMatchedIndex) throws XmlParserException
	{
		m_oIPTVChannelPackInfoList.getLast().m_oChannelPackNameString = ((TextMessage) oMessage).getText();
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/TYPE_DTL/", subs = 4)
	private void notify_Cp_ChannelTypeDTL(final Message oMessage, final int iMatchedIndex) throws XmlParserException
	{
		m_oIPTVChannelPackInfoList.getLast().m_oTypeDTLString = ((TextMessage) oMessage).getText();
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/CHANNEL_LIST/", subs = 1)
	private void notify_Cp_ChannelList(final Message oMessage, final int iMatchedIndex)
	{
		// Adds a blank channel to the newest pack; the ID, NAME, ID_SVC and CH_NO callbacks below
		// fill in this entry.
		m_oIPTVChannelPackInfoList.getLast().m_oIPTVChannelInfoList.add(new IPTVChannelInfo());
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/CHANNEL_LIST/ID/", subs = 4)
	private void notify_CpCi_Id(final Message oMessage, final int iMatchedIndex) throws XmlParserException
	{
		// Both getLast calls must succeed, so a channel field must come after its CHANNEL_LIST
		// element inside a pack.
		m_oIPTVChannelPackInfoList.getLast().m_oIPTVChannelInfoList.getLast().m_oIndexInteger = getInteger(((TextMessage) oMessage)
			.getText());
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/CHANNEL_LIST/NAME/", subs = 4)
	private void notify_Cp_ChannelName(final Message oMessage, final int iMatchedIndex) throws XmlParserException
	{
		m_oIPTVChannelPackInfoList.getLast().m_oIPTVChannelInfoList.getLast().m_oChannelNameString = ((TextMessage) oMessage)
			.getText();
	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/CHANNEL_LIST/ID_SVC/", subs = 4)
	private void notify_Cp_ServiceId(final Message oMessage, final int iMatchedIndex) throws XmlParserException
	{
		m_oIPTVChannelPackInfoList.getLast().m_oIPTVChannelInfoList.getLast().m_oServiceIdString = ((TextMessage) oMessage)
			.getText();

	}

	@NotifierHint(id = "ROOT/CHANNEL_PACK_LIST/CHANNEL_LIST/CH_NO/", subs = 4)
	private void notify_Cp_ChannelNo(final Message oMessage, final int iMatchedIndex) throws XmlParserException
	{
		// The channel number is kept as text, unlike the channel ID, which is converted with
		// getInteger.
		m_oIPTVChannelPackInfoList.getLast().m_oIPTVChannelInfoList.getLast().m_oChannelNoString = ((TextMessage) oMessage)
			.getText();
	}

}
