/*
 * PNSCommand implementation for IF-PNS-401. The base run() calls buildRequest to fill a JSON body
 * from the PNS configuration and the caller's current state, posts it to PNSConfig's home popup
 * URL, then hands the decoded reply to parseResponse. parseResponse reads IF, ver and result as
 * mandatory and reason as optional, reports any result other than 0000 to SOS, and converts the
 * popup object through Parser. Both parser exception types surface as PNSException with
 * PARSER_ERROR.
 */
package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.bsonparser.BsonParserException;
import com.evtavik.google.tv.server.s_etc.bsonparser.JsonParser;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafeException;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import org.json.JSONObject;

public class I001GetHomePopupInfo_Internal extends PNSCommand<I001GetHomePopupInfo_Internal.Param, I001GetHomePopupInfo_Internal.Return>{

	private static final String		URL				= PNSConfig.I001_GET_HOME_POPUP_INFO_URL;
	private static final String		INTERFACE_ID	= "IF-PNS-401";
	private static final String		INTERFACE_VERSION	= "1.0";
	private static final String		UI_VERSION	= "5.0.0";
	/**
	 * Its interface name is set in buildRequest; the base run() calls that before parseResponse,
	 * so SOS reports carry IF-PNS-401.
	 */
	private SosServerSendManager				mSosSendManager						= null;
	/**
	 * A null Param throws NullPointerException at the state line of buildRequest, which is not
	 * wrapped in PNSException.
	 */
	private final Param m_oParam	;

	public static class Param  implements HeadEndCommand.Param {
		public PNSEnum.CurrentState m_oCurrentState;
	}
	
	public static class Return  implements HeadEndCommand.Return {
		public String m_oInterfaceIdString;
		public String m_oInterfaceVersionString;
		public String m_oResultString;
		public String m_oReasonString;
		public PopupInfo m_oPopupInfo;
	}

	/**
	 * mServerName already holds "pns" here, because base-class field initializers run before this
	 * constructor body.
	 */
	public I001GetHomePopupInfo_Internal(Param p_oParam) {
		mSosSendManager		= new SosServerSendManager(this.mServerName);
		mSosSendManager.setmRetryCnt( PNSConfig.RETRY_COUNT );
		m_oParam = p_oParam;
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	@Override
	protected void buildRequest(RequestData p_oRequestData) throws PNSException {
		try {
			mSosSendManager.setIfName(I001GetHomePopupInfo_Internal.INTERFACE_ID);
			final PNSConfig config = ServerGlobal.getInstance().getPNSConfig();
			p_oRequestData.append("IF", I001GetHomePopupInfo_Internal.INTERFACE_ID);
			p_oRequestData.append("ver", I001GetHomePopupInfo_Internal.INTERFACE_VERSION);
			p_oRequestData.append("response_format", "json");
			p_oRequestData.append("stb_id", config.getSTBId());
			p_oRequestData.append("stb_model", config.getSTBModel());
			p_oRequestData.append("sw_ver", config.getSWVersion());
			p_oRequestData.append("ui_ver", I001GetHomePopupInfo_Internal.UI_VERSION);
			p_oRequestData.append("ui_name", "BTVUH2V500");
			p_oRequestData.append("cug", config.getCUG());
			p_oRequestData.append("state", PNSUtil.getCode(m_oParam.m_oCurrentState));
		
		} catch (NetClientException e) {
			// Any append failure becomes a PNSException with code BUG, keeping the original cause.
			throw new PNSException("build request data failed", e, PNSException.BUG);
		}
	}

	@Override
	protected I001GetHomePopupInfo_Internal.Return parseResponse(JSONObject p_oJsonObject) throws PNSException {
		final I001GetHomePopupInfo_Internal.Return r = new I001GetHomePopupInfo_Internal.Return();
		

		try {
			r.m_oInterfaceIdString = JsonParser.getMandatory(p_oJsonObject, "IF", String.class);
			r.m_oInterfaceVersionString = JsonParser.getMandatory(p_oJsonObject, "ver", String.class);
			r.m_oResultString = JsonParser.getMandatory(p_oJsonObject, "result", String.class);
			r.m_oReasonString = JsonParser.getOptional(p_oJsonObject, "reason", String.class);
			// A non-0000 result is only reported; parsing continues and the Return still carries
			// the result, so callers must check m_oResultString themselves.
			if( !"0000".equalsIgnoreCase(r.m_oResultString ))
				mSosSendManager.sendError(	"3",
											r.m_oReasonString, 
											"03", 
											false,
											r.m_oResultString); 
			
			
			final JSONObject popupJsonObject = JsonParser.getMandatory(p_oJsonObject, "popup", JSONObject.class);
			// When popup is null, m_oPopupInfo stays null instead of an empty PopupInfo, unlike
			// HomePopupInfoPoller.syncPnsPopup.
			if(popupJsonObject != null) {
				r.m_oPopupInfo = Parser.parsePopupInfo(popupJsonObject);
			}

		} catch (BsonParserException e) {
			// Both exception types map to the same code, so callers can tell them apart only by
			// the cause.
			throw new PNSException("parser error", e, PNSException.PARSER_ERROR);
		} catch (NullSafeException e) {
			throw new PNSException("parser error", e, PNSException.PARSER_ERROR);
		}
		return r;
	}
}
