/*
 * Builds and sends the two VOD playback log requests, RequestLGS_001 and RequestLGS_002. A caller
 * first fills a request with inputVodInfo or inputVodInfo002 from a VODContentInfo plus playback
 * timing. It then passes the request to sendLGSLog or sendLGSLog002, which log a summary and hand
 * it to ServerRequest with a response callback. Both send paths share one static success listener:
 * a non-null listener argument replaces it, and only a reply whose result is "0000" triggers it.
 * The nested annotation types only group the string codes written into request fields.
 */
package com.evtavik.google.tv.player.vod;

import android.text.TextUtils;

import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_001;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_002;
import com.evtavik.navigator.networklib.service.lgs.response.ResponseLGS_001;
import com.evtavik.navigator.networklib.service.lgs.response.ResponseLGS_002;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VodPlayerSendLgsUtils {
    private final static String CDR_TAG = "CDR";

    /**
     * VOD LGS 전송에 필요한 필드 정보
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EVENT_TYPE {
        /**
         * Event codes for the event_type field. The builders here never set event_type, so the
         * caller chooses it; getLogEventType turns each code back into a readable label for the
         * send logs.
         */
        String LGS_STRING_VALUE_EVENT_TYPE_PLAY_START = "3";
        String LGS_STRING_VALUE_EVENT_TYPE_CHARGE_PERIOD = "4";
        String LGS_STRING_VALUE_EVENT_TYPE_PLAY_STOP = "5";
        String LGS_STRING_VALUE_EVENT_TYPE_BUFFERING = "6";
        String LGS_STRING_VALUE_EVENT_TYPE_PLAY_80 = "7";
        String LGS_STRING_VALUE_EVENT_TYPE_PROMOTION = "9";
        String LGS_STRING_VALUE_EVENT_TYPE_3_PREVIEW_START = "10";
        String LGS_STRING_VALUE_EVENT_TYPE_3_PREVIEW_END = "11";
    }

    /**
     * Transport codes. The builders only ever write HLS or RTSP, picked by the isLogHlsType flag.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TRANS_TYPE {
        String LGS_STRING_VALUE_TRANS_TYPE_DNP = "1";
        String LGS_STRING_VALUE_TRANS_TYPE_RTSP = "2";
        String LGS_STRING_VALUE_TRANS_TYPE_HLS = "3";
        String LGS_STRING_VALUE_TRANS_TYPE_ETC = "99";
    }

    /**
     * purchase_type codes. inputVodInfo writes JOIN_GIFT when STBGlobal reports gift mode and NONE
     * otherwise.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PURCHASE_TYPE {
        String LGS_STRING_VALUE_PURCHASE_TYPE_NONE = "0";
        String LGS_STRING_VALUE_PURCHASE_TYPE_JOIN_GIFT = "1";
    }

    /**
     * Profile type codes for profileItem.profTypCd. SELECT_PROFILE is also the value that makes
     * the seamless branch of inputVodInfo take profile_id instead of pairingId.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PROF_TYP_CD {
        String PROF_TYP_CD_BTV = "01";
        String PROF_TYP_CD_ZEMKIDS = "03";
        String PROF_TYP_CD_SENIOR = "02";
        String PROF_TYP_CD_SELECT_PROFILE = "04";
    }

    /**
     * Registration device codes for profileItem.profRgstDvcTypCd. inputVodInfo writes BTV for
     * local profiles and falls back to MBTV for seamless plays that have no device code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PROF_RGST_DVC {
        String PROF_RGST_DVC_BTV = "01";            //등록디바이스가 BTV인 경우
        String PROF_RGST_DVC_MBTV = "02";           //등록디바이스가 모바일BTV인 경우
        String PROF_RGST_DVC_TABLET = "03";         //등록디바이스가 태블릿인 경우
        String PROF_RGST_DVC_PA = "04";             //등록디바이스가 PA인 경우
        String PROF_RGST_DVC_HOME_ENTER_BOX = "05"; //등록디바이스가 홈엔터박스인 경우
    }

    /*************************************************
     *	Public Variable
     *************************************************/
    public static final String LGS_STRING_VALUE_N = "N";
    public static final String LGS_STRING_VALUE_Y = "Y";


    /**
     * Fixed ver and sw_ver for RequestLGS_002. The 001 builder instead uses the protocol version
     * constant and the firmware version read from STBAPIManager.
     */
    public static final String LGS_STRING_VALUE_VER_002 = "1.0";
    public static final String LGS_STRING_VALUE_SW_VER_002 = "1.0";
    /**
     * cdr_index for 002 is "1", while the 001 builder writes the "0" default.
     */
    public static final String LGS_STRING_VALUE_DEFAULT_CDR_INDEX_002 = "1";

    //Senior
    public static final String LGS_STRING_VALUE_SVC_TYPE_CD_BTV = "BTV";
    public static final String LGS_STRING_VALUE_SVC_TYPE_CD_SENIOR = "SENIOR";

    //FastChannel
    public static final String LGS_STRING_VALUE_SVC_TYPE_FAST_CH = "3";
    /**
     * svc_type values. VOD covers ordinary playback and also a fast-channel series episode
     * accepted as next in line; FAST_CH covers every other fast-channel play.
     */
    public static final String LGS_STRING_VALUE_SVC_TYPE_VOD = "1";
    public static final String LGS_STRING_EXT_TYPE_FAST_CH = "CH";

    /**
     * app_typ_cd values. inputVodInfo writes these itself on seamless BtvPlus plays, "0" without a
     * personal profile id and "1" with one, and on local plays, always "1". Other plays copy
     * app_typ_cd from the log data.
     */
    public static final String LGS_STRING_VALUE_APP_TYP_CD_000 = "0";
    public static final String LGS_STRING_VALUE_APP_TYP_CD_001 = "1";


    //IF명
    private static final String LGS_STRING_VALUE_LGS_IF_NAME = "IF-LGS-CDRLOG-UI5-001";
    private static final String LGS_STRING_VALUE_PROTOCOL_VERSION = "1.0";
    /**
     * Written by inputVodInfo into start_rate, down_rate and cdr_index.
     */
    public static final String LGS_STRING_VALUE_DEFAULT_CDR_INDEX = "0";

    public static final String LGS_STRING_VALUE_METHOD_POST = "post";

    /**
     * Listener shared by both send paths and by setResponseListener. It is read when a response
     * arrives, not when the request is sent, so a later replacement receives the callback for an
     * earlier request.
     */
    private static IResponseLgsListener mResponseListener;

    /**
     * Called only on a successful server result. Error results and failures produce no callback.
     */
    public interface IResponseLgsListener {
        void responseLgsSuccess();
    }

    public static void setResponseListener(IResponseLgsListener listener) {
        mResponseListener = listener;
    }

    /**
     * Sends with whatever listener is already stored.
     */
    public static void sendLGSLog(RequestLGS_001 request) {
        sendLGSLog(request, null);
    }

    /**
     * Sends an already filled RequestLGS_001. A null request is logged and dropped without
     * contacting the server.
     */
    public static void sendLGSLog(RequestLGS_001 request, IResponseLgsListener listener) {
        if (request == null) {
            LogUtil.info(CDR_TAG, "Send VOD Log input is null");
            return;
        }

        LogUtil.info(CDR_TAG, "Send VOD Log [ " + getLogEventType(request.event_type) + " ] " + request.cid + ", "
                + request.start_rate + "/" + request.end_rate + "," + request.play_position + " : seeing path = " + request.g_gubun + ", code = " + request.g_code
                + ", fastCh svc_type : " + request.svc_type + ", ext_type : " + request.ext_type + " , svc_typ_cd : " + request.svc_typ_cd
                + ", genre_menu_id : " + request.genre_menu_id + ", channel_menu_id : " + request.channel_menu_id);

        // A null listener keeps the previous one rather than clearing it; only
        // setResponseListener(null) removes it.
        if (listener != null) {
            mResponseListener = listener;
        }

        ServerRequest.INSTANCE.request(request, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto dto) {
                // A reply of any other type is treated as a device-side error and only logged.
                if (dto instanceof ResponseLGS_001) {
                    ResponseLGS_001 responseLGS_001 = (ResponseLGS_001) dto;
                    // "0000" is the only result counted as success, compared ignoring case.
                    if ("0000".equalsIgnoreCase(responseLGS_001.result)) {

                        LogUtil.info(CDR_TAG, "Send VOD Log recv MESSAGE_RESPONSE_SEND_CDR_LOG_OK");

                        if (mResponseListener != null) {
                            mResponseListener.responseLgsSuccess();
                        }

                    } else {
                        LogUtil.info(CDR_TAG, "Send VOD Log recv MESSAGE_RESPONSE_SEND_CDR_LOG_SERVER_ERROR");
                    }
                } else {
                    LogUtil.info(CDR_TAG, "Send VOD Log recv MESSAGE_RESPONSE_SEND_CDR_LOG_DEVICE_ERROR");
                }
            }

            @Override
            public void onFailure(BaseResponseDto dto, boolean isTimeout, boolean isNetworkError, Throwable exception) {
                // The failure path never notifies the listener. It only logs, and logs nothing
                // when a ResponseLGS_001 still carries "0000".
                if (dto instanceof ResponseLGS_001) {
                    ResponseLGS_001 responseLGS_001 = (ResponseLGS_001) dto;
                    if (!"0000".equalsIgnoreCase(responseLGS_001.result)) {

                        LogUtil.info(CDR_TAG, "Send VOD Log recv MESSAGE_RESPONSE_SEND_CDR_LOG_SERVER_ERROR");
                    }
                } else {
                    LogUtil.info(CDR_TAG, "Send VOD Log recv MESSAGE_RESPONSE_SEND_CDR_LOG_DEVICE_ERROR");
                }
            }
        });

    }

    /**
     * Same flow as sendLGSLog for RequestLGS_002, with no overload that omits the listener.
     */
    public static void sendLGSLog002(RequestLGS_002 request, IResponseLgsListener listener) {
        if (request == null) {
            LogUtil.info(CDR_TAG, "Send VOD Log 002 input is null");
            return;
        }

        LogUtil.info(CDR_TAG, "Send VOD Log 002 [ " + getLogEventType(request.event_type) + " ] " + request.cid + "/"
                + request.end_rate + "," + request.play_position + " : seeing path = " + request.g_gubun + ", code = " + request.g_code);

        if (listener != null) {
            mResponseListener = listener;
        }

        ServerRequest.INSTANCE.request(request, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto dto) {
                if (dto instanceof ResponseLGS_002) {
                    ResponseLGS_002 responseLGS_002 = (ResponseLGS_002) dto;
                    if ("0000".equalsIgnoreCase(responseLGS_002.result)) {

                        LogUtil.info(CDR_TAG, "Send VOD Log 002 recv MESSAGE_RESPONSE_SEND_CDR_LOG_OK");

                        if (mResponseListener != null) {
                            mResponseListener.responseLgsSuccess();
                        }

                    } else {
                        LogUtil.info(CDR_TAG, "Send VOD Log 002 recv MESSAGE_RESPONSE_SEND_CDR_LOG_SERVER_ERROR");
                    }
                } else {
                    LogUtil.info(CDR_TAG, "Send VOD Log 002 recv MESSAGE_RESPONSE_SEND_CDR_LOG_DEVICE_ERROR");
                }
            }

            @Override
            public void onFailure(BaseResponseDto dto, boolean isTimeout, boolean isNetworkError, Throwable exception) {
                if (dto instanceof ResponseLGS_002) {
                    ResponseLGS_002 responseLGS_002 = (ResponseLGS_002) dto;
                    if (!"0000".equalsIgnoreCase(responseLGS_002.result)) {

                        LogUtil.info(CDR_TAG, "Send VOD Log 002 recv MESSAGE_RESPONSE_SEND_CDR_LOG_SERVER_ERROR");

                    }
                } else {
                    LogUtil.info(CDR_TAG, "Send VOD Log 002 recv MESSAGE_RESPONSE_SEND_CDR_LOG_DEVICE_ERROR");
                }
            }
        });

    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone.
     * SimpleDateFormat keeps mutable state, so creating a new instance per call means concurrent
     * callers never share one.
     */
    public static String convertLgsFormat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date d = new Date(time);
        return sdf.format(d);
    }

    /**
     * Fills a RequestLGS_001 from content and playback state and returns it. A non-null request
     * argument is reused, so fields this method skips keep their earlier values. playTime and
     * playDuration must use the same unit, because play_position takes playDuration as-is and the
     * rate is their ratio.
     */
    public static RequestLGS_001 inputVodInfo(RequestLGS_001 requestLGS_001, VODContentInfo contentInfo, long startTimeStamp, int playTime, int playDuration
            , boolean isLogEndType, boolean isLogHlsType) {
        RequestLGS_001 request = requestLGS_001;
        if (request == null) {
            request = new RequestLGS_001();
        }

        // Missing content, payment or synopsis data returns the request untouched; for a null
        // argument that is a fresh, empty request.
        if (contentInfo == null || contentInfo.paymentInfo == null || contentInfo.synopsis == null) {
            LogUtil.info("CDR", "sendLGSLog contentInfo or paymentInfo or synopsis is null");
            return request;
        }

        int playRate = 100;
        boolean isFastChannlSeriesNext = false;
        // Zero duration gives a rate of 0 and avoids dividing by zero. Besides end_rate on an end
        // event, playRate is used only for visionFactor.
        if (playDuration == 0) {
            playRate = 0;
        } else {
            // An end event reports full playback regardless of playTime: end_rate 100 and
            // play_position equal to the whole duration. Non-end events leave end_rate and
            // play_position to the caller.
            if (isLogEndType) {
                request.start_rate = VodPlayerSendLgsUtils.LGS_STRING_VALUE_DEFAULT_CDR_INDEX;
                playRate = 100;
                request.end_rate = String.valueOf(playRate);
                request.play_position = String.valueOf(playDuration);
            } else {
                float playTimeFloat = playTime * 1.0f;
                float playDurationFloat = playDuration * 1.0f;
                // Rounded percentage, for example playTime 45 with playDuration 60 gives 75, and 1
                // of 3 gives 33.3, rounded to 33.
                playRate = Math.round(playTimeFloat / playDurationFloat * 100);
            }
        }

        // A missing product id is sent as "0" rather than null.
        String productId = "0";
        if (contentInfo.paymentInfo.productId != null) {
            productId = contentInfo.paymentInfo.productId;
        }

        request.event_time = VodPlayerSendLgsUtils.convertLgsFormat(System.currentTimeMillis());
        request.pid = productId;
        request.cid = contentInfo.paymentInfo.contentId;
        request.epsd_id = contentInfo.synopsis.episodeID;
        request.sris_id = contentInfo.synopsis.seriesID;
        if (contentInfo.seeingPath != null) {
            // Block content played as a preview reports the preview seeing path instead of its
            // own. With no seeingPath, g_gubun is left unchanged.
            if (isBlockPreview(contentInfo)) {
                request.g_gubun = SSMEnumData.eSeeingPathType.VOD_FROM_PREVIEW.getCode();
            } else {
                request.g_gubun = contentInfo.seeingPath.getCode();
            }
        }
        if (isLogHlsType) {
            request.trans_type = TRANS_TYPE.LGS_STRING_VALUE_TRANS_TYPE_HLS;
        } else {
            request.trans_type = TRANS_TYPE.LGS_STRING_VALUE_TRANS_TYPE_RTSP;
        }

        request.visionFactor = String.valueOf(playRate);
        request.menu_code = contentInfo.menuId;
        request.kidschar_id = contentInfo.kidsCharId;
        request.yn_kzone = contentInfo.synopsis.isKidsSynopsis ? VodPlayerSendLgsUtils.LGS_STRING_VALUE_Y
                : VodPlayerSendLgsUtils.LGS_STRING_VALUE_N;
        // Set again here after the rate branch, so start_rate ends up as the "0" default on every
        // path past the null check.
        request.start_rate = VodPlayerSendLgsUtils.LGS_STRING_VALUE_DEFAULT_CDR_INDEX;
        request.play_start = VodPlayerSendLgsUtils.convertLgsFormat(startTimeStamp);
        request.trackId = contentInfo.trackId;
        request.uxReference = contentInfo.uxReference;
        request.sessionId = contentInfo.sessionId;
        request.g_code = AndroidUtil.deleteAlphabet(contentInfo.gCode);
        if (STBGlobal.getInstance().getGiftMode()) {
            request.purchase_type = PURCHASE_TYPE.LGS_STRING_VALUE_PURCHASE_TYPE_JOIN_GIFT;
        } else {
            request.purchase_type = PURCHASE_TYPE.LGS_STRING_VALUE_PURCHASE_TYPE_NONE;
        }
        request.down_rate = VodPlayerSendLgsUtils.LGS_STRING_VALUE_DEFAULT_CDR_INDEX;
        request.ver = LGS_STRING_VALUE_PROTOCOL_VERSION;
        request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        request.mac_address = SSMUtil.getMacAddress(STBGlobal.getInstance().getStbMacAddressInMemory());
        request.sw_ver = STBAPIManager.getInstance().getFirmwareVersion();
        request.cdr_index = LGS_STRING_VALUE_DEFAULT_CDR_INDEX;

        // In fast-channel mode, a series episode accepted by checkFastChListSeriesNext against the
        // fast-channel content list is logged as plain VOD. The flag set here also suppresses the
        // fast-channel-only fields set further down.
        if (contentInfo.playMode == PlayMode.FAST_CHANNEL) {
            if (contentInfo.synopsis.isSeries && VodPlayerDataUtils.checkFastChListSeriesNext(contentInfo.synopsis.episodeID, contentInfo.synopsis.fastChContentList)) {
                isFastChannlSeriesNext = true;
                request.svc_type = VodPlayerSendLgsUtils.LGS_STRING_VALUE_SVC_TYPE_VOD;
            } else {
                request.svc_type = VodPlayerSendLgsUtils.LGS_STRING_VALUE_SVC_TYPE_FAST_CH;
            }
        } else {
            request.svc_type = VodPlayerSendLgsUtils.LGS_STRING_VALUE_SVC_TYPE_VOD;
        }

        // When the ethernet status is unavailable, the address falls back to 0.0.0.0. ClientIP and
        // clientIP both carry the same value.
        BtvNetworkInfo btvNetworkInfo = STBAPIManager.getInstance().getEthernetStatus();
        String deviceIpAddress = "0.0.0.0";
        if (btvNetworkInfo != null) {

            deviceIpAddress = btvNetworkInfo.getIp();
        }

        request.ClientIP = deviceIpAddress;
        request.clientIP = request.ClientIP;
        request.method = VodPlayerSendLgsUtils.LGS_STRING_VALUE_METHOD_POST;

        // ppm_ids is only overwritten when non-empty, so an empty value keeps whatever the reused
        // request held.
        if (contentInfo != null && contentInfo.paymentInfo != null && !TextUtils.isEmpty(contentInfo.paymentInfo.ppmIds)) {
            request.ppm_ids = contentInfo.paymentInfo.ppmIds;
        }

        //fastch 예외처리
        if (contentInfo.playMode == PlayMode.FAST_CHANNEL && !isFastChannlSeriesNext) {
            // ext_type marks a true fast-channel play; for every other play it keeps its earlier
            // value.
            request.ext_type = VodPlayerSendLgsUtils.LGS_STRING_EXT_TYPE_FAST_CH;
        }

        //fastch 예외처리
        if (contentInfo.playMode == PlayMode.FAST_CHANNEL && !isFastChannlSeriesNext) {
            // svc_typ_cd and the genre and channel menu ids are also fast-channel only. A senior
            // play maps to SENIOR, anything else to BTV.
            request.svc_typ_cd = contentInfo.mIsSeniorPlay ? LGS_STRING_VALUE_SVC_TYPE_CD_SENIOR : LGS_STRING_VALUE_SVC_TYPE_CD_BTV;
            request.genre_menu_id = contentInfo.fastChGenreId;
            request.channel_menu_id = contentInfo.fastChChannelId;
        }

        LogUtil.info("VodPlayerSendLgsUtils", "isDiffSeries : " + isFastChannlSeriesNext);

        // The profile list holds exactly one item. Its source depends on how playback started: a
        // BtvPlus launch with log data, seamless or not, or a local play using
        // contentInfo.profileId.
        ArrayList<RequestLGS_001.profileItem> nPrfList = new ArrayList<>();
        RequestLGS_001.profileItem item = new RequestLGS_001.profileItem();

        if (contentInfo.mIsFromBtvPlus && contentInfo.logData != null) { // BtvPlus uri
            // Seamless plays take profile_id only when the type code is select-profile. Any other
            // type takes pairingId, and an empty type or device code defaults to BTV and MBTV.
            if (contentInfo.isSeamlessVod) {
                item.profTypCd = contentInfo.logData.profile_typ_cd;
                item.profRgstDvcTypCd = contentInfo.logData.dvc_typ_cd;

                if (PROF_TYP_CD.PROF_TYP_CD_SELECT_PROFILE.equals(contentInfo.logData.profile_typ_cd)) {
                    item.psnlProfId = contentInfo.logData.profile_id;
                } else {
                    item.psnlProfId = contentInfo.logData.pairingId;
                    if (TextUtils.isEmpty(item.profTypCd)) {
                        item.profTypCd = PROF_TYP_CD.PROF_TYP_CD_BTV;
                    }
                    if (TextUtils.isEmpty(item.profRgstDvcTypCd)) {
                        item.profRgstDvcTypCd = PROF_RGST_DVC.PROF_RGST_DVC_MBTV;
                    }
                }

                nPrfList.add(item);

                // app_typ_cd follows the chosen personal id: empty gives "0", present gives "1".
                if (TextUtils.isEmpty(item.psnlProfId)) {
                    request.app_typ_cd = LGS_STRING_VALUE_APP_TYP_CD_000;
                } else {
                    request.app_typ_cd = LGS_STRING_VALUE_APP_TYP_CD_001;
                }
            } else {
                // Non-seamless BtvPlus plays copy the log data as given, including app_typ_cd,
                // with no defaults.
                item.psnlProfId = contentInfo.logData.profile_id;
                item.profTypCd = contentInfo.logData.profile_typ_cd;
                item.profRgstDvcTypCd = contentInfo.logData.dvc_typ_cd;
                nPrfList.add(item);
                request.app_typ_cd = contentInfo.logData.app_typ_cd;
            }
        } else {
            // Local plays always report the select-profile type, the BTV device and app type "1".
            item.psnlProfId = contentInfo.profileId;
            item.profTypCd = VodPlayerSendLgsUtils.PROF_TYP_CD.PROF_TYP_CD_SELECT_PROFILE;
            item.profRgstDvcTypCd = VodPlayerSendLgsUtils.PROF_RGST_DVC.PROF_RGST_DVC_BTV;
            nPrfList.add(item);
            request.app_typ_cd = VodPlayerSendLgsUtils.LGS_STRING_VALUE_APP_TYP_CD_001;
        }

        request.prfList = nPrfList;

        return request;
    }

    /**
     * Fills a RequestLGS_002 in the same way as inputVodInfo but with fewer fields. It writes
     * fixed version strings, svc_type always VOD, and cpid and limit_flag from the synopsis. It
     * computes no rate and writes no IP, purchase type or fast-channel fields.
     */
    public static RequestLGS_002 inputVodInfo002(RequestLGS_002 requestLGS_002, VODContentInfo contentInfo, long startTimeStamp, int playTime
            , int playDuration, boolean isLogEndType, boolean isLogHlsType) {
        RequestLGS_002 request = requestLGS_002;
        if (request == null) {
            request = new RequestLGS_002();
        }

        if (contentInfo == null || contentInfo.paymentInfo == null || contentInfo.synopsis == null) {
            LogUtil.info("CDR", "sendLGSLog 002 contentInfo or paymentInfo or synopsis is null");
            return request;
        }

        request.ver = LGS_STRING_VALUE_VER_002;
        request.sw_ver = LGS_STRING_VALUE_SW_VER_002;
        request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        request.mac_address = SSMUtil.getMacAddress(STBGlobal.getInstance().getStbMacAddressInMemory());
        request.cdr_index = LGS_STRING_VALUE_DEFAULT_CDR_INDEX_002;
        request.svc_type = LGS_STRING_VALUE_SVC_TYPE_VOD;
        request.pid = (contentInfo.paymentInfo.productId != null) ? contentInfo.paymentInfo.productId : "0";
        request.cid = contentInfo.paymentInfo.contentId;
        request.sris_id = contentInfo.synopsis.seriesID;
        request.epsd_id = contentInfo.synopsis.episodeID;
        request.cpid = contentInfo.synopsis.contrpId;
        request.limit_flag = contentInfo.synopsis.smtnWatAblYn;
        if (!TextUtils.isEmpty(contentInfo.paymentInfo.ppmIds)) {
            request.ppm_ids = contentInfo.paymentInfo.ppmIds;
        }
        request.event_time = VodPlayerSendLgsUtils.convertLgsFormat(System.currentTimeMillis());
        request.play_start = VodPlayerSendLgsUtils.convertLgsFormat(startTimeStamp);
        if (contentInfo.seeingPath != null) {
            if (isBlockPreview(contentInfo)) {
                request.g_gubun = SSMEnumData.eSeeingPathType.VOD_FROM_PREVIEW.getCode();
            } else {
                request.g_gubun = contentInfo.seeingPath.getCode();
            }
        }
        // end_rate and play_position are set only for an end event with a positive duration;
        // otherwise they keep the caller's values.
        if (isLogEndType && playDuration > 0) {
            request.end_rate = String.valueOf(100);
            request.play_position = String.valueOf(playDuration);
        }
        if (isLogHlsType) {
            request.trans_type = TRANS_TYPE.LGS_STRING_VALUE_TRANS_TYPE_HLS;
        } else {
            request.trans_type = TRANS_TYPE.LGS_STRING_VALUE_TRANS_TYPE_RTSP;
        }
        // Without log data, prfList and app_typ_cd are left unset. With log data, one profile item
        // is copied verbatim.
        if (contentInfo.logData != null) {
            ArrayList<RequestLGS_002.profileItem> nPrfList = new ArrayList<>();
            RequestLGS_002.profileItem item = new RequestLGS_002.profileItem();
            item.psnlProfId = contentInfo.logData.profile_id;
            item.profTypCd = contentInfo.logData.profile_typ_cd;
            item.profRgstDvcTypCd = contentInfo.logData.dvc_typ_cd;
            nPrfList.add(item);
            request.prfList = nPrfList;
            request.app_typ_cd = contentInfo.logData.app_typ_cd;
        }
        request.kidschar_id = contentInfo.kidsCharId;
        request.yn_kzone = contentInfo.synopsis.isKidsSynopsis ? VodPlayerSendLgsUtils.LGS_STRING_VALUE_Y
                : VodPlayerSendLgsUtils.LGS_STRING_VALUE_N;
        request.g_code = AndroidUtil.deleteAlphabet(contentInfo.gCode);
        request.method = VodPlayerSendLgsUtils.LGS_STRING_VALUE_METHOD_POST;

        return request;
    }

    /**
     * Turns an event_type code into a label for log lines. A null or unknown code gives a single
     * space.
     */
    private static String getLogEventType(String logEventType) {
        String typeString = " ";

        if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_PLAY_START.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_PLAY_START";
        } else if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_CHARGE_PERIOD.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_CHARGE_PERIOD";
        } else if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_PLAY_STOP.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_PLAY_STOP";
        } else if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_BUFFERING.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_BUFFERING";
        } else if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_PLAY_80.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_PLAY_80";
        } else if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_PROMOTION.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_PROMOTION";
        } else if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_3_PREVIEW_START.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_3_PREVIEW_START";
        } else if (VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_3_PREVIEW_END.equalsIgnoreCase(logEventType)) {
            typeString = "EVENT_TYPE_3_PREVIEW_END";
        }
        return typeString;
    }

    /**
     * Returns false for null content, any play type other than BLOCK, a null mBlockInfo, or any
     * other blockPlayType.
     */
    private static boolean isBlockPreview(VODContentInfo contentInfo) {
        // blockPlayType 1: block content played as preview
        if (contentInfo != null && contentInfo.playType == PlayType.BLOCK && contentInfo.mBlockInfo != null
                && contentInfo.mBlockInfo.blockPlayType == 1) {
            return true;
        }
        return false;
    }
}
