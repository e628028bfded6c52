/*
 * Implements one head-end request that asks for the file download list newer than a given meta
 * version. buildRequest fills a POST body from the device configuration held by ServerGlobal plus
 * the caller's meta version. parseResponse turns the JSON reply into a Return that carries the
 * interface fields and, only for result "0000", a DownloadInfo with its file hints. Parser and
 * request-building errors are rethrown as ADSException with a distinct error code.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.bsonparser.BsonParserException;
import com.evtavik.google.tv.server.s_etc.bsonparser.JsonParser;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafe;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGetDownloadInfo_Internal extends ADSCommand<IGetDownloadInfo_Internal.Param, IGetDownloadInfo_Internal.Return>
{
	private final Param m_oParam;

	/**
	 * The send manager is set up here with the retry count and this interface id; parseResponse
	 * uses it to report failing results.
	 */
	public IGetDownloadInfo_Internal(Param p_oParam)
	{
		m_oParam = p_oParam;
		mSosSendManager = new SosServerSendManager("adv");
		mSosSendManager.setmRetryCnt(ADSConfig.RETRY_COUNT);
		mSosSendManager.setIfName(INTERFACE_ID);
	}

	protected static final String INTERFACE_ID = "IF-OPMS-FILEMETA-001";
	protected static final String INTERFACE_VERSION = "2.0";
	private static final String URL = ADSConfig.I001_GET_DOWNLOAD_INFO_URL ;

	@Override
	protected String getUrl() { return URL; }
	@Override
	protected String getInterfaceId() { return INTERFACE_ID; }
	@Override
	protected String getMethod() throws ADSException { return "POST"; }
	@Override
	protected void buildRequest(RequestData p_oRequestData) throws ADSException
	{
		try
		{
			ADSConfig _oConfig = ServerGlobal.getInstance().getADSConfig();
			String _oHashId = _oConfig.getHashId();
			// A missing hash id stops the request before any field is appended.
			if(_oHashId == null)
			{
				throw new ADSException("build request data failed", ADSException.ERR_INVALID_PARAMETER);
			}

			p_oRequestData.append("if", INTERFACE_ID);
			p_oRequestData.append("ver", INTERFACE_VERSION);
			p_oRequestData.append("response_format", "json");
			p_oRequestData.append("stb_id", _oConfig.getSTBId());
			p_oRequestData.append("stb_model", _oConfig.getSTBModel());
			p_oRequestData.append("sw_ver", _oConfig.getSWVersion());
			p_oRequestData.append("ui_ver", _oConfig.getUIVersion());
			p_oRequestData.append("cug_id", _oConfig.getCUG());
			// ui_name is filled with the same value as stb_model.
			p_oRequestData.append("ui_name", _oConfig.getSTBModel());
			p_oRequestData.append("curr_filemeta_ver", m_oParam.m_oMetaVersionString);
			p_oRequestData.append("hash_id", _oHashId);
		}
		catch(NetClientException e)
		{
			throw new ADSException("build request data failed", e, ADSException.ERR_BUG);
		}
	}	
	@Override
	protected IGetDownloadInfo_Internal.Return parseResponse(JSONObject p_oResponse) throws ADSException
	{
		Return _oReturn = new Return();
		try
		{
			_oReturn.m_oInterfaceIdString = JsonParser.getMandatory(p_oResponse, "if", String.class);
			_oReturn.m_oInterfaceVersionString = JsonParser.getMandatory(p_oResponse, "ver", String.class);
			_oReturn.m_oResultString = JsonParser.getMandatory(p_oResponse, "result", String.class);
			_oReturn.m_oReasonString = JsonParser.getMandatory(p_oResponse, "reason", String.class);
			// Any result other than "0000" returns with m_oDownloadInfo left null. Every code
			// except "6001" is also reported through the send manager and sets the ServerGlobal
			// flag, so "6001" comes back without either.
			if(!"0000".equalsIgnoreCase(_oReturn.m_oResultString))
			{
				if(!"6001".equalsIgnoreCase(_oReturn.m_oResultString))
				{
					mSosSendManager.sendError("3", _oReturn.m_oReasonString, "03", false, _oReturn.m_oResultString); //adv service fail
					ServerGlobal.getInstance().setISQMSE19ALL();
				}
				return _oReturn;
			}

			DownloadInfo _oDownloadInfo = new DownloadInfo();
			_oDownloadInfo.m_oMetaVersionString = JsonParser.getMandatory(p_oResponse, "filemeta_ver", String.class);
			// download_path and file_list are optional, while filemeta_ver is required on a
			// success reply.
			_oDownloadInfo.m_oFtpDownloadUrlString = JsonParser.getOptional(p_oResponse, "download_path", String.class);
			JSONArray _oHintJsonArray = JsonParser.getOptional(p_oResponse, "file_list", JSONArray.class);
			if(_oHintJsonArray != null)
			{
				LinkedList<DownloadInfo.Hint> _oHintList = new LinkedList<DownloadInfo.Hint>();
				// file_count arrives as a string and is required only when file_list is present;
				// for example, file_count "3" with a two-element array throws ERR_PARSER_ERROR
				// before any hint is built.
				int _oCount = NullSafe.getInteger(JsonParser.getMandatory(p_oResponse, "file_count", String.class)).intValue();
				if(_oCount != _oHintJsonArray.length())
					throw new ADSException("list count and real size is different", ADSException.ERR_PARSER_ERROR);
				for(int i = 0; i < _oHintJsonArray.length(); i++)
				{
					JSONObject _oHintJson = (JSONObject)_oHintJsonArray.opt(i);
					// Null entries are skipped after the count check, so the hint list can be
					// shorter than file_count.
					if(_oHintJson == null)
						continue;
					DownloadInfo.Hint _oHint = new DownloadInfo.Hint();
					_oHint.m_oItemIDString = JsonParser.getMandatory(_oHintJson, "item_id", String.class);
					_oHint.m_oStartDateString = JsonParser.getMandatory(_oHintJson, "start_date", String.class);
					_oHint.m_oEndDateString = JsonParser.getMandatory(_oHintJson, "end_date", String.class);
					_oHint.m_oFileLocationString = JsonParser.getMandatory(_oHintJson, "file_name", String.class);
					// file_size also arrives as a string and is converted with NullSafe.getLong.
					_oHint.m_oFileSizeLong = NullSafe.getLong(JsonParser.getMandatory(_oHintJson, "file_size", String.class));
					_oHintList.add(_oHint);
				}
				_oDownloadInfo.m_oHintList = _oHintList;
			}
			_oReturn.m_oDownloadInfo = _oDownloadInfo;
		}
		catch(BsonParserException e)
		{
			throw new ADSException("parser error", e, ADSException.ERR_PARSER_ERROR);
		}
		return _oReturn;
	}
	public static class Param implements HeadEndCommand.Param
	{
		public String m_oMetaVersionString;
	}
	public static class Return implements HeadEndCommand.Return
	{
		public String m_oInterfaceIdString;
		public String m_oInterfaceVersionString;
		public String m_oResultString;
		public String m_oReasonString;
		public DownloadInfo m_oDownloadInfo;
	}
	/**
	 * The null initializer runs before the constructor body, so the manager assigned in the
	 * constructor is kept.
	 */
	private SosServerSendManager mSosSendManager = null;
}
