/*
 * Static helpers that turn deep-link request data into app actions: synopsis menu entries, play
 * and search types, live-channel reservations and broadcasts to other packages. Reservation
 * requests are screened by channel scramble state before MainActivity stores them, and the method
 * returns a string result code. A shared ten-entry LRU cache holds request JSON by id between
 * putSession and getSession. One static callback slot carries a NUGU connectivity request:
 * sendNUGUConnectivity sets it, resNuguConnectivity reads it and removeNuguConnectivityCallback
 * clears it.
 */
package com.evtavik.google.tv.deepLink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.util.NLUUtil;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;

import org.json.JSONObject;

public class DeepLinkUtil {
    public static final STBGlobal sContext = STBGlobal.getInstance();
    public static final String LOGD = "DeepLinkUtil";
    /**
     * Only one listener is held at a time; each sendNUGUConnectivity call replaces it, and it
     * stays set after a response until removeNuguConnectivityCallback runs.
     */
    public static NUGUConnectivityCallback mNUGUConnectivityCallback;

    /**
     * Holds at most 10 sessions, so storing an eleventh id evicts the least recently used one; a
     * get also counts as use.
     */
    public static LruCache<String, JSONObject> sRequestHashMap = new LruCache<String, JSONObject>(10);

    /**
     * @param data 시놉시스 진입에 필요한 정보
     * @desc synop_type_cd 값에 따라 301 메뉴 진입 정보를 생성한다
     **/
    public static SendIfNext301 get301EnterInfo(DeepLinkItem.DeepLinkShowSynopsis data) {
        boolean possn_yn = data.possn_yn;
        String synop_type_cd = data.synop_type_cd;
        boolean sris_yn = data.sris_yn;

        // An empty or null code is treated as "00", so missing data opens the plain synopsis path
        // and does not fall through to null.
        synop_type_cd = TextUtils.isEmpty(synop_type_cd) ? "00" : synop_type_cd;

        SendIfNext301 nextData = null;

        if ("00".equalsIgnoreCase(synop_type_cd) ||
                "01".equalsIgnoreCase(synop_type_cd) ||
                "02".equalsIgnoreCase(synop_type_cd)) {

            // 301 메뉴 생성 시, possn_yn 값을 확인하여 시놉시스/보유 콘텐츠 시놉시스 페이지를 열기 위한 Id를 선택한다.
            if (possn_yn) {
                nextData = new SendIfNext301(SendIfNext301.MenuType.synopsisPossession);
            } else {
                nextData = new SendIfNext301(SendIfNext301.MenuType.synopsis);
            }

            // An episode-resolution id wins over an episode id; if both are empty the search type
            // stays unset.
            if (!TextUtils.isEmpty(data.epsd_rslu_id)) {
                nextData.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
            } else if (!TextUtils.isEmpty(data.epsd_id)) {
                nextData.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
            }
        } else if ("03".equalsIgnoreCase(synop_type_cd)) {
            // For gateway code "03" the series id is checked first and the product id maps to the
            // resolution search type.
            nextData = new SendIfNext301(SendIfNext301.MenuType.synopsisGateway);

            if (!TextUtils.isEmpty(data.sris_id)) {
                nextData.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
            } else if (!TextUtils.isEmpty(data.prod_id)) {
                nextData.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
            }
        } else if ("04".equalsIgnoreCase(synop_type_cd)) {
            nextData = new SendIfNext301(SendIfNext301.MenuType.synopsisGatewayProduct);
            nextData.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
        }

        // Any code other than "00" to "04" leaves nextData null, and null is what the caller gets
        // back.
        if (nextData != null) {
            // The flag is the inverse of sris_yn: a series request gets "N", anything else "Y".
            if (sris_yn) {
                nextData.setTseq_orgnz_yn("N");
            } else {
                nextData.setTseq_orgnz_yn("Y");
            }
        }

        LogUtil.debug(LOGD, "get301EnterInfo | " + synop_type_cd + " | " + possn_yn + " | " + (nextData != null ? nextData.getSearch_type() : "00"));

        return nextData;
    }

    public static PlayType getPlayType(String playType) {
        final PlayType result;
        // Only "1" and "2" are special, case-insensitively; null, empty or any other value gives
        // DEFAULT.
        if ("1".equalsIgnoreCase(playType)) {
            result = PlayType.CORNER_GROUP;
        } else if ("2".equalsIgnoreCase(playType)) {
            result = PlayType.CORNER;
        } else {
            result = PlayType.DEFAULT;
        }

        LogUtil.debug(LOGD, "getPlayType | " + playType + " | " + result);
        return result;
    }

    public static SEARCH_TYPE getSearchType(DeepLinkItem.DeepLinkPlaySynopsis data) {
        return getSearchType(data.epsd_id, data.epsd_rslu_id);
    }

    public static SEARCH_TYPE getSearchType(DeepLinkItem.DeepLinkClipPlaySynopsis data) {
        return getSearchType(data.epsd_id, data.epsd_rslu_id);
    }

    /**
     * @param epsd_id 회차id
     * @param epsd_rslu_id 에피소드 해상도 id
     * @desc 회차id로 오면 회차로 검색하도록 epsd_id값이 없을 경우 epsd_rslu_id 사용
     * @return SEARCH_TYPE { SRIS_EPSD 회차, EPSD_RSLU 해상도 }
     **/
    public static SEARCH_TYPE getSearchType(String epsd_id, String epsd_rslu_id) {
        // Episode search is the default, so it is returned both when epsd_id is present and when
        // both ids are empty; the resolution type is chosen only when epsd_id is empty and
        // epsd_rslu_id is not.
        SEARCH_TYPE resultType = SEARCH_TYPE.SRIS_EPSD;

        if (!TextUtils.isEmpty(epsd_id)) {
            resultType = SEARCH_TYPE.SRIS_EPSD;
        } else if (!TextUtils.isEmpty(epsd_rslu_id)) {
            resultType = SEARCH_TYPE.EPSD_RSLU;
        }

        LogUtil.debug(LOGD, "getSearchType | " + epsd_id + " | " + epsd_rslu_id + " | " + resultType);

        return resultType;
    }

    /**
     * @param startTime 예약 시작시간
     * @desc 현재 시간이 예약시간의 2분전 이전인지 체크
     * @return boolean
     **/
    public static boolean isNeedReservation(long startTime) {
        final long curTime = System.currentTimeMillis();
        // Both times are cut to whole minutes before comparing. With a start in minute 100, a
        // current minute of 98 gives 98 <= 98, true, and minute 99 gives false.
        boolean isNot2MinBeforeStart = curTime / 60000L <= startTime / 60000L - 2L;

        LogUtil.debug(LOGD, "isNeedReservation | " + curTime + " | " + startTime + " | " + isNot2MinBeforeStart);
        return isNot2MinBeforeStart;
    }

    /**
     * @param mainActivity
     * @param data 예약에 필요한 정보
     * @desc isActive값으로 실행 상태 체크 true 포그라운드
     * @return 결과 코드
     **/
    synchronized public static String requestReserve(MainActivity mainActivity, DeepLinkItem.DeepLinkGoReserve data) {
        // The same "1599" is also returned at the end after a successful hand-off, so callers
        // cannot tell the two apart by code.
        if (data == null) {
            LogUtil.debug(LOGD, "requestReserve | Reserve item is null");
            return "1599";
        }

        ScrambleUtil.eSCRAMBLE_TYPE eScrambleType = ScrambleUtil.eSCRAMBLE_TYPE.NONE;

        // A service id that does not parse becomes -1 for both checks. Blacklisted channels are
        // forced to BLOCK without calling the scramble check.
        if (TVSManager.getInstance().isBlackChannelInfo(AndroidUtil.getIntValue(data.serviceId, -1))) { // 검색되지 않는 금지된 채널의 경우
            eScrambleType = ScrambleUtil.eSCRAMBLE_TYPE.BLOCK;
        } else {
            eScrambleType = ScrambleUtil.checkLiveScramble(AndroidUtil.getIntValue(data.serviceId, -1));
        }

        LogUtil.debug(LOGD, "requestReserve | " + eScrambleType + " | " + data.serviceId);

        // Blocked, adult and audio channels each show a toast and stop here with their own code,
        // before any reservation object is built.
        if (eScrambleType == ScrambleUtil.eSCRAMBLE_TYPE.BLOCK) {
            AndroidUtil.showToast(sContext, R.string.live_deleted_channel);
            return "1503";
        } else if (eScrambleType == ScrambleUtil.eSCRAMBLE_TYPE.ADULT) {
            AndroidUtil.showToast(sContext, R.string.live_tv_mini_epg_adult_reservation);
            return "1502";
        } else if (eScrambleType == ScrambleUtil.eSCRAMBLE_TYPE.AUDIO) {
            AndroidUtil.showToast(sContext, R.string.reservation_audio_channel);
            return "1504";
        }

        final SSMReservationItem reservation = new SSMReservationItem();
        reservation.serviceID = data.serviceId;
        reservation.channelNo = NLUUtil.changeStringToString(data.channelNo);
        reservation.channelName = data.channelName;
        reservation.programName = data.programName;
        // Start and end are truncated to whole seconds, e.g. 1,234,567 ms becomes 1,234,000 ms.
        reservation.lStartTime = (AndroidUtil.getLongValue(data.startTime) / 1000L) * 1000L;
        reservation.lEndTime = (AndroidUtil.getLongValue(data.endTime) / 1000L) * 1000L;

        final boolean isActive = mainActivity.isActive();
        final boolean isLiveSchedule = mainActivity.isLiveSchedule();

        LogUtil.debug(LOGD, "requestReserve | " + isActive + " | " + isLiveSchedule);

        // In the foreground the activity handles the reservation itself; otherwise the global
        // context updates it directly, and only that result is logged.
        if (isActive) {
            mainActivity.reserveForNative(reservation, false);
        } else {
            LogUtil.debug(LOGD, "requestReserve | Background " + sContext.forceUpdateReservation(mainActivity, reservation));
        }

        // When the live schedule screen is showing, the web screen is told to refresh so the new
        // reservation appears.
        if (isLiveSchedule) {
            SendInterfaceManager.getInstance().sendRefreshWebScreen("LIVE_SCHEDULE");
        }

        return "1599";
    }

    /**
     * Plain concatenation, so a null part appears as the text "null", e.g. "A" and null give
     * "A_null".
     */
    public static String getRunnableKey(String mediaCode, String epsdRsluId) {
        String ret = mediaCode + "_" + epsdRsluId;
        LogUtil.debug(LOGD, "getRunnableKey | " + mediaCode + " | " + epsdRsluId + " | " + ret);
        return ret;
    }

    /**
     * A successful reservation gives "0001" when it overlaps and "0000" otherwise. A failed one
     * returns the given code, or "1599" when that code is empty.
     */
    public static String getReserveCode(boolean isOverRap, boolean isReserved, String code) {
        String resultCode = "1599";
        if (isReserved) {
            resultCode = isOverRap ? "0001" : "0000";
        } else {
            if (!TextUtils.isEmpty(code)) {
                resultCode = code;
            }
        }

        LogUtil.debug(LOGD, "getReserveCode | " + isOverRap + " | " + isReserved + " | " + resultCode);
        return resultCode;
    }

    public static void sendBroadcastChangeServer(String packageName, String param) {
        String uri = DeepLinkUriMaker.makeUriChangeServer(param);
        sendBroadcastFromBtv(packageName, uri);
    }

    public static void sendBroadcastFromBtv(String packageName, String param) {
        try {
            Context context = STBGlobal.getInstance();
            // Setting the package limits delivery to that one app; the deep-link string goes in
            // the "param" extra, and any exception is printed and swallowed.
            Intent intent = new Intent("DEEPLINK_BROADCAST_FROM_BTV");
            intent.setPackage(packageName);
            intent.putExtra("param", param);
            context.sendBroadcast(intent);
            LogUtil.debug(LOGD, "sendBroadcastFromBtv | SUCCESS " + packageName + " | " + param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putSession(String id, JSONObject data) {
        // Empty ids and null data are rejected, so the cache never holds a null value for a lookup
        // to confuse with a miss.
        if (TextUtils.isEmpty(id) || data == null) {
            LogUtil.debug(LOGD, "putSession | FAILED " + id + " | " + data);
            return;
        }

        sRequestHashMap.put(id, data);
        LogUtil.debug(LOGD, "putSession | " + id + " | " + data.toString());
    }

    public static JSONObject getSession(String id) {
        // A null result covers both an id never stored and one already evicted from the 10-entry
        // cache.
        JSONObject data = sRequestHashMap.get(id);
        if (data == null) {
            LogUtil.debug(LOGD, "getSession | FAILED Can not find session from " + id);
            return null;
        }

        LogUtil.debug(LOGD, "getSession | " + id + " | " + data.toString());
        return data;
    }

    public static boolean isFromNugu(String packageName) {
        boolean isSender = "com.skt.aidev.nugustb".equalsIgnoreCase(packageName);
        LogUtil.debug(LOGD, "isFromNugu | " + packageName + " | " + isSender);
        return isSender;
    }

    public static boolean isPopupClear(String intentAction) {
        boolean isClear = false;

        // True for the five synopsis, live, person and menu actions and for the kids-exit action;
        // the TV app action and any other value give false.
        if ("LOCAL_INTENT_KEY_SHOW_SYNOPSIS".equalsIgnoreCase(intentAction)
                || "LOCAL_INTENT_KEY_PLAY_SYNOPSIS".equalsIgnoreCase(intentAction)
                || "LOCAL_INTENT_KEY_PLAY_LIVE".equalsIgnoreCase(intentAction)
                || "LOCAL_INTENT_KEY_SHOW_PERSON".equalsIgnoreCase(intentAction)
                || "LOCAL_INTENT_KEY_GO_MENU".equalsIgnoreCase(intentAction)
                || (!"LOCAL_INTENT_KEY_TV_APP".equalsIgnoreCase(intentAction)
                && "LOCAL_INTENT_KEY_CHECK_KIDS_EXIT".equalsIgnoreCase(intentAction))) {
            isClear = true;
        }

        LogUtil.debug(LOGD, "isPopupClear | " + intentAction + " | " + isClear);
        return isClear;
    }

    public static String separateApplication(String appType) {
        // Returns "01" unless appType is one of DeepLinkConst.DUPLICATE_CDS other than "04" or
        // "05", in which case appType is returned. The foreground checks below only feed the log
        // line.
        String type = "01";

        if (DeepLinkConst.DUPLICATE_CDS.contains(appType)) {
            boolean isKidsForeground = AppStats.isNextForeground("com.evtavik.zemkids");
            boolean isSeniorForeground = AppStats.isNextForeground("com.evtavik.senior");

            if (!"04".equalsIgnoreCase(appType) && !"05".equalsIgnoreCase(appType)) {
                type = appType;
            }

            LogUtil.debug(LOGD, "separateApplication | " + isKidsForeground + " | " + isSeniorForeground + " | " + appType);
        }

        LogUtil.debug(LOGD, "separateApplication | " + appType + " | " + type);

        return type;
    }

    /**
     * The data string goes to the target package as the "DATA_EXTRA" bundle entry through
     * TvAppManager; launch failures are printed and not rethrown.
     */
    public static void sendExtra(MainActivity activity, String packageName, String data) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("DATA_EXTRA", data);
            AppLaunchItem item = new AppLaunchItem();
            item.setPackageName(packageName);
            item.setBundle(bundle);
            TvAppManager.getInstance(activity).launchTvApp(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendNUGUConnectivity(NUGUConnectivityCallback callback) {
        LogUtil.debug(LOGD, "sendNUGUConnectivity called");
        // The callback is stored before the broadcast goes out, so a reply that arrives through
        // resNuguConnectivity finds it set.
        mNUGUConnectivityCallback = callback;
        String packageName = "com.skt.aidev.nugustb";
        String uri = DeepLinkUriMaker.makeReqNUGUConnectivity();
        DeepLinkUtil.sendBroadcastFromBtv(packageName, uri);
    }

    public static void resNuguConnectivity(String boolStr) {
        LogUtil.debug(LOGD, "resNuguConnectivity called : " + boolStr);
        // Calls the most recently registered callback; if it was removed or never set, the reply
        // is dropped.
        if (mNUGUConnectivityCallback != null)
            mNUGUConnectivityCallback.Connectivity(boolStr);
    }

    public static void removeNuguConnectivityCallback() {
        LogUtil.debug(LOGD, "removeNuguConnectivityCallback called");
        mNUGUConnectivityCallback = null;
    }

    public interface NUGUConnectivityCallback {
        /**
         * Receives the connectivity reply text passed to resNuguConnectivity.
         */
        void Connectivity(String boolStr);
    }
}
