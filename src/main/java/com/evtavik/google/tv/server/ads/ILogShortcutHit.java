/*
 * Reports a hit on a home shortcut item to the ad server's event-log interface. The overrides give
 * ADSCommand the URL, the POST method, the interface id, the request fields and the response
 * parsing. The request echoes the item and link fields of the caller's Param with the device
 * fields from ADSConfig. The reply is only checked for its result code, and any code other than
 * "0000" is reported through SosServerSendManager.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.bsonparser.BsonParserException;
import com.evtavik.google.tv.server.s_etc.bsonparser.JsonParser;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import org.json.JSONObject;

public class ILogShortcutHit extends ADSCommand<ILogShortcutHit.Param, ILogShortcutHit.Return>
{
    /**
     * Sent as the "if" field and passed to the send manager so error reports carry this interface
     * id.
     */
    private static final String     INTERFACE_ID            = "IF-OPMS-EVENTLOG-012";
    private static final String     INTERFACE_VERSION       = "2.0";
    private static final String     URL                     = ADSConfig.I006_LOG_SHORTCUT_HIT_URL;

    private SosServerSendManager mSosSendManager = null;

    public static class Param
        implements HeadEndCommand.Param
    {
        /**
         * These Param fields are sent unchanged as curr_oapmeta_ver, item_id, item_seq, call_type
         * and call_object.
         */
        public String           m_oHomeMetaVersionString;

        public String           m_oItemIDString;
        public String           m_oItemNoString;
        public String           m_oAdLinkType;
        public String           m_oAdLinkInfoString;
    }

    public static class Return
        implements HeadEndCommand.Return
    {
        public String           m_oInterfaceIdString;
        public String           m_oInterfaceVersionString;
        public String           m_oResultString;
        public String           m_oReasonString;
    }

    private final Param         m_oParam;

    public ILogShortcutHit(final Param oParam)
    {
        // Unlike the home-ad command, no retry count is set on this send manager.
        mSosSendManager = new SosServerSendManager("adv");
        mSosSendManager.setIfName(INTERFACE_ID);
        m_oParam = oParam;
    }

    @Override
    protected String getUrl()
    {
        return URL;
    }

    @Override
    protected void buildRequest(final RequestData oRequestData)
        throws ADSException
    {
        try
        {

            final ADSConfig oADSConfig = ServerGlobal.getInstance().getADSConfig();
            final String oHashIDString = oADSConfig.getHashId();
            // A null hash id aborts with ERR_INVALID_PARAMETER before anything is appended.
            if (oHashIDString == null)
            {
                throw new ADSException("build request data failed", ADSException.ERR_INVALID_PARAMETER);
            }

            oRequestData.append("if", INTERFACE_ID);
            oRequestData.append("ver", INTERFACE_VERSION);
            // The UI name is a fixed string here and is not read from ADSConfig.
            oRequestData.append("ui_name", "NXNEWUI");
            oRequestData.append("response_format", "json");
            oRequestData.append("hash_id", oHashIDString);

            oRequestData.append("curr_oapmeta_ver",
                m_oParam.m_oHomeMetaVersionString);
            oRequestData.append("item_id",
                m_oParam.m_oItemIDString);
            oRequestData.append("item_seq",
                m_oParam.m_oItemNoString);
            oRequestData.append("call_type",
                m_oParam.m_oAdLinkType);
            oRequestData.append("call_object",
                m_oParam.m_oAdLinkInfoString);


            oRequestData.append("stb_id",
                oADSConfig.getSTBId());
            oRequestData.append("stb_model",
                oADSConfig.getSTBModel());
            oRequestData.append("sw_ver",
                oADSConfig.getSWVersion());
        }
        catch (final NetClientException e)
        {
            // A NetClientException from any append is wrapped as ERR_BUG.
            throw new ADSException("build request data failed", e,
                ADSException.ERR_BUG);
        }
    }

    @Override
    protected Return parseResponse(final JSONObject m_oResponseData)
        throws ADSException
    {
        // Only the four header fields are read, and the reply carries no other payload into the
        // Return.
        final Return oRet = new Return();

        try
        {
            oRet.m_oInterfaceIdString =
                    JsonParser.getMandatory(m_oResponseData, "if",
                    String.class);
            oRet.m_oInterfaceVersionString =
                    JsonParser.getMandatory(m_oResponseData, "ver",
                    String.class);

            oRet.m_oResultString =
                    JsonParser.getMandatory(m_oResponseData, "result",
                    String.class);
            oRet.m_oReasonString =
                    JsonParser.getMandatory(m_oResponseData, "reason",
                    String.class);

            // Every code other than "0000" is reported, including "6001", which the home-ad
            // command leaves unreported.
            if(!"0000".equalsIgnoreCase(oRet.m_oResultString)){
                mSosSendManager.sendError("3", oRet.m_oReasonString, "03"
                        , false, oRet.m_oResultString);
                ServerGlobal.getInstance().setISQMSE19ALL();
            }
        }
        catch (final BsonParserException e)
        {
            throw new ADSException("parser error", e,
                ADSException.ERR_PARSER_ERROR);
        }

        return oRet;
    }

    @Override
    protected String getInterfaceId() {
        return INTERFACE_ID;
    }

    @Override
    protected String getMethod() throws ADSException {
        return "POST";
    }
}
