/*
 * Fetches the home-screen ad metadata from the ad server and turns the JSON reply into a
 * HomeAdInfo. The overrides give ADSCommand the URL, the POST method, the interface id, the
 * request fields and the response parsing. The request combines device fields from the shared
 * ADSConfig with the caller's current metadata version. A successful reply also records the new
 * metadata version in STBGlobal and saves any banner list through SSMSPManager. Result codes other
 * than "0000" and "6001" are reported through SosServerSendManager and ServerGlobal.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMSPData;
import com.evtavik.google.tv.server.data.SSMSPManager;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.bsonparser.BsonParserException;
import com.evtavik.google.tv.server.s_etc.bsonparser.JsonParser;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafe;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafeException;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IGetHomeAdInfo_Internal
        extends ADSCommand<IGetHomeAdInfo_Internal.Param, IGetHomeAdInfo_Internal.Return>
{
    /**
     * Sent as the "if" request field and also given to the send manager, so error reports name
     * this interface.
     */
    protected static final String   INTERFACE_ID        = "IF-OPMS-OAPMETA-002";
    protected static final String   INTERFACE_VERSION   = "2.0";
    private static final String     URL                 = ADSConfig.I009_GET_GOME_AD_INFO_URL;

    /**
     * Built once per command in the constructor; parseResponse only uses it when the result code
     * is neither "0000" nor "6001".
     */
    private SosServerSendManager mSosSendManager = null;

    public static class Param
        implements HeadEndCommand.Param
    {
        public String           m_oHomeMetaVersionString;
    }

    public static class Return
        implements HeadEndCommand.Return
    {
        public HomeAdInfo       m_oHomeAdInfo;
        public String           m_oInterfaceIdString;
        public String           m_oInterfaceVersionString;
        public String           m_oResultString;
        public String           m_oReasonString;
    }

    /**
     * The constructor does not check this for null; buildRequest dereferences it, so a null Param
     * fails there with a NullPointerException.
     */
    private final Param     m_oParam;

    public IGetHomeAdInfo_Internal(final Param oParam) {
        // The send manager is set up before the Param is stored, with the ADSConfig retry count
        // and this interface id for error reports.
        mSosSendManager = new SosServerSendManager("adv");
        mSosSendManager.setmRetryCnt(ADSConfig.RETRY_COUNT);
        mSosSendManager.setIfName(INTERFACE_ID);

        m_oParam = oParam;
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    @Override
    protected void buildRequest(final RequestData oRequestData)
        throws ADSException
    {
        try {
            final ADSConfig oADSConfig = ServerGlobal.getInstance().getADSConfig();
            final String oHashIDString = oADSConfig.getHashId();
            // A missing hash id stops the build with ERR_INVALID_PARAMETER before any field is
            // appended, so no partial request is produced.
            if (oHashIDString == null) {
                throw new ADSException("build request data failed", ADSException.ERR_INVALID_PARAMETER);
            }

            oRequestData.append("if", INTERFACE_ID);
            oRequestData.append("ver", INTERFACE_VERSION);

            oRequestData.append("response_format", "json");

            oRequestData.append("stb_id",
                oADSConfig.getSTBId());
            oRequestData.append("stb_model",
                oADSConfig.getSTBModel());
            oRequestData.append("sw_ver",
                oADSConfig.getSWVersion());
            oRequestData.append("ui_ver",
                oADSConfig.getUIVersion());
            oRequestData.append("cug_id",
                oADSConfig.getCUG());

            // Carries the caller's current metadata version.
            oRequestData.append("curr_oapmeta_ver",
                m_oParam.m_oHomeMetaVersionString);

            oRequestData.append("hash_id", oHashIDString);
        } catch (final NetClientException e) {
            throw new ADSException("build request data failed",
                e, ADSException.ERR_BUG);
        }
    }

    @Override
    protected Return parseResponse(final JSONObject m_oResponseData)
        throws ADSException
    {
        // Always returned when parsing succeeds; m_oHomeAdInfo stays null unless the result is
        // "0000".
        final Return oRet = new Return();

        try {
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

            // The comparison ignores case, and only "0000" leads to reading the ad payload; the
            // other four header fields are read for every result.
            if("0000".equalsIgnoreCase(oRet.m_oResultString)) {
                final HomeAdInfo oAdInfo = new HomeAdInfo();

                oAdInfo.m_oHomeMetaVersionString =
                        JsonParser.getMandatory(m_oResponseData, "oapmeta_ver",
                        String.class);

                // The version is stored globally before oap_count and the item list are read, so a
                // later parser failure still leaves this new version recorded.
                STBGlobal.getInstance().setAdsMetaVersion(
                        oAdInfo.m_oHomeMetaVersionString);

                oAdInfo.m_oHomeMetaCountString =
                        JsonParser.getMandatory(m_oResponseData, "oap_count",
                        String.class);

                final JSONArray oItemArray =
                        JsonParser.getOptional(m_oResponseData, "oap_list",
                        JSONArray.class);
                // When oap_list is absent, m_oHomeHintList is never assigned and keeps whatever
                // default HomeAdInfo gives it.
                if(oItemArray != null) {
                    final LinkedList<HomeAdInfo.Hint> oHomeHintList =
                            new LinkedList<HomeAdInfo.Hint>();
                    for(int i = 0; i < oItemArray.length(); i++) {
                        final JSONObject oItemObject =
                                (JSONObject) oItemArray.opt(i);
                        // Null entries are skipped, so for example a three-element array with one
                        // null yields a list of two hints.
                        if(oItemObject == null) {
                            continue;
                        }

                        final HomeAdInfo.Hint oHomeHint =
                                new HomeAdInfo.Hint();

                        oHomeHint.m_oItemIDString =
                                JsonParser.getMandatory(oItemObject, "item_id",
                                String.class);

                        oHomeHint.m_oItemNoString =
                                JsonParser.getMandatory(oItemObject, "item_seq",
                                String.class);

                        // The play_type code string is turned into an ADSEnum.PlayType through
                        // that enum's code map.
                        oHomeHint.m_oPlayType =
                                ADSEnum.PlayType.m_oCodeEnumMap.find(
                                JsonParser.getMandatory(oItemObject, "play_type",
                                String.class));

                        oHomeHint.m_oFileNameString =
                                JsonParser.getMandatory(oItemObject, "file_name",
                                String.class);

                        oHomeHint.m_oAdLinkType =
                                JsonParser.getMandatory(oItemObject, "call_type",
                                String.class);

                        oHomeHint.m_oAdLinkInfoString =
                                JsonParser.getMandatory(oItemObject, "call_object",
                                String.class);

                        oHomeHint.m_oAdRatingCode = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(
                                JsonParser.getMandatory(oItemObject, "grade_cd", String.class));

                        // The two flags use different NullSafe converters, exception_method
                        // through getBoolean_01 and log_flag through getBoolean_yn, so the two
                        // fields use different string encodings.
                        oHomeHint.m_oDoNotPlayBoolean =
                                NullSafe.getBoolean_01(
                                JsonParser.getMandatory(oItemObject, "exception_method", String.class));

                        oHomeHint.m_oLogFlagBoolean =
                                NullSafe.getBoolean_yn(
                                JsonParser.getMandatory(oItemObject, "log_flag", String.class));

                        oHomeHintList.add(oHomeHint);

                   }

                   oAdInfo.m_oHomeHintList = oHomeHintList;
                }

                // Any exception while storing banners is only printed, so a bad banner list never
                // fails the whole response.
                try {
                    final JSONArray oBannerListarray =
                            JsonParser.getOptional(m_oResponseData, "banner_list",
                                    JSONArray.class);
                    if(oBannerListarray != null){
                        // The array is re-wrapped under a "banner_list" key, so the stored JSON
                        // string is an object rather than a bare array.
                        JSONObject tempObject = new JSONObject();
                        tempObject.put("banner_list", oBannerListarray);
                        SSMSPManager.getInstance().put
                        (SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_WEB_FILE,
                             "KEY_BANNER_LIST", tempObject.toString());
                    }
                }catch (Exception e) {
                    SSMUtil.print("create fail banner_list file.");
                }

                oRet.m_oHomeAdInfo = oAdInfo;
            }
            else if("6001".equalsIgnoreCase(oRet.m_oResultString)){
                // result 6001 is not reported as an error
            }
            else {
                // For results other than "0000" and "6001", the failure is reported with the
                // server's reason and result code, and a global flag is set in ServerGlobal.
                mSosSendManager.sendError("3", oRet.m_oReasonString, "03"
                        , false, oRet.m_oResultString);
                ServerGlobal.getInstance().setISQMSE19ALL();
            }
        } catch (final BsonParserException e) {
            throw new ADSException("parser error", e,
                ADSException.ERR_PARSER_ERROR);
        } catch (final NullSafeException e) {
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
