/*
 * Requests channel pack information from the IPTV channel_pack_info_15 URL and returns it as a
 * Return that holds a parsed ChannelPackInfo. buildRequest appends device values from the IPTV
 * config together with the filter values in Param. parseResponse passes the XML body to XmlParser
 * with a new Return and a new ChannelPackInfo as handlers, then attaches the ChannelPackInfo to
 * the Return. parseResponseGWError builds a Return from the result header alone. An error code
 * other than "0" in the body is reported through setISQMSE24, but the Return is still handed back.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.netclient.ResponseMessage;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParser;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserException;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerCommon;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerContext;

/**
 * <h3>채널팩 정보 조회 요청</h3>
 */
public class IGetChannelPackInfo
	extends
	IPTVCommand<IGetChannelPackInfo.Param, IGetChannelPackInfo.Return>
{

	private static final String URL = "/ios/v1/ios/WIPTV/channel_pack_info_15";

	private final IGetChannelPackInfo.Param m_oParam;

	public static class Param implements HeadEndCommand.Param
	{

		/**
		 * Every field is a reference type and may be left null before buildRequest reads it.
		 */
		public Boolean m_oAdultBoolean;
		public Boolean m_oPurchaseBoolean;
		public SSMEnumData.ISPType m_oISPType;
		public SSMEnumData.eSeeingPathType m_oSeeingPathType;

		public String m_oTitleString;
		public String m_oServiceIdString;
		public String m_oChannelNoString;

	}

	public static class Return
		extends
		XmlParserHandlerCommon
		implements
		HeadEndCommand.Return
	{

		/**
		 * Set only by parseResponse after parsing succeeds; it stays null in a Return built by
		 * parseResponseGWError.
		 */
		public ChannelPackInfo m_oChannelPackInfo;
		public String m_oResult;

		// --------------------------------------------------------------------------------------------------------
		// XML parser
		// --------------------------------------------------------------------------------------------------------

		private static XmlParserHandlerContext m_oXmlParserHandlerContext = new XmlParserHandlerContext();

		@Override
		protected XmlParserHandlerContext initXmlParserHandlerContext() throws XmlParserException
		{
			// Like ChannelPackInfo, keeps one static context shared by all instances and runs init
			// on it again for each call.
			m_oXmlParserHandlerContext.init(this.getClass());

			return m_oXmlParserHandlerContext;
		}

		protected Return() throws XmlParserException
		{
		}
	}

	public IGetChannelPackInfo(IGetChannelPackInfo.Param oParam)
	{
		m_oParam = oParam;
	}

	@Override
	protected IGetChannelPackInfo.Return parseResponseGWError(final ResponseMessage oResponse) throws IPTVException
	{

		final IGetChannelPackInfo.Return oReturn;
		try
		{
			// Constructing the handler can throw XmlParserException, which is reported as BUG
			// rather than as a response problem.
			oReturn = new IGetChannelPackInfo.Return();
		}
		catch (final XmlParserException e1)
		{
			throw new IPTVException("bad constructed 'XmlParserHandler'", e1, IPTVException.BUG);
		}

		try
		{

			// Only the result header is copied, so m_oChannelPackInfo stays null on this path and
			// callers must check it.
			oReturn.m_oResult =
				oResponse.getHeaders().getFirst("result");

			return oReturn;

		}
		catch (final Exception e)
		{

			e.printStackTrace();

			// Any failure while reading the header, including a null header object, is printed and
			// rethrown as HEADER_CREATE_FAILED.
			throw new IPTVException("bad constructed 'ERR_HEADER_CREATE_FAILED'", e, IPTVException.HEADER_CREATE_FAILED);
		}

	}

	@Override
	protected void buildRequest(RequestData oRequestData) throws IPTVException
	{

		try
		{

			final IPTVConfig oConfig = ServerGlobal.getInstance().getIPTVConfig();

			oRequestData.append("stb_id", oConfig.getSTBId());
			oRequestData.append("ver", oConfig.getSWVersion());
			oRequestData.append("mac_address", oConfig.getMACAddress());

			oRequestData.append("id_svc", m_oParam.m_oServiceIdString);
			oRequestData.append("ch_no", m_oParam.m_oChannelNoString);
			oRequestData.append("title", m_oParam.m_oTitleString);

			// The adult and purchase flags go through appendBoolean_01 rather than append, unlike
			// the string parameters.
			oRequestData.appendBoolean_01("adult_flag", m_oParam.m_oAdultBoolean);

			oRequestData.appendBoolean_01("purchase_flag", m_oParam.m_oPurchaseBoolean);

			// Enum parameters are turned into their wire codes by IPTVUtil.getCode before they are
			// appended.
			oRequestData.append("isp_type", IPTVUtil.getCode(m_oParam.m_oISPType));

			oRequestData.append("seeing_path", IPTVUtil.getCode(m_oParam.m_oSeeingPathType));

			oRequestData.append("character_id", oConfig.getCharacterId());

		}
		catch (final NetClientException e)
		{
			throw new IPTVException("build request data failed", e, IPTVException.BUG);
		}

	}

	@Override
	protected IGetChannelPackInfo.Return parseResponse(final String httpResponseBodyText, final ResponseMessage oResponse) throws IPTVException
	{

		final IGetChannelPackInfo.Return oReturn;
		final ChannelPackInfo oChannelPackInfo;
		try
		{
			oReturn = new IGetChannelPackInfo.Return();
		}
		catch (final XmlParserException e1)
		{
			throw new IPTVException("bad constructed 'XmlParserHandler'", e1, IPTVException.BUG);
		}

		try
		{
			oChannelPackInfo = new ChannelPackInfo();
		}
		catch (final XmlParserException e1)
		{
			throw new IPTVException("bad constructed 'XmlParserHandler'", e1, IPTVException.BUG);
		}

		try
		{
			// A single parse call receives both handlers, and any XmlParserException from it
			// becomes PARSER_ERROR.
			XmlParser.parse(httpResponseBodyText, oReturn, oChannelPackInfo);
		}
		catch (final XmlParserException e)
		{
			throw new IPTVException("parser error", e, IPTVException.PARSER_ERROR);
		}

		oReturn.m_oChannelPackInfo = oChannelPackInfo;

		// An error code other than "0" sends the response IP and the error message to setISQMSE24
		// as RESPONSE_ERROR. The Return is still returned, so callers must inspect
		// m_oErrorCodeString themselves.
		if (!oReturn.m_oChannelPackInfo.m_oErrorCodeString.equals("0"))
		{
			ServerGlobal.getInstance().setISQMSE24(
				oResponse.getResponseIP(),
				ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR,
				oReturn.m_oChannelPackInfo.m_oErrorDescString);
		}

		return oReturn;
	}

	@Override
	protected String getUrl()
	{
		return URL;
	}

}
