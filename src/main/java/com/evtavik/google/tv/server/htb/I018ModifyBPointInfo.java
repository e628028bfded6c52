/*
 * Sends HTB request IF-HTBSTB-018 to the setBpoint URL to insert or delete a point setting, chosen
 * by Param.m_oCommand, and turns the reply into a Return. buildRequest appends the interface id,
 * version, response format, device values from the HTB config, and the command code. parseResponse
 * reads the JSON reply into a Return, while parseGWError fills a Return from response headers
 * alone. All three methods are overrides, so the HTBCommand base decides when each one runs.
 */
package com.evtavik.google.tv.server.htb;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.CodeEnumMap;
import com.evtavik.google.tv.server.s_etc.CodedEnum;
import com.evtavik.google.tv.server.s_etc.bsonparser.BsonParserException;
import com.evtavik.google.tv.server.s_etc.bsonparser.JsonParser;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;

import org.json.JSONObject;

/**
 * HTB 포인트정보 수정
 */
public class I018ModifyBPointInfo
	extends
	HTBCommand<I018ModifyBPointInfo.Param, I018ModifyBPointInfo.Return>
{

	private static final String INTERFACE_ID = "IF-HTBSTB-018";
	private static final String INTERFACE_VERSION = "1.0";
	private static final String URL = "/hotbill/v1/Hotbill/heif/tpoint/setBpoint";

	private final I018ModifyBPointInfo.Param m_oParam;

	public static enum Command implements CodedEnum
	{
		INSERT("insert"),
		DELETE("delete");

		@Override
		public String getCode()
		{
			return m_oCodeString;
		}

		/**
		 * Reverse map from code string to Command, filled by the static block below.
		 */
		public final static CodeEnumMap<Command> m_oCodeEnumMap = new CodeEnumMap<Command>();

		static
		{
			// to cache enum values
			for (final Command o : values())
			{
				m_oCodeEnumMap.put(o, o.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private Command(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}

	}

	/**
	 * m_oCommand may be left null; buildRequest then passes null as the pmode value.
	 */
	public static class Param implements HeadEndCommand.Param
	{
		public Command m_oCommand;
	}

	/**
	 * In the header path only the result and reason fields are set; the others stay null.
	 */
	public static class Return implements HeadEndCommand.Return
	{
		public String m_oInterfaceIdString;
		public String m_oInterfaceVersionString;
		public String m_oResultString;
		public String m_oReasonString;
		public String m_oReasonMsgString;
		public HTBEnum.ResultPopupType m_oResultPopupType;
	}

	public I018ModifyBPointInfo(final Param p)
	{
		m_oParam = p;
	}

	@Override
	protected I018ModifyBPointInfo.Return parseGWError(final Headers httpClientResponseHeaders) throws HTBException
	{

		// Only the result and reason headers are read, so the interface id, version and popup type
		// stay null in this Return.
		final I018ModifyBPointInfo.Return oGWReturn = new I018ModifyBPointInfo.Return();
		oGWReturn.m_oResultString = httpClientResponseHeaders.getFirst("result");
		oGWReturn.m_oReasonString = httpClientResponseHeaders.getFirst("reason");
		oGWReturn.m_oReasonMsgString = httpClientResponseHeaders.getFirst("reason");
		return oGWReturn;
	}

	@Override
	protected void buildRequest(RequestData oRequestData) throws HTBException
	{

		try
		{
			// URL 에 사용하게 될 변수를 뽑아냅니다.
			final HTBConfig oConfig = ServerGlobal.getInstance().getHTBConfig();

			/*
			 * Parameter :
			 * - IF : IF-HTBSTB-018
			 * - ver : 1.0
			 * - response_format : json
			 * - stb_id : STB ID
			 * - version_sw : STB UI Client Version
			 * - mac_address : MAC Address
			 * - pmode : Param.m_oCommand 의 코드 (insert or delete)
			 */

			oRequestData.append("IF", INTERFACE_ID);
			oRequestData.append("ver", INTERFACE_VERSION);
			oRequestData.append("response_format", "json");
			oRequestData.append("stb_id", oConfig.getSTBId());
			oRequestData.append("version_sw", oConfig.getUIVersion());
			oRequestData.append("mac_address", oConfig.getMACAddress());
			// The null check avoids calling getCode on an unset command; with INSERT the value
			// sent is "insert".
			oRequestData.append("pmode", m_oParam.m_oCommand != null ? m_oParam.m_oCommand.getCode() : null);
		}
		catch (final NetClientException e)
		{
			// Any NetClientException raised while appending is rethrown as an HTBException with
			// code BUG, and the original exception is kept as its cause.
			throw new HTBException("build request data failed", e, HTBException.BUG);
		}

	}

	@Override
	protected I018ModifyBPointInfo.Return parseResponse(JSONObject p) throws HTBException
	{

		final I018ModifyBPointInfo.Return oReturn = new I018ModifyBPointInfo.Return();

		try
		{

			/*
			 * response message :
			 * Parameter
			 * - IF
			 * - ver
			 * - result
			 * - reason
			 * - n_reason
			 * - result_popup_type : (선택) 1,2,3 중의 하나
			 */
			oReturn.m_oInterfaceIdString = JsonParser.getMandatory(p, "IF", String.class);
			oReturn.m_oInterfaceVersionString = JsonParser.getMandatory(p, "ver", String.class);

			// A BsonParserException from any of the mandatory reads of IF, ver, result, reason or
			// n_reason becomes PARSER_ERROR in the catch below.
			oReturn.m_oResultString = JsonParser.getMandatory(p, "result", String.class);
			oReturn.m_oReasonString = JsonParser.getMandatory(p, "reason", String.class);
			oReturn.m_oReasonMsgString = JsonParser.getMandatory(p, "n_reason", String.class);
			// result_popup_type is read with getOptional, and its value is looked up in
			// ResultPopupType's code map, so "3" gives TRIPLE_LINES.
			oReturn.m_oResultPopupType = HTBEnum.ResultPopupType.m_oCodeEnumMap.find(JsonParser.getOptional(p, "result_popup_type", String.class));
		}
		catch (final BsonParserException e)
		{
			throw new HTBException("parser error", e, HTBException.PARSER_ERROR);
		}

		return oReturn;
	}

	@Override
	protected String getUrl()
	{
		return URL;
	}

}
