/*
 * Builds the JSON objects exchanged with a web layer, one static method per message, filling them
 * from caller arguments or from the app's shared singletons (STBGlobal, StbDataManager,
 * TVSManager, ServerGlobal, SSMDataManager, STBAPIManager, PlayerManager). The class keeps no
 * state of its own besides the log tag, so methods can be called in any order. Boolean values are
 * mostly sent as "Y"/"N" strings and outcomes as "success"/"fail". Each public builder wraps its
 * puts in a try block that logs the exception and returns whatever was built so far, so callers
 * get a partly filled object rather than an exception. getGetChannelSettingInfo assembles its
 * sections from private helpers that join service ids with "|".
 */
package com.evtavik.google.tv.connectif;

import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF104;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF301EnterInfo;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF305;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF313;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF435;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.live.ReservationItem;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameInfo;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.State;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.PSSSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelInfo;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelItem;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMLiveWatchInfo;
import com.evtavik.google.tv.server.metv.SSMLiveWatchItem;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_005;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceInfoManager {

    /**
     * Log tag shared by every LogUtil call in this class.
     */
    static private String TAG = "InterfaceInfoManager";

    /**
     * Generic outcome reply: true becomes "result": "success" and false becomes "fail", the same
     * wording getMenuNavigateNativeResult and getLiveTvService use, whereas getGetFamilyInfo and
     * getCacheData encode their result as "Y"/"N".
     */
    public static JSONObject getCommonResult(boolean result) {
        LogUtil.debug(TAG, "getCommonResult result : " + result);
        JSONObject jsonObject = new JSONObject();
        try {
            if (result) {
                jsonObject.put("result", "success");
            } else {
                jsonObject.put("result", "fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Collects device and service settings into one object: fixed flags, the UI version, the
     * stored PSS subscriber fields, the ID-save setting, the server list, the migration flag and
     * the streaming protocol the VOD source supports. The object is logged before it is returned,
     * so the log shows exactly what was sent.
     */
    public static JSONObject getStbInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // useCrypt here and useNotification below are constants and read "Y" on every call.
            jsonObject.put("useCrypt", "Y");

            jsonObject.put("uiVersion", SSMDataManager.getInstance().getUIVersion());

            // The region, cug, postcode and consent keys are written only when PSS info has been
            // stored; without it the object simply lacks all four.
            SSMPSSInfo pssInfo = PSSSharedPref.getInstance().getPSSInfo();
            if (pssInfo != null) {
                // regionCode is put without a null check, but with org.json putting a null value
                // removes the key instead of storing null, so a missing region code is left out
                // just like cug and postcode.
                jsonObject.put("regionCode", pssInfo.region_code);
                if (pssInfo.service_code != null) {
                    jsonObject.put("cug", pssInfo.service_code);
                }
                if (pssInfo.post_code != null) {
                    jsonObject.put("postcode", pssInfo.post_code);
                }

                String useAgree = pssInfo.use_info;
                // A null consent value is reported as "3"; any stored value, including an empty
                // string, is passed through unchanged.
                if (useAgree == null) {
                    jsonObject.put("pssUseAgree", "3");
                } else {
                    jsonObject.put("pssUseAgree", useAgree);
                }
            }

            jsonObject.put("ispType", SSMEnumData.ISPType.BROADNTV.getCode());

            jsonObject.put("userIdSaved", STBAPIManager.getInstance().getMobileIDSave());

            jsonObject.put("serverList", StbDataManager.getInstance().getServerList());

            String migrationMeTv = STBAPIManager.getInstance().getMigrationMeTvData();
            // Only the exact string "1" is sent as "1"; every other value, such as "0", "Y" or an
            // empty string, is reported as "0".
            if (migrationMeTv.equals("1")) {
                jsonObject.put("migrationMeTv", "1");
            } else {
                jsonObject.put("migrationMeTv", "0");
            }

            // Sent as a fixed literal on every call.
            jsonObject.put("projectVersion", "5.4.0");

            jsonObject.put("useNotification", "Y");

            // Maps the VOD source setting to a protocol list: "HLS" gives "HLS", "RTSP_HLS" gives
            // "RTSP,HLS", and anything else, null included, gives "RTSP". Calling equals on the
            // constant keeps a null setting on the RTSP path.
            String vodSupport = STBGlobal.getInstance().getVodSourceSupport();
            if ("HLS".equals(vodSupport)) {
                jsonObject.put("eag_protocol", "HLS");
            } else if ("RTSP_HLS".equals(vodSupport)) {
                jsonObject.put("eag_protocol", "RTSP,HLS");
            } else {
                jsonObject.put("eag_protocol", "RTSP");
            }
        } catch (JSONException jsonExcetion) {
            // On a JSON failure the partly filled object is still logged and returned below.
            LogUtil.info(TAG, "getStbInfo exception: " + jsonExcetion.toString());
        }

        LogUtil.info(TAG, "getStbInfo stbInfo : " + jsonObject.toString());
        return jsonObject;
    }

    /**
     * Builds the channel reservation list from one of two sources picked by localYn: the
     * reservations held in STBGlobal, or the IF104 channel entries handed in by the caller.
     * channelCount and channelInfoList are read only in the second case, and the two branches
     * produce different key sets, so a consumer has to cope with both shapes.
     */
    public static JSONObject getReservationInfo(boolean localYn, String channelCount,
            ArrayList<ReceiveSTBV5IF104.IF104Info.IF104ChannelInfo> channelInfoList) {
        LogUtil.debug(TAG, "getReservationInfo");
        JSONObject jsonObject = new JSONObject();

        // Local branch: every entry comes from STBGlobal's reservation list and includes program
        // name, end time, channel name and service id, which the caller-supplied branch leaves
        // out.
        if (localYn) {
            try {
                ArrayList<ReservationItem> reservationItemList = STBGlobal.getInstance()
                        .getReservationItemList();
                if (!AndroidUtil.isListEmpty(reservationItemList)) {
                    int itemSize = reservationItemList.size();
                    // Here channelCount is the list size as a JSON number, whereas the other
                    // branch echoes the caller's string unchanged.
                    jsonObject.put("channelCount", itemSize);

                    if (itemSize > 0) {
                        JSONArray channelItemArray = new JSONArray();
                        for (int i = 0; i < itemSize; i++) {
                            JSONObject channelItemJSON = new JSONObject();

                            JSONObject channelInfoJSON = new JSONObject();
                            ReservationItem reservationItem = reservationItemList.get(i);
                            String channelNum = reservationItem.channelNo;

                            // Times and the program name are turned into strings by concatenation,
                            // so a null programName travels as the text "null" rather than being
                            // dropped.
                            channelInfoJSON.put("startTime", "" + reservationItem.lStartTime);
                            channelInfoJSON.put("endTime", "" + reservationItem.lEndTime);

                            channelInfoJSON.put("programName", "" + reservationItem.programName);

                            // The entry comes from the reservation list itself, yet reserveYN is
                            // still looked up in STBGlobal by channel number and start time rather
                            // than assumed to be true.
                            channelInfoJSON.put("reserveYN",
                                    STBGlobal.getInstance().isReserved(channelNum, reservationItem.lStartTime));

                            // The string service id is parsed once and reused for both the rights
                            // lookup that fills joinYN and the blacklist lookup that fills
                            // blockYN.
                            int intServiceId = AndroidUtil.getIntValue(reservationItem.serviceID);
                            channelInfoJSON.put("joinYN", SSMDataUtil.getInstance().isRightsChannel(intServiceId));
                            channelInfoJSON
                                    .put("blockYN", StbDataManager.getInstance().isBlackChannel(intServiceId));

                            channelItemJSON.put("channelInfo", channelInfoJSON);
                            channelItemJSON.put("channelNum", channelNum);

                            // Only this branch adds channelName and serviceId at the item level.
                            channelItemJSON.put("channelName", reservationItem.channelName);
                            channelItemJSON.put("serviceId", reservationItem.serviceID);

                            channelItemArray.put(channelItemJSON);
                        }
                        jsonObject.put("channelList", channelItemArray);
                    }
                } else {
                    // With no reservations the count is 0 and channelList is an empty string
                    // rather than an empty array, so readers must accept either type under that
                    // key.
                    jsonObject.put("channelCount", 0);
                    jsonObject.put("channelList", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Caller-supplied branch: channelCount is echoed as the caller's string, even when
                // fewer entries follow.
                jsonObject.put("channelCount", channelCount);

                // The declared count caps the items. For example channelCount "5" with 3 list
                // entries yields 3 items while channelCount stays "5", and "2" with 4 entries
                // yields only the first 2. If the count is not positive or the list is empty,
                // channelList is left out entirely, unlike the empty string of the local branch.
                int count = AndroidUtil.getIntValue(channelCount);
                // The loop runs to the declared count, stopping early if the list holds fewer
                // entries.
                if (count > 0 && channelInfoList.size() > 0) {
                    JSONArray channelItemArray = new JSONArray();
                    for (int i = 0; i < count && i < channelInfoList.size(); i++) {
                        JSONObject channelItemJSON = new JSONObject();

                        JSONObject channelInfoJSON = new JSONObject();
                        ReceiveSTBV5IF104.IF104Info.IF104ChannelInfo channelInfo = channelInfoList.get(i);
                        channelInfoJSON.put("startTime", channelInfo.getStartTime());
                        // startTime is sent exactly as received but converted to a long for the
                        // reservation lookup, matching the long lStartTime used in the local
                        // branch.
                        channelInfoJSON.put("reserveYN", STBGlobal.getInstance()
                                .isReserved(channelInfo.getChannelNum(), AndroidUtil.getLongValue(channelInfo.getStartTime())));

                        int intServiceId = AndroidUtil.getIntValue(channelInfo.getServiceId());
                        channelInfoJSON.put("joinYN",
                                SSMDataUtil.getInstance().isRightsChannel(intServiceId));
                        channelInfoJSON.put("blockYN",
                                StbDataManager.getInstance().isBlackChannel(intServiceId));

                        channelItemJSON.put("channelInfo", channelInfoJSON);
                        channelItemJSON.put("channelNum", channelInfo.getChannelNum());

                        channelItemArray.put(channelItemJSON);
                    }
                    jsonObject.put("channelList", channelItemArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * vodPlayType has to be non-null here because getValue() is called on it directly;
     * getChangePlayInfo is the variant that writes empty strings for null arguments instead.
     */
    public static JSONObject getPlayInfo(String stateStatus, String contentsId, PlayType vodPlayType, boolean isKidsContents) {
        LogUtil.debug(TAG, "getPlayInfo playType : " + stateStatus + ", contentId : " + contentsId
                + ", vodPlayType : " + vodPlayType + ", isKidsContents : " + isKidsContents);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isPlayType", stateStatus);
            jsonObject.put("contentId", contentsId);
            jsonObject.put("vodPlayType", vodPlayType.getValue());
            // The kids flag always appears, as "Y" or "N".
            if (isKidsContents) {
                jsonObject.put("isKidsContents", "Y");
            } else {
                jsonObject.put("isKidsContents", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Picks which channel-setting sections to return from requestData: "all" gathers all six, a
     * single section name gathers only that one, and any other string returns an empty object. A
     * null requestData makes the String switch throw NullPointerException, which the JSONException
     * handler does not catch, so callers must pass a value.
     */
    public static JSONObject getGetChannelSettingInfo(String requestData) {
        LogUtil.debug(TAG, "getGetChannelSettingInfo type : " + requestData);
        JSONObject jsonObject = new JSONObject();

        try {
            switch (requestData) {
                case "all":
                    // favorite, license, block and recentWatch are "|"-joined service-id strings,
                    // previousWatchChannel is a single service id or "", and music is a nested
                    // object built by getMusicChannelGenre.
                    jsonObject.put("favorite", getFavoriteChannel());
                    jsonObject.put("license", getLicenseChannel());
                    jsonObject.put("block", getBlockChannel());
                    jsonObject.put("recentWatch", getRecentWatch());
                    jsonObject.put("music", getMusicChannelGenre());
                    jsonObject.put("previousWatchChannel", getPreviousWatchChannel());
                    break;
                case "favorite":
                    jsonObject.put("favorite", getFavoriteChannel());
                    break;
                case "license":
                    jsonObject.put("license", getLicenseChannel());
                    break;
                case "block":
                    jsonObject.put("block", getBlockChannel());
                    break;
                case "recentWatch":
                    jsonObject.put("recentWatch", getRecentWatch());
                    break;
                case "music":
                    jsonObject.put("music", getMusicChannelGenre());
                    break;
                case "previousWatchChannel":
                    jsonObject.put("previousWatchChannel", getPreviousWatchChannel());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports the outcome of a native menu move: "result" is always written as success/fail, and
     * the menu type is echoed back when supplied.
     */
    public static JSONObject getMenuNavigateNativeResult(String menuType, boolean menuResult) {
        LogUtil.debug(TAG, "getMenuNavigateNativeResult menuType : " + menuType + ", result : " + menuResult);
        JSONObject jsonObject = new JSONObject();
        try {
            // Only null is skipped here, so an empty menuType is still sent as "", unlike
            // getLiveTvService, which drops empty values too.
            if (menuType != null) {
                jsonObject.put("menuType", menuType);
            }
            if (menuResult) {
                jsonObject.put("result", "success");
            } else {
                jsonObject.put("result", "fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports a live TV action; actionType and channelNo are each left out when null or empty,
     * while the success/fail result is always present.
     */
    public static JSONObject getLiveTvService(String actionType, String chNumber, boolean serviceResult) {
        LogUtil.info(TAG, "getLiveTvService actionType : " + actionType + ", channelNo : " + chNumber + ", result : " + serviceResult);
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(actionType)) {
                jsonObject.put("actionType", actionType);
            }
            if (!TextUtils.isEmpty(chNumber)) {
                jsonObject.put("channelNo", chNumber);
            }
            if (serviceResult) {
                jsonObject.put("result", "success");
            } else {
                jsonObject.put("result", "fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The popup state is always sent as closed "Y" or "N".
     */
    public static JSONObject getOpenPopup(boolean isClosePopup) {
        LogUtil.debug(TAG, "getOpenPopup closed : " + isClosePopup);
        JSONObject jsonObject = new JSONObject();
        try {
            if (isClosePopup) {
                jsonObject.put("closed", "Y");
            } else {
                jsonObject.put("closed", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * state is put as given, while vassId appears only when non-empty; getDeleteApp builds the
     * same shape.
     */
    public static JSONObject getLaunchApp(String state, String vassId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            if (!TextUtils.isEmpty(vassId)) {
                jsonObject.put("vassId", vassId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Describes linked devices and account data. The string arguments are copied under fixed keys;
     * the product lists default to ""; and the optional response adds a pairing flag and a
     * familyInfo block with sending and receiving box lists. The mobile flag at the end is always
     * written.
     */
    public static JSONObject getDeviceInfo(String deviceType,
            String oksusu,
            String kodata,
            String smartHome,
            String kidsMo,
            String pairingSpeaker,
            String muserNum,
            String userId,
            String userHasProductIdList,
            String userUnlimitedProductInfo,
            ResponseUORPS_005 response, boolean nuguMo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", deviceType);
            jsonObject.put("oksusu", oksusu);
            // Several arguments are published under keys that differ from their parameter names,
            // for example kidsMo under kidsMobile, pairingSpeaker under pairingId and muserNum
            // under muser_num.
            jsonObject.put("btvPlus", kodata);
            jsonObject.put("smartHome", smartHome);
            jsonObject.put("kidsMobile", kidsMo);
            jsonObject.put("pairingId", pairingSpeaker);
            jsonObject.put("muser_num", muserNum);
            jsonObject.put("userId", userId);

            // Null product lists become "" so both keys are always present; a non-null value, even
            // an empty string, is passed through.
            if (userHasProductIdList == null)
                jsonObject.put("purchaseList", "");
            else {
                jsonObject.put("purchaseList", userHasProductIdList);
            }

            if (userUnlimitedProductInfo == null) {
                jsonObject.put("unlimitedVod", "");
            } else {
                jsonObject.put("unlimitedVod", userUnlimitedProductInfo);
            }

            // Without a response the pairing flag is "N" and familyInfo is not written at all;
            // with one, the flag is "Y" only when device_id is non-empty.
            if (response == null) {
                jsonObject.put("nugu", "N");
            } else {
                String deviceId = response.device_id;
                if (TextUtils.isEmpty(deviceId)) {
                    jsonObject.put("nugu", "N");
                } else {
                    jsonObject.put("nugu", "Y");
                }

                // item and jsonItem are reused by both loops. Both lists hold the same item type,
                // but the stb_info entries contribute recv_stb_id and the tgt_stb_info entries
                // contribute send_stb_id, alongside the same four gift flags.
                ResponseUORPS_005.recvSeniorItem item;
                JSONObject jsonItem;

                JSONArray stbInfoArray = new JSONArray();

                JSONArray tgtStbInfoArray = new JSONArray();

                JSONObject jsonFamilyInfo = new JSONObject();

                // A null or empty list leaves its JSON array empty, but the array is still placed
                // in familyInfo below.
                if (response.stb_info != null && response.stb_info.size() > 0) {
                    for (int i = 0; i < response.stb_info.size(); i++) {
                        jsonItem = new JSONObject();

                        item = response.stb_info.get(i);
                        jsonItem.put("recvStbId", item.recv_stb_id);

                        jsonItem.put("sendSnrGiftYn", item.send_snr_gft_yn);
                        jsonItem.put("sendGftHstYn", item.send_gft_hst_yn);
                        jsonItem.put("recvSnrGiftYn", item.recv_snr_gft_yn);
                        jsonItem.put("recvGftHstYn", item.recv_gft_hst_yn);

                        stbInfoArray.put(jsonItem);
                    }
                }

                if (response.tgt_stb_info != null && response.tgt_stb_info.size() > 0) {
                    for (int i = 0; i < response.tgt_stb_info.size(); i++) {
                        jsonItem = new JSONObject();

                        item = response.tgt_stb_info.get(i);
                        jsonItem.put("sendStbId", item.send_stb_id);
                        jsonItem.put("sendSnrGiftYn", item.send_snr_gft_yn);
                        jsonItem.put("sendGftHstYn", item.send_gft_hst_yn);
                        jsonItem.put("recvSnrGiftYn", item.recv_snr_gft_yn);
                        jsonItem.put("recvGftHstYn", item.recv_gft_hst_yn);

                        tgtStbInfoArray.put(jsonItem);
                    }
                }
                // An empty or null senior pairing value defaults to "N".
                if (TextUtils.isEmpty(response.snr_pairing_yn)) {
                    jsonFamilyInfo.put("snrPairingYn", "N");
                } else {
                    jsonFamilyInfo.put("snrPairingYn", response.snr_pairing_yn);
                }
                jsonFamilyInfo.put("stbInfo", stbInfoArray);
                jsonFamilyInfo.put("tgtStbInfo", tgtStbInfoArray);
                // single_signup_yn is copied raw; a null value drops the key because of how
                // org.json handles null values.
                jsonFamilyInfo.put("single_signup_yn", response.single_signup_yn);
                jsonObject.put("familyInfo", jsonFamilyInfo);
            }

            if (nuguMo) {
                jsonObject.put("nuguMobile", "Y");
            } else {
                jsonObject.put("nuguMobile", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * closed is always present as "Y"/"N"; resultCode, resultMessage and the sequence number (sent
     * as seqNumber) appear only when non-empty.
     */
    public static JSONObject getOpenPopupTvCommerce(boolean closed, String resultCode, String resultMessage, String sequenceNumber) {
        LogUtil.debug(TAG, "getOpenPopupTvCommerce");
        JSONObject jsonObject = new JSONObject();
        try {
            if (closed) {
                jsonObject.put("closed", "Y");
            } else {
                jsonObject.put("closed", "N");
            }

            if (!TextUtils.isEmpty(resultCode)) {
                jsonObject.put("resultCode", resultCode);
            }

            if (!TextUtils.isEmpty(resultMessage)) {
                jsonObject.put("resultMessage", resultMessage);
            }

            if (!TextUtils.isEmpty(sequenceNumber)) {
                jsonObject.put("seqNumber", sequenceNumber);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Counts are sent as strings, so 3 coupons travel as "3", each paired with a "Y"/"N"
     * availability flag.
     */
    public static JSONObject getRequestCouponPoint(
            int couponCount, boolean couponAvailable, int pointCount, boolean pointAvailable) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coupon_count", String.valueOf(couponCount));
            if (couponAvailable) {
                jsonObject.put("coupon_new", "Y");
            } else {
                jsonObject.put("coupon_new", "N");
            }

            jsonObject.put("point_count", String.valueOf(pointCount));
            if (pointAvailable) {
                jsonObject.put("point_new", "Y");
            } else {
                jsonObject.put("point_new", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Null address or port becomes "", so both keys are always present.
     */
    public static JSONObject getGetGateWayIpAddress(String ipAddress, String portNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (ipAddress == null) {
                jsonObject.put("ipAddress", "");
            } else {
                jsonObject.put("ipAddress", ipAddress);
            }
            if (portNumber == null) {
                jsonObject.put("portNumber", "");
            } else {
                jsonObject.put("portNumber", portNumber);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Connection state is always sent as isConnect "Y" or "N".
     */
    public static JSONObject getCheckConnectionNuguMobile(boolean isConnected) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isConnected) {
                jsonObject.put("isConnect", "Y");
            } else {
                jsonObject.put("isConnect", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lists every channel from TVSManager's full channel list, one object per AVDvbService in list
     * order. A null list leaves the reply without a channelInfo key, while an empty list gives an
     * empty array.
     */
    public static JSONObject getChannelInfo() {
        JSONObject jsonObject = new JSONObject();

        try {
            ArrayList<AVDvbService> channelList = TVSManager.getInstance()
                    .getAllChannelInfoList();
            if (channelList != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject objTemp = null;
                for (int i = 0; i < channelList.size(); i++) {
                    AVDvbService avData = channelList.get(i);
                    objTemp = new JSONObject();
                    // Most fields are turned into strings with "" +, so a service id of 1234
                    // travels as "1234" and a null getter result as "null"; channelNumber and
                    // channelSubNumber are put with whatever type their getters return.
                    objTemp.put("channelId", "" + avData.getSid());
                    // Name and call sign are the only fields checked for null, and each is left
                    // out when absent.
                    if (avData.getName() != null) {
                        objTemp.put("channelName", avData.getName());
                    }
                    objTemp.put("channelNumber", avData.getCh());
                    objTemp.put("channelSubNumber", avData.getSubChannel());
                    String channelCallsign = avData.getChannelCallsign();
                    if (channelCallsign != null) {
                        objTemp.put("channelCallsign", channelCallsign);
                    }
                    objTemp.put("genre", "" + avData.getGenre());
                    objTemp.put("category", "" + avData.getCategory());
                    objTemp.put("runningStatus", "" + avData.getRunningStatus());
                    objTemp.put("rating", "" + avData.getRating());
                    objTemp.put("localAreaCode", "" + avData.getLocalAreaCode());
                    // The pay flag becomes "Y"/"N" rather than a boolean.
                    if (avData.isPay()) {
                        objTemp.put("payChannel", "Y");
                    } else {
                        objTemp.put("payChannel", "N");
                    }
                    objTemp.put("sampleTime", "" + avData.getSample());
                    objTemp.put("resolution", "" + avData.getRes());
                    objTemp.put("channelImageUri", "" + avData.getImagePath());
                    objTemp.put("channelUri", "" + avData.getChannelUri());
                    objTemp.put("pcrPid", "" + avData.getPpid());
                    objTemp.put("ocPid", "" + avData.getOcPid());
                    objTemp.put("channelType", "" + avData.getChannelType());
                    jsonArray.put(objTemp);
                }

                jsonObject.put("channelInfo", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keypad visibility is always sent as "Y" or "N".
     */
    public static JSONObject getGetSimpleRemoteKeypadStatus(boolean isShow) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (isShow) {
                jsonObject.put("isShow", "Y");
            } else {
                jsonObject.put("isShow", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null property value is sent as "" so the key is always present.
     */
    public static JSONObject getSystemProperty(String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (value == null)
                jsonObject.put("value", "");
            else {
                jsonObject.put("value", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Same shape as getLaunchApp: state as given, vassId only when non-empty.
     */
    public static JSONObject getDeleteApp(String deleteApp, String vassId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", deleteApp);
            if (!TextUtils.isEmpty(vassId)) {
                jsonObject.put("vassId", vassId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A null list returns an empty object with no installedList key; otherwise each app is wrapped
     * as {"tvAppInfo": {...}}.
     */
    public static JSONObject getGetInstalledTvApp(ArrayList<SSMApplicationItem> installedItem) {
        JSONObject jsonObject = new JSONObject();

        if (installedItem != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (SSMApplicationItem appItem : installedItem) {
                    JSONObject tvAppObject = new JSONObject();
                    JSONObject tvAppInfo = new JSONObject();
                    tvAppInfo.put("serviceId", appItem.service_id);
                    tvAppInfo.put("vassId", appItem.vass_id);
                    // The comparison ignores case, so "y" or "Y" becomes "Y", and anything else,
                    // null included, becomes "N".
                    if ("Y".equalsIgnoreCase(appItem.isUpdatable)) {
                        tvAppInfo.put("isUpdatable", "Y");
                    } else {
                        tvAppInfo.put("isUpdatable", "N");
                    }

                    tvAppObject.put("tvAppInfo", tvAppInfo);
                    jsonArray.put(tvAppObject);
                }
                jsonObject.put("installedList", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * count and state are sent as JSON numbers, not strings.
     */
    public static JSONObject getGetNotificationCount(int count, int state) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("count", count);
            jsonObject.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * appInfoList is always present, as an empty array when the input list is null; each entry is
     * wrapped under tvAppInfo.
     */
    public static JSONObject getGetAppAndGameInfo(ArrayList<AppNGameInfo> appNGameInfos) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            if (appNGameInfos != null) {
                for (int i = 0; i < appNGameInfos.size(); i++) {
                    AppNGameInfo appNGameInfo = appNGameInfos.get(i);
                    JSONObject objTemp = new JSONObject();
                    JSONObject tvAppInfo = new JSONObject();
                    tvAppInfo.put("label", appNGameInfo.label);
                    tvAppInfo.put("packageName", appNGameInfo.packageName);
                    tvAppInfo.put("banner", appNGameInfo.banner);
                    tvAppInfo.put("icon", appNGameInfo.icon);
                    tvAppInfo.put("lastOpenedTime", appNGameInfo.lastOpenedTime);

                    tvAppInfo.put("lastUpdateTime", appNGameInfo.lastUpdateTime);

                    // The VASS id, service id and update flag are written only for VASS apps;
                    // other apps carry just isVass "N".
                    if (appNGameInfo.isVass) {
                        tvAppInfo.put("isVass", "Y");
                        tvAppInfo.put("vassId", appNGameInfo.vassId);
                        tvAppInfo.put("serviceId", appNGameInfo.serviceId);
                        if (appNGameInfo.isUpdatable) {
                            tvAppInfo.put("isUpdatable", "Y");
                        } else {
                            tvAppInfo.put("isUpdatable", "N");
                        }
                    } else {
                        tvAppInfo.put("isVass", "N");
                    }

                    // useLocalImage is "Y" for every entry, whatever its kind.
                    tvAppInfo.put("useLocalImage", "Y");
                    objTemp.put("tvAppInfo", tvAppInfo);
                    jsonArray.put(objTemp);
                }
            }
            jsonObject.put("appInfoList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * vodType is stored as the PlayType object itself rather than the getValue() code that
     * getGetPlay and getPlayInfo send; total and current go out as JSON numbers.
     */
    public static JSONObject getGetCurrentPlayTime(PlayType vodType, int total, int current) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (vodType == null) {
                jsonObject.put("vodType", "");
            } else {
                jsonObject.put("vodType", vodType);
            }
            jsonObject.put("total", total);
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Family box report: result is "Y"/"N", and myStbList and targetStbList are always present,
     * empty when the response or its lists are missing. Each entry is wrapped as {"stbInfo":
     * {...}}, unlike the flat items in getDeviceInfo.
     */
    public static JSONObject getGetFamilyInfo(boolean result, ResponseSRPS_007 response) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("result", result ? "Y" : "N");

            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArrayTgt = new JSONArray();

            if (response != null) {
                if (response.stb_info != null && response.stb_info.size() > 0) {
                    // Boxes this device sends to: each entry carries the receiver's id and MAC
                    // address, both nicknames, the message consent flag and the four gift flags.
                    for (ResponseSRPS_007.SSMSendStbItem sendStbItem : response.stb_info) {
                        JSONObject json = new JSONObject();
                        JSONObject objTemp = new JSONObject();
                        objTemp.put("recvStbId", sendStbItem.recv_stb_id);
                        objTemp.put("recvMacAddress", sendStbItem.recv_mac_addr);
                        objTemp.put("sendNickName", sendStbItem.send_nick_nm);
                        objTemp.put("recvNickName", sendStbItem.recv_nick_nm);
                        objTemp.put("mmsAgreeYn", sendStbItem.mms_agree_yn);
                        objTemp.put("sendSnrGiftYn", sendStbItem.send_snr_gft_yn);
                        objTemp.put("sendGftHstYn", sendStbItem.send_gft_hst_yn);
                        objTemp.put("recvSnrGiftYn", sendStbItem.recv_snr_gft_yn);
                        objTemp.put("recvGftHstYn", sendStbItem.recv_gft_hst_yn);
                        json.put("stbInfo", objTemp);
                        jsonArray.put(json);
                    }
                }

                if (response.tgt_stb_info != null && response.tgt_stb_info.size() > 0) {
                    // Boxes that send to this device: despite the loop variable's name, entries
                    // are the receiving-side type and contribute the sender's id and MAC address.
                    for (ResponseSRPS_007.SSMRecvStbItem sendStbItem : response.tgt_stb_info) {
                        JSONObject json = new JSONObject();
                        JSONObject objTemp = new JSONObject();
                        objTemp.put("sendStbId", sendStbItem.send_stb_id);
                        objTemp.put("sendMacAddress", sendStbItem.send_mac_addr);
                        objTemp.put("sendNickName", sendStbItem.send_nick_nm);
                        objTemp.put("recvNickName", sendStbItem.recv_nick_nm);
                        objTemp.put("sendSnrGiftYn", sendStbItem.send_snr_gft_yn);
                        objTemp.put("sendGftHstYn", sendStbItem.send_gft_hst_yn);
                        objTemp.put("recvSnrGiftYn", sendStbItem.recv_snr_gft_yn);
                        objTemp.put("recvGftHstYn", sendStbItem.recv_gft_hst_yn);
                        json.put("stbInfo", objTemp);
                        jsonArrayTgt.put(json);
                    }
                }

                // These two flags are written only when a response exists, and a null value drops
                // its key.
                jsonObject.put("snr_home_yn", response.snr_home_yn);
                jsonObject.put("single_signup_yn", response.single_signup_yn);
            }
            jsonObject.put("myStbList", jsonArray);
            jsonObject.put("targetStbList", jsonArrayTgt);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The level is sent as a JSON number, exactly as passed.
     */
    public static JSONObject getWiFiSignalLevel(int wifiSignalLevel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", wifiSignalLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Null key or value becomes "", so both keys are always present.
     */
    public static JSONObject getGetNativeState(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (key == null) {
                jsonObject.put("key", "");
            } else {
                jsonObject.put("key", key);
            }
            if (value == null) {
                jsonObject.put("value", "");
            } else {
                jsonObject.put("value", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Both enums are sent by their getValue() codes, and a null enum becomes "".
     */
    public static JSONObject getGetPlay(PlayType vodType, State state) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (vodType == null) {
                jsonObject.put("playType", "");
            } else {
                jsonObject.put("playType", vodType.getValue());
            }
            if (state == null)
                jsonObject.put("state", "");
            else {
                jsonObject.put("state", state.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * result is "Y"/"N"; null key or value becomes "", so all three keys are always present.
     */
    public static JSONObject getCacheData(boolean result, String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result ? "Y" : "N");
            if (key == null) {
                jsonObject.put("key", "");
            } else {
                jsonObject.put("key", key);
            }
            if (value == null) {
                jsonObject.put("value", "");
            } else {
                jsonObject.put("value", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null banner drops the key, leaving an empty object.
     */
    public static JSONObject getGetApplicationImage(String bannerImage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bannerImage", bannerImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * keyName must be non-null because its value field is read directly. callUrl and categoryId
     * are sent only for the SHOPPING key and only when non-null; for other keys they are ignored
     * even if supplied.
     */
    public static JSONObject getMenuHotKeyNavigationWeb(String menuId,
                                                        SendSTBV5IF305.KeyName keyName,
                                                        String callUrl,
                                                        String categoryId,
                                                        boolean isOverlay,
                                                        boolean isDisableToggle) {
        LogUtil.debug(TAG, "getMenuHotKeyNavigationWeb");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("menuId", menuId);
            jsonObject.put("keyName", keyName.value);
            if (SendSTBV5IF305.KeyName.SHOPPING == keyName) {
                if (callUrl != null) {
                    jsonObject.put("callUrl", callUrl);
                }

                if (categoryId != null) {
                    jsonObject.put("categoryId", categoryId);
                }
            }

            // The overlay flag is sent as forwardPopup "Y"/"N".
            if (isOverlay) {
                jsonObject.put("forwardPopup", "Y");
            } else {
                jsonObject.put("forwardPopup", "N");
            }

            // disableToggle appears only as "Y"; when false the key is left out rather than sent
            // as "N".
            if (isDisableToggle) {
                jsonObject.put("disableToggle", "Y");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Wraps the property name; this and the next builder catch any Exception, not only
     * JSONException.
     */
    public static JSONObject getRefreshProperty(String refreshProperty) {
        LogUtil.info(TAG, "getRefreshProperty()");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("propertyName", refreshProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * directData and scnMethodCode appear only when non-empty; isShowGnb is always sent as
     * "Y"/"N".
     */
    public static JSONObject getMenuDirect(String directData, String scnMethodCode, boolean isShowGnb) {
        LogUtil.info(TAG, "getMenuDirect");
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(directData)) {
                jsonObject.put("directData", directData);
            }

            if (!TextUtils.isEmpty(scnMethodCode)) {
                jsonObject.put("scnMethodCode", scnMethodCode);
            }

            jsonObject.put("isShowGnb", isShowGnb ? "Y" : "N");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Builds a navigation request as {"menuType": ..., "extInfo": {...}}. extInfo holds the
     * tracking fields, the source flags, the fields specific to the menu type and the current
     * player state. enterInfo and its menuType must be non-null, since both are read before the
     * try block.
     */
    public static JSONObject getMenuNavigationWeb(SendSTBV5IF301EnterInfo enterInfo) {
        LogUtil.debug(TAG, "getMenuNavigationWeb menuType : " + enterInfo.menuType.value);

        JSONObject jsonObjectRoot = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // menuType is written to the root first; if a JSON error occurs later, the caller
            // receives a root holding only menuType, because extInfo is attached at the very end.
            jsonObjectRoot.put("menuType", enterInfo.menuType.value);

            // The four tracking ids are always present, as "" when null or empty.
            if (!TextUtils.isEmpty(enterInfo.trackId)) {
                jsonObject.put("trackId", enterInfo.trackId);
            } else {
                jsonObject.put("trackId", "");
            }

            if (!TextUtils.isEmpty(enterInfo.blockTrackId)) {
                jsonObject.put("blockTrackId", enterInfo.blockTrackId);
            } else {
                jsonObject.put("blockTrackId", "");
            }

            if (!TextUtils.isEmpty(enterInfo.uxReference)) {
                jsonObject.put("uxReference", enterInfo.uxReference);
            } else {
                jsonObject.put("uxReference", "");
            }

            if (!TextUtils.isEmpty(enterInfo.sessionId)) {
                jsonObject.put("sessionId", enterInfo.sessionId);
            } else {
                jsonObject.put("sessionId", "");
            }

            // The voice control fields appear only for voice-driven entries, with null values sent
            // as "".
            if (enterInfo.fromVoiceCommand) {

                jsonObject.put("fromVoiceCommand", "Y");

                if (enterInfo.ctrlType == null) {
                    jsonObject.put("ctrlType", "");
                } else {
                    jsonObject.put("ctrlType", enterInfo.ctrlType);
                }
                if (enterInfo.ctrlValue == null) {
                    jsonObject.put("ctrlValue", "");
                } else {
                    jsonObject.put("ctrlValue", enterInfo.ctrlValue);
                }
                if (enterInfo.hash == null) {
                    jsonObject.put("hash", "");
                } else {
                    jsonObject.put("hash", enterInfo.hash);
                }
            }

            // These two source flags are always sent as "Y"/"N".
            if (enterInfo.fromNugu) {
                jsonObject.put("fromNugu", "Y");
            } else {
                jsonObject.put("fromNugu", "N");
            }

            if (enterInfo.fromSenior) {
                jsonObject.put("fromSenior", "Y");
            } else {
                jsonObject.put("fromSenior", "N");
            }

            // fromInside, like disableToggle below, appears only as "Y" and is never sent as "N".
            if (enterInfo.fromInside) {
                jsonObject.put("fromInside", "Y");
            }

            if (!TextUtils.isEmpty(enterInfo.fromMenu)) {
                jsonObject.put("fromMenu", enterInfo.fromMenu);
            }

            // targetSequenceYn is published under the key tseq_orgnz_yn as "Y"/"N".
            if (enterInfo.targetSequenceYn) {
                jsonObject.put("tseq_orgnz_yn", "Y");
            } else {
                jsonObject.put("tseq_orgnz_yn", "N");
            }

            if (!TextUtils.isEmpty(enterInfo.searchOption)) {
                jsonObject.put("searchOption", enterInfo.searchOption);
            }

            if (enterInfo.disableToggle) {
                jsonObject.put("disableToggle", "Y");
            }

            // Optional string fields are added only when non-empty; landingCode travels as
            // landing_code.
            if (!TextUtils.isEmpty(enterInfo.isSenior)) {
                jsonObject.put("isSenior", enterInfo.isSenior);
            }

            if (!TextUtils.isEmpty(enterInfo.discountId)) {
                jsonObject.put("discountId", enterInfo.discountId);
            }

            if (!TextUtils.isEmpty(enterInfo.landingCode)) {
                jsonObject.put("landing_code", enterInfo.landingCode);
            }

            // menu types are matched by their ordinal
            switch (enterInfo.menuType.ordinal()) {
                case 1: // HOME
                    LogUtil.debug(TAG, "getMenuNavigationWeb HOME homeMode : " + enterInfo.homeMode);
                    if (!TextUtils.isEmpty(enterInfo.homeMode)) {
                        jsonObject.put("mode", enterInfo.homeMode);
                    }
                    break;

                case 11: // LIVE_TV_SCHEDULE
                    LogUtil.debug(TAG, "getMenuNavigationWeb LIVE_TV_SCHEDULE");
                    // The schedule view receives the last channel id from STBGlobal, plus its
                    // genre or "".
                    jsonObject.put("lastchannelId", STBGlobal.getInstance().getLastChannelID());
                    if (TextUtils.isEmpty(enterInfo.scheduleGenre)) {
                        jsonObject.put("scheduleGenre", "");
                    } else {
                        jsonObject.put("scheduleGenre", enterInfo.scheduleGenre);
                    }
                    break;


                case 9: // SEARCH
                    LogUtil.debug(TAG, "getMenuNavigationWeb SEARCH keyWord : " + enterInfo.keyWord);
                    if (!TextUtils.isEmpty(enterInfo.keyWord)) {
                        jsonObject.put("keyword", enterInfo.keyWord);
                    }
                    break;

                // The four synopsis ordinals share one branch. Missing ids become "", and a null
                // seeingPathType falls back to the ETC code, so every synopsis request carries a
                // seeingPath.
                case 3: // SYNOPSIS types
                case 7:
                case 5:
                case 6:
                    LogUtil.debug(TAG, "getMenuNavigationWeb SYNOPSIS searchType : " + enterInfo.searchType);
                    jsonObject.put("search_type", enterInfo.searchType);
                    if (TextUtils.isEmpty(enterInfo.seriesId)) {
                        jsonObject.put("sris_id", "");
                    } else {
                        jsonObject.put("sris_id", enterInfo.seriesId);
                    }
                    if (TextUtils.isEmpty(enterInfo.episodeId)) {
                        jsonObject.put("epsd_id", "");
                    } else {
                        jsonObject.put("epsd_id", enterInfo.episodeId);
                    }
                    if (TextUtils.isEmpty(enterInfo.episodeResolutionId)) {
                        jsonObject.put("epsd_rslu_id", "");
                    } else {
                        jsonObject.put("epsd_rslu_id", enterInfo.episodeResolutionId);
                    }
                    if (enterInfo.seeingPathType == null) {
                        jsonObject.put("seeingPath", SSMEnumData.eSeeingPathType.ETC.getCode());
                    } else {
                        jsonObject.put("seeingPath", enterInfo.seeingPathType.getCode());
                    }
                    if (TextUtils.isEmpty(enterInfo.title)) {
                        jsonObject.put("title", "");
                    } else {
                        jsonObject.put("title", enterInfo.title);
                    }
                    jsonObject.put("adultCheck", enterInfo.isCheckedAdult);
                    jsonObject.put("fromCommerce", enterInfo.fromCommerce);
                    break;

                // Gateway entries force search_type "1" and always blank the resolution id and
                // title, whatever enterInfo holds.
                case 30: // SYNOPSIS_GATEWAY types
                case 31:
                    LogUtil.debug(TAG, "getMenuNavigationWeb SYNOPSIS_GATEWAY seriesId : " + enterInfo.seriesId + ", episodeId : " + enterInfo.episodeId);
                    jsonObject.put("search_type", "1");
                    if (TextUtils.isEmpty(enterInfo.seriesId)) {
                        jsonObject.put("sris_id", "");
                    } else {
                        jsonObject.put("sris_id", enterInfo.seriesId);
                    }
                    if (TextUtils.isEmpty(enterInfo.episodeId)) {
                        jsonObject.put("epsd_id", "");
                    } else {
                        jsonObject.put("epsd_id", enterInfo.episodeId);
                    }
                    if (enterInfo.seeingPathType == null) {
                        jsonObject.put("seeingPath", SSMEnumData.eSeeingPathType.ETC.getCode());
                    } else {
                        jsonObject.put("seeingPath", enterInfo.seeingPathType.getCode());
                    }
                    jsonObject.put("epsd_rslu_id", "");
                    jsonObject.put("title", "");
                    jsonObject.put("adultCheck", enterInfo.isCheckedAdult);
                    jsonObject.put("fromCommerce", enterInfo.fromCommerce);
                    break;

                // Package entries blank every episode-related key and send seeingPath only when it
                // is set, unlike the synopsis branch, which falls back to ETC.
                case 8: // SYNOPSIS_PACKAGE
                    LogUtil.debug(TAG, "getMenuNavigationWeb SYNOPSIS_PACKAGE productId : " + enterInfo.productId);
                    if (enterInfo.productId == null) {
                        jsonObject.put("productId", "");
                    } else {
                        jsonObject.put("productId", enterInfo.productId);
                    }
                    if (enterInfo.seeingPathType != null) {
                        jsonObject.put("seeingPath", enterInfo.seeingPathType.getCode());
                    }
                    jsonObject.put("search_type", "");
                    jsonObject.put("sris_id", "");
                    jsonObject.put("epsd_id", "");
                    jsonObject.put("epsd_rslu_id", "");
                    jsonObject.put("title", "");
                    jsonObject.put("adultCheck", enterInfo.isCheckedAdult);
                    jsonObject.put("fromCommerce", enterInfo.fromCommerce);
                    jsonObject.put("isKidsContents", "");
                    break;

                // trackId and sessionId are written again with the same empty-to-"" rule used
                // above, so their values do not change. seeingPath is always "" for this type.
                case 4: // SYNOPSIS_ENDING
                    LogUtil.debug(TAG, "getMenuNavigationWeb SYNOPSIS_ENDING title : " + enterInfo.title + " seriesId : "
                            + enterInfo.seriesId + ", episodeId : " + enterInfo.episodeId + ", episodeResolutionId : "
                            + enterInfo.episodeResolutionId);
                    jsonObject.put("search_type", enterInfo.searchType);
                    if (TextUtils.isEmpty(enterInfo.title)) {
                        jsonObject.put("title", "");
                    } else {
                        jsonObject.put("title", enterInfo.title);
                    }
                    if (TextUtils.isEmpty(enterInfo.seriesId)) {
                        jsonObject.put("sris_id", "");
                    } else {
                        jsonObject.put("sris_id", enterInfo.seriesId);
                    }
                    if (TextUtils.isEmpty(enterInfo.episodeId)) {
                        jsonObject.put("epsd_id", "");
                    } else {
                        jsonObject.put("epsd_id", enterInfo.episodeId);
                    }
                    if (TextUtils.isEmpty(enterInfo.episodeResolutionId)) {
                        jsonObject.put("epsd_rslu_id", "");
                    } else {
                        jsonObject.put("epsd_rslu_id", enterInfo.episodeResolutionId);
                    }
                    if (TextUtils.isEmpty(enterInfo.ending_cw_call_id_val)) {
                        jsonObject.put("ending_cw_call_id_val", "");
                    } else {
                        jsonObject.put("ending_cw_call_id_val", enterInfo.ending_cw_call_id_val);
                    }
                    if (TextUtils.isEmpty(enterInfo.trackId)) {
                        jsonObject.put("trackId", "");
                    } else {
                        jsonObject.put("trackId", enterInfo.trackId);
                    }
                    if (TextUtils.isEmpty(enterInfo.sessionId)) {
                        jsonObject.put("sessionId", "");
                    } else {
                        jsonObject.put("sessionId", enterInfo.sessionId);
                    }
                    jsonObject.put("endingSynpCallOption", enterInfo.endingSynopsisCallOption);
                    jsonObject.put("seeingPath", "");
                    jsonObject.put("adultCheck", enterInfo.isCheckedAdult);
                    jsonObject.put("fromCommerce", enterInfo.fromCommerce);
                    break;

                case 10: // SEARCH_PERSON_DETAIL
                    LogUtil.debug(TAG, "getMenuNavigationWeb SEARCH_PERSON_DETAIL personId : " + enterInfo.personId);
                    if (!TextUtils.isEmpty(enterInfo.personId)) {
                        jsonObject.put("person_id", enterInfo.personId);
                    }
                    break;

                case 2: // ALL_MENU
                    LogUtil.debug(TAG, "getMenuNavigationWeb ALL_MENU callUrl : " + enterInfo.callUrl + ", s_v_style : " + enterInfo.s_v_style);
                    if (!TextUtils.isEmpty(enterInfo.callUrl)) {
                        jsonObject.put("call_url", enterInfo.callUrl);
                    }
                    if (!TextUtils.isEmpty(enterInfo.s_v_style)) {
                        jsonObject.put("s_v_style", enterInfo.s_v_style);
                    }
                    break;

                case 26: // DEPTH_PAGE
                    LogUtil.debug(TAG, "getMenuNavigationWeb DEPTH_PAGE menuId : " + enterInfo.menuId);
                    if (TextUtils.isEmpty(enterInfo.menuId)) {
                        jsonObject.put("menuId", "");
                    } else {
                        jsonObject.put("menuId", enterInfo.menuId);
                    }
                    break;

                // A null or empty kids channel service id is sent as "".
                case 16: // kids channel
                    if (enterInfo.kidsChannelServiceId == null || TextUtils.isEmpty(enterInfo.kidsChannelServiceId)) {
                        jsonObject.put("kidsChannelServiceId", "");
                    } else {
                        jsonObject.put("kidsChannelServiceId", enterInfo.kidsChannelServiceId);
                    }
                    break;

                case 32: // SMART_NOTICE
                    LogUtil.debug(TAG, "getMenuNavigationWeb SMART_NOTICE jumpType : " + enterInfo.jumpType + ", jump : " + enterInfo.jump);
                    if (TextUtils.isEmpty(enterInfo.jumpType)) {
                        jsonObject.put("jumpType", "");
                    } else {
                        jsonObject.put("jumpType", enterInfo.jumpType);
                    }

                    if (TextUtils.isEmpty(enterInfo.jump)) {
                        jsonObject.put("jump", "");
                    } else {
                        jsonObject.put("jump", enterInfo.jump);
                    }
                    break;

                // The service id is looked up among the installed applications: isInstalled is
                // written as "Y" only when an item has the same service id and a non-empty package
                // name, and the key is never sent as "N".
                case 37: // tv app
                    if (TextUtils.isEmpty(enterInfo.serviceId)) {
                        jsonObject.put("serviceId", "");
                    } else {
                        jsonObject.put("serviceId", enterInfo.serviceId);
                        ArrayList<SSMApplicationItem> installedItem = SSMDataUtil.getInstance().getInstalledItem();
                        if (installedItem != null) {
                            String serviceId;
                            SSMApplicationItem applicationItem;
                            for (int i = 0; i < installedItem.size(); i++) {
                                applicationItem = installedItem.get(i);
                                serviceId = applicationItem.service_id;
                                // The loop stops at the first entry that satisfies both halves of
                                // the condition.
                                if (enterInfo.serviceId.equals(serviceId) && !TextUtils.isEmpty(applicationItem.package_name)) {
                                    jsonObject.put("isInstalled", "Y");
                                    break;
                                }
                            }
                        }
                    }
                    break;

                // Other ordinals add nothing type-specific; they carry only the common fields
                // written before and after the switch.
                default:
                    break;
            }

            if (enterInfo.fromTvApp) {
                jsonObject.put("fromTvApp", "Y");
            } else {
                jsonObject.put("fromTvApp", "N");
            }

            PlayerManager.MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
            // The player type is turned into a numeric string; see getCurrentPlayState for the
            // mapping.
            jsonObject.put("currentPlayState", getCurrentPlayState(currentPlayerType));

            // The null check has to come first because a switch on a null enum throws
            // NullPointerException.
            if (currentPlayerType == null) {
                LogUtil.info(TAG, "getMenuNavigationWeb mediaType is empty");
            } else {
                // The three promotion VOD types and VOD report the episode resolution id, and LIVE
                // reports the current channel number as a string. Other media types, or missing
                // data, leave currentPlayInfo out.
                switch (currentPlayerType) {
                    case PROMOTION_VOD_START:
                    case PROMOTION_VOD_MID:
                    case PROMOTION_VOD_END:
                    case VOD:
                        String episodeResolutionID = STBGlobal.getInstance().getEpisodeResolutionID();
                        if (episodeResolutionID != null) {
                            jsonObject.put("currentPlayInfo", episodeResolutionID);
                        }

                        break;
                    case LIVE:
                        AVDvbService mCurrentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                        if (mCurrentChannelInfo != null) {
                            jsonObject.put("currentPlayInfo", String.valueOf(mCurrentChannelInfo.getCh()));
                        }

                        break;
                }
            }

            jsonObjectRoot.put("extInfo", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectRoot;
    }

    /**
     * Returns null, not an empty object, when the control type or hash is empty, so callers must
     * check for null before sending. A null control value is sent as "".
     */
    public static JSONObject getSendVoiceCommand(String CtrlType, String CtrlValue, String hash) {
        LogUtil.debug(TAG, "getSendVoiceCommand ctrlType : " + CtrlType + ", ctrlValue : " + CtrlValue + ", hash : " + hash);

        if (TextUtils.isEmpty(CtrlType)) {
            return null;
        }

        if (TextUtils.isEmpty(hash)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ctrlType", CtrlType);
            if (CtrlValue == null) {
                jsonObject.put("ctrlValue", "");
            } else {
                jsonObject.put("ctrlValue", CtrlValue);
            }
            jsonObject.put("hash", hash);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null channel returns an empty object. Otherwise the reply carries the channel identity
     * plus the profile id selected in STBAPIManager, and fromMenu when supplied.
     */
    public static JSONObject getMoveVirtualChannel(AVDvbService avData, String from) {
        LogUtil.debug(TAG, "getMoveVirtualChannel");
        JSONObject jsonObject = new JSONObject();

        if (avData == null) {
            return jsonObject;
        }

        try {
            jsonObject.put("serviceId", avData.getSid());
            jsonObject.put("channelName", avData.getName());
            jsonObject.put("channelNumber", avData.getCh());
            jsonObject.put("channelSubNumber", avData.getSubChannel());
            jsonObject.put("selectedKidsProfileId", STBAPIManager.getInstance().getSelectProfileProfileId());
            if (from != null) {
                jsonObject.put("fromMenu", from);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Packs a purchase request: the product type code, two sub-objects converted through
     * ConnectUtils, and an optional playInfo block. Any Exception is caught, so a failure partway
     * leaves the keys written up to that point.
     */
    public static JSONObject getPurchase(SendSTBV5IF313.PurchaseObject purchaseObject) {
        LogUtil.info(TAG, "getPurchaseProduct");

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("productTypeCode", purchaseObject.getProductTypeCode());
            jsonObject.put("euxp010", ConnectUtils.getJSONObject(purchaseObject.getEuxp010()));
            jsonObject.put("metvInfo", ConnectUtils.getJSONObject(purchaseObject.getMetvInfo()));

            // playInfo is added only when present; within it, seeingPath is sent as its code and
            // only when set.
            if (purchaseObject.getPlayInfo() != null) {
                JSONObject playInfo = new JSONObject();
                playInfo.put("search_type", purchaseObject.getPlayInfo().getSearch_type());
                playInfo.put("synopsis_type", purchaseObject.getPlayInfo().getSynopsis_type());
                playInfo.put("purchaseType", purchaseObject.getPlayInfo().getPurchaseType());
                playInfo.put("sris_id", purchaseObject.getPlayInfo().getSris_id());
                playInfo.put("epsd_id", purchaseObject.getPlayInfo().getEpsdId());
                playInfo.put("epsd_rslu_id", purchaseObject.getPlayInfo().getEpsdRsluId());
                playInfo.put("adult_flag", purchaseObject.getPlayInfo().getAdult_flag());
                if (purchaseObject.getPlayInfo().getSeeingPath() != null) {
                    playInfo.put("seeingPath", purchaseObject.getPlayInfo().getSeeingPath().getCode());
                }

                jsonObject.put("playInfo", playInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A null age returns an empty object with no age key.
     */
    public static JSONObject getCheckAgeLimit(String age) {
        LogUtil.debug(TAG, "getCheckAgeLimit age: " + age);

        JSONObject jsonObject = new JSONObject();

        if (age == null) {
            return jsonObject;
        }

        try {
            jsonObject.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The caller's parameters are nested under "parameters"; a null argument returns an empty
     * object.
     */
    public static JSONObject getRequestProduct(JSONObject params) {
        LogUtil.debug(TAG, "getRequestProduct");

        JSONObject jsonObject = new JSONObject();

        if (params != null) {
            try {
                jsonObject.put("parameters", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    public static JSONObject getNotifyClearScreen(String callType) {
        LogUtil.info(TAG, "getNotifyClearScreen");
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty call type defaults to "exit".
            if (TextUtils.isEmpty(callType)) {
                jsonObject.put("callType", "exit");
            } else {
                jsonObject.put("callType", callType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getSendTvAppList(String result) {
        LogUtil.info(TAG, "getSendTvAppList");
        JSONObject jsonObject = new JSONObject();
        try {
            // The result string is passed through unchanged.
            jsonObject.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Null-tolerant counterpart of getPlayInfo: each null argument becomes "", so all four keys
     * are always present.
     */
    public static JSONObject getChangePlayInfo(String stateStatus, String contentsId, PlayType vodPlayType, boolean isKisContents) {
        LogUtil.debug(TAG, "getChangePlayInfo playType : " + stateStatus + ", contentId : " + contentsId
                + ", vodPlayType : " + vodPlayType + ", isKisContents : " + isKisContents);
        JSONObject jsonObject = new JSONObject();
        try {
            if (stateStatus == null) {
                jsonObject.put("isPlayType", "");
            } else {
                jsonObject.put("isPlayType", stateStatus);
            }

            if (contentsId == null) {
                jsonObject.put("contentId", "");
            } else {
                jsonObject.put("contentId", contentsId);
            }

            if (vodPlayType == null) {
                jsonObject.put("vodPlayType", "");
            } else {
                jsonObject.put("vodPlayType", vodPlayType.getValue());
            }

            if (isKisContents) {
                jsonObject.put("isKidsContents", "Y");
            } else {
                jsonObject.put("isKidsContents", "N");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * type is always "receiveConfirm"; each confirmation converts itself with toJsonObject, and a
     * null list yields an empty receiveConfirmInfo array.
     */
    public static JSONObject getSendDiscountInfo(ArrayList<SendSTBV5IF435.ConfirmInfo> confirmInfoList) {
        LogUtil.debug(TAG, "getSendDiscountInfo");

        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray infoList = new JSONArray();
            if (confirmInfoList != null) {

                for (int i = 0; i < confirmInfoList.size(); i++) {
                    infoList.put(confirmInfoList.get(i).toJsonObject());
                }
            }
            jsonObject.put("type", "receiveConfirm");
            jsonObject.put("receiveConfirmInfo", infoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getSendNativeLifeCycle(String onResume) {
        LogUtil.info(TAG, "getSendNativeLifeCycle");
        JSONObject jsonObject = new JSONObject();
        try {
            // Whatever state string is passed is sent as is, despite the parameter's name.
            jsonObject.put("state", onResume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Maps the player media type to the numeric string code sent as currentPlayState:
     * PROMOTION_HOME "1", the three promotion VOD stages "2" to "4", LIVE "5", VOD "6", MULTIVIEW
     * "7", VIRTUAL_CHANNEL "8", APP_CHANNEL "9". For example LIVE gives "5". Null and any other
     * type give "0".
     */
    private static String getCurrentPlayState(PlayerManager.MediaType mediaType) {
        if (mediaType == null) {
            return "0";
        }
        switch (mediaType) {
            case PROMOTION_HOME:
                return "1";
            case PROMOTION_VOD_START:
                return "2";
            case PROMOTION_VOD_MID:
                return "3";
            case PROMOTION_VOD_END:
                return "4";
            case LIVE:
                return "5";
            case VOD:
                return "6";
            case MULTIVIEW:
                return "7";
            case VIRTUAL_CHANNEL:
                return "8";
            case APP_CHANNEL:
                return "9";
            default:
                return "0";
        }
    }

    /**
     * Joins the service ids of bookmarked channels with "|", taken from the resolved channel
     * rather than the bookmark. Bookmarks with no matching channel are skipped: for bookmarks 11,
     * 22 and 33 where 22 no longer resolves, the result is "11|33".
     */
    private static String getFavoriteChannel() {
        LogUtil.info(TAG, "getFavoriteChannel");

        StringBuilder strFavoriteServiceIds = new StringBuilder("");
        ArrayList<SSMLiveBookmarkItem> bookmarkList = ServerGlobal.getInstance().getLiveBookmarkList();
        if (AndroidUtil.isListEmpty(bookmarkList)) {
            return strFavoriteServiceIds.toString();
        }

        StbDataManager manager = StbDataManager.getInstance();

        for (SSMLiveBookmarkItem item : bookmarkList) {
            AVDvbService channel = manager.getChannelInfoByServiceId(item.getServiceId());
            if (channel == null) {
                continue;
            }
            strFavoriteServiceIds.append(channel.getSid() + "|");
        }

        // Each id is followed by "|", so the final one is trimmed. The length check avoids
        // deleteCharAt(-1) when every bookmark was skipped.
        if (strFavoriteServiceIds.length() > 0) {
            strFavoriteServiceIds.deleteCharAt(strFavoriteServiceIds.length() - 1);
        }

        return strFavoriteServiceIds.toString();
    }

    /**
     * Joins the ids of licensed channels with "|", reading the in-memory license info first and
     * falling back to SSMDataManager's license data when memory is null or empty. If both are
     * empty the result is "".
     */
    private static String getLicenseChannel() {
        LogUtil.info(TAG, "getLicenseChannel");

        StringBuilder strLicenseServiceIds = new StringBuilder("");

        SSMLicenseSidChannelInfo licenseMemoryData
                = ServerGlobal.getInstance().getLicenseInfo();
        if (licenseMemoryData == null
                || AndroidUtil.isListEmpty(licenseMemoryData.licenseChannelList)) {
            LogUtil.debug(TAG, "getLicenseChannel memory is empty");

            licenseMemoryData = SSMDataManager.getInstance()
                    .getLicenseInstance().getLicenseChannelInfo();
            if (licenseMemoryData == null
                    || AndroidUtil.isListEmpty(licenseMemoryData.licenseChannelList)) {
                LogUtil.debug(TAG, "getLicenseChannel file is empty");
                return strLicenseServiceIds.toString();
            }
        }

        ArrayList<Integer> allServiceIds = new ArrayList<>();

        for (SSMLicenseSidChannelItem item : licenseMemoryData.licenseChannelList) {
            // Only items flagged with authority are kept.
            if (item.isAuthority) {
                allServiceIds.add(item.sId);
            }
        }

        // Passing the ids through a TreeSet removes duplicates and sorts them in ascending order,
        // so [30, 7, 30] becomes "7|30".
        TreeSet<Integer> integerSortedSetColl = new TreeSet<>(allServiceIds);
        allServiceIds = new ArrayList<>(integerSortedSetColl);


        for (int i = 0; i < allServiceIds.size(); i++) {
            strLicenseServiceIds.append(allServiceIds.get(i) + "|");
        }

        if (strLicenseServiceIds.length() > 0) {
            strLicenseServiceIds.deleteCharAt(strLicenseServiceIds.length() - 1);
        }

        return strLicenseServiceIds.toString();
    }

    /**
     * Joins the service ids of TVSManager's blacklisted channels with "|" in list order; with none
     * the result is "".
     */
    private static String getBlockChannel() {
        LogUtil.info(TAG, "getBlockChannel");
        StringBuilder strBlockServiceIds = new StringBuilder("");

        ArrayList<AVDvbService> blackList = TVSManager.getInstance().getChannelBlackList();

        if (AndroidUtil.isListEmpty(blackList)) {
            return strBlockServiceIds.toString();
        }

        for (int i = 0; i < blackList.size(); i++) {
            strBlockServiceIds.append(blackList.get(i).getSid() + "|");
        }

        if (strBlockServiceIds.length() > 0) {
            strBlockServiceIds.deleteCharAt(strBlockServiceIds.length() - 1);
        }

        return strBlockServiceIds.toString();
    }

    /**
     * Joins the recent watch entries' service ids with "|" in the list's iteration order. Unlike
     * the license list, duplicates are neither removed nor sorted.
     */
    private static String getRecentWatch() {
        LogUtil.info(TAG, "getRecentWatct");
        StringBuilder strRecentServiceIds = new StringBuilder("");
        SSMLiveWatchInfo watchInfo = ServerGlobal.getInstance().getLiveWatchInfo();

        if (watchInfo == null
                || watchInfo.getWatchList() == null
                || watchInfo.getWatchList().size() == 0) {
            return strRecentServiceIds.toString();
        }

        Iterator iterator = watchInfo.getWatchList().iterator();
        while (iterator.hasNext()) {
            // The raw Iterator needs this cast, so the list must hold only SSMLiveWatchItem
            // objects.
            strRecentServiceIds.append(((SSMLiveWatchItem) iterator.next()).getServiceId() + "|");
        }

        if (strRecentServiceIds.length() > 0) {
            strRecentServiceIds.deleteCharAt(strRecentServiceIds.length() - 1);
        }

        return strRecentServiceIds.toString();
    }

    /**
     * Describes the current music channel's genre list as {"genreInfo": [...], "sid": n}. It
     * returns an empty object when no audio channel is set (sid -1) or the channel is blacklisted.
     */
    private static JSONObject getMusicChannelGenre() {
        JSONObject jsonObject = new JSONObject();

        int sID = TVSManager.getInstance().getAudioChannelSid();

        if (sID == -1) {
            return jsonObject;
        } else {
            if (TVSManager.getInstance().isBlackChannelInfo(sID)) {
                return jsonObject;
            }
        }

        // The stored last genre is parsed to an int category, with -1 passed as the second
        // argument, and used to fetch the converted audio channel list.
        int category = AndroidUtil.getIntValue(STBAPIManager.getInstance()
                .getAudioChannelLastGenre(), -1);

        ArrayList<MusicDvbService> serviceList
                = TVSManager.getInstance().getConvertedAudioChannelList(category);

        if (serviceList != null) {
            JSONArray jsonArray = new JSONArray();
            JSONObject objTemp = null;
            for (MusicDvbService service : serviceList) {
                objTemp = new JSONObject();
                // Each entry has its own try, so a failed put still appends that entry, possibly
                // without its name, and the loop carries on.
                try {
                    objTemp.put("pid", service.getApid());
                    objTemp.put("name", service.getTitle());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(objTemp);
            }

            // With a null service list, genreInfo and sid are both left out and the object stays
            // empty.
            try {
                jsonObject.put("genreInfo", jsonArray);
                jsonObject.put("sid", sID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Returns the service id of the player's previous channel as a string, or "" when there is
     * none.
     */
    private static String getPreviousWatchChannel() {
        LogUtil.info(TAG, "getPreviousWatchChannel");

        PlayerManager playerManager = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity());

        AVDvbService avData = playerManager.getPlayerPrevChannelInfo();
        if (avData == null)
            return "";
        else {
            return (avData.getSid() + "");
        }
    }
}
