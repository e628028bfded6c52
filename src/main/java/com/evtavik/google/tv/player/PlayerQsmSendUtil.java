/*
 * Builds QSM report payloads for player events and passes them to QsmManager.report: a VOD_PLAY
 * start record, a VOD_ERROR record and an IPTV_ERROR record for live TV. Each payload is a HashMap
 * seeded with log_info_type "Q2" and a log_time from QsmManager, and JSON objects describing the
 * error and the content are added to it. Content details come from PlayerManager's current VOD
 * body, from a VODContentInfo, or from the current channel in STBGlobal. checkEnableLiveError is a
 * separate filter that tells whether a live category/detail pair should be reported at all.
 */
package com.evtavik.google.tv.player;

import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.logagent.QsmManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerQsmSendUtil {
    private final static String LOG_TAG = "VodPlayerQsmSendUtil";


    /**
     * Source-retention holder for the three-digit live codes written to btv_error.error_code; only
     * CODE_NORMAL and CODE_WEAK_SIGNAL are tested here, and CODE_WEAK_SIGNAL can be rewritten to
     * CODE_NETWORK_ERROR.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LIVE_QSM_ERROR_CODE {
        String CODE_NORMAL = "000";             // 정상
        String CODE_WEAK_SIGNAL = "001";        // 약전계
        String CODE_NETWORK_ERROR = "002";      // 네트워크장애
        String CODE_DECODE_ERROR = "003";       // 디코딩장애
        String CODE_OTHER = "999";              // 기타장애
    }

    /**
     * Event names passed as the first argument of QsmManager.report by the two media error
     * reports.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QSM_MEDIA_ERROR {
        String IPTV_ERROR = "IPTV_ERROR";
        String VOD_ERROR = "VOD_ERROR";
    }

    /**
     * Reports a VOD start, with contentsType copied verbatim into contents_info; when
     * PlayerManager has no current VOD body the report is still sent, just without a contents_info
     * key.
     */
    public static void sendQsmLogVodStart(String contentsType) {
        LogUtil.debug(LOG_TAG, "sendQsmLogVodStart() contentsType : " + contentsType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("log_info_type", "Q2");
        map.put("log_time", QsmManager.getInstance().getLogTime());

        NewMenuNaviContentsBodyItem currentVodContentsBody = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentVodContentsBody();
        if (currentVodContentsBody != null) {
            JSONObject contentsInfoJson = new JSONObject();
            try {
                contentsInfoJson.put("title", currentVodContentsBody.getTitle());
                contentsInfoJson.put("contents_type", contentsType);
                contentsInfoJson.put("genre", currentVodContentsBody.getGenre_text());
                contentsInfoJson.put("genre_code", currentVodContentsBody.getGenre_code());
                contentsInfoJson.put("episode_id", currentVodContentsBody.getEpisode_id());
                contentsInfoJson.put("product_id", currentVodContentsBody.getProduct_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("contents_info", contentsInfoJson);
        }

        QsmManager.getInstance().report("VOD_PLAY", map);
    }

    /**
     * QSM Vod 에러
     */
    public static void sendQsmVodMediaError(ISQMSEnumData.eVOD4_VOD_ERROR errorCode, String message, VODContentInfo contentInfo) {
        // Reports a VOD playback error, with contents_info built from contentInfo.
        HashMap<String, Object> map = new HashMap<>();
        map.put("log_info_type", "Q2");
        map.put("log_time", QsmManager.getInstance().getLogTime());

        JSONObject vodErrorInfo = new JSONObject();
        try {
            // error_status is "0" only for MODE_FAIL; every other value, including null, gives
            // "1".
            vodErrorInfo.put("error_status", ISQMSEnumData.eVOD4_VOD_ERROR.MODE_FAIL == errorCode ? "0" : "1");
            vodErrorInfo.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("vod_error", vodErrorInfo);
        // contents_info is always present, as an empty object when contentInfo is null.
        map.put("contents_info", createVodContentsInfo(contentInfo));

        QsmManager.getInstance().report(QSM_MEDIA_ERROR.VOD_ERROR, map);
    }

    /**
     * Title precedence is the synopsis trailer title when it is non-empty and VodPlayerUtils flags
     * the content as a preview, then a non-empty episode title, then contentTitle; e.g.
     * trailerTitle "T" and title "E" give "T" for a flagged preview and "E" otherwise.
     */
    private static JSONObject createVodContentsInfo(VODContentInfo vodContentInfo) {
        JSONObject contentsInfo = new JSONObject();
        if (vodContentInfo != null) {
            try {
                String title = vodContentInfo.contentTitle;
                String episodeTitle = vodContentInfo.synopsis != null ? vodContentInfo.synopsis.title : null;
                String trailerTitle = vodContentInfo.synopsis != null ? vodContentInfo.synopsis.trailerTitle : null;

                if (!TextUtils.isEmpty(trailerTitle) && VodPlayerUtils.getInstance().getIsNewNaviLogPreviewVod(vodContentInfo)) {
                    title = trailerTitle;
                } else if (!TextUtils.isEmpty(episodeTitle)) {
                    title = episodeTitle;
                }

                contentsInfo.put("title", title);
                contentsInfo.put("contents_type", "VOD");

                // Defaults of "" keep the keys present when logData or synopsis is absent; a null
                // field inside them is put as null, which org.json treats as removing the key.
                String genre = "";
                String genreCode = "";
                String productId = "";
                String episodeId = "";
                if (vodContentInfo.logData != null) {
                    genre = vodContentInfo.logData.genre_text;
                    genreCode = vodContentInfo.logData.genre_code;
                    productId = vodContentInfo.logData.product_id;
                }
                if (vodContentInfo.synopsis != null) {
                    episodeId = vodContentInfo.synopsis.episodeID;
                }
                contentsInfo.put("genre", genre);
                contentsInfo.put("genre_code", genreCode);
                contentsInfo.put("episode_id", episodeId);
                contentsInfo.put("product_id", productId);

                // running_time is read from MenuNavigationData's global state, not from
                // vodContentInfo.
                contentsInfo.put("running_time", MenuNavigationData.getInstance().getContentsRunningTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return contentsInfo;
    }

    /**
     * QSM Live TV 에러
     */
    public static void sendQsnLiveMediaError(String errorCode, String message) {
        // Reports a live TV error unless errorCode is CODE_NORMAL.
        HashMap<String, Object> map = new HashMap<>();
        map.put("log_info_type", "Q2");
        map.put("log_time", QsmManager.getInstance().getLogTime());

        JSONObject liveTVError = new JSONObject();
        try {
            if (LIVE_QSM_ERROR_CODE.CODE_NORMAL.equals(errorCode)) {
                // Returning inside the try discards the map and sends nothing.
                return;
            }

            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            // A weak-signal code is reclassified: a message equal to the service-error string
            // turns it into a network error with the message kept, otherwise the code stays and
            // the message becomes the decode-error string; with no MainActivity neither change
            // happens.
            if (mainActivity != null && LIVE_QSM_ERROR_CODE.CODE_WEAK_SIGNAL.equals(errorCode)) {
                String strServiceErr = mainActivity.getResources().getString(R.string.a_live_player_service_error);
                if (strServiceErr.equals(message)) {
                    errorCode = LIVE_QSM_ERROR_CODE.CODE_NETWORK_ERROR;
                } else {
                    message = mainActivity.getString(R.string.qsm_error_live_tv_decode_error);
                }
            }
            liveTVError.put("error_code", errorCode);

            // Null or empty messages become "" so the message key is always present.
            if (TextUtils.isEmpty(message)) message = "";
            liveTVError.put("message", message);

            int chNum = 0;
            String chName = "";
            // Channel 0 and an empty name are sent when no current channel is known.
            AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
            if (channelInfo != null) {
                chNum = channelInfo.getCh();
                chName = channelInfo.getName();
            }
            liveTVError.put("channel", chNum);
            liveTVError.put("channel_name", chName);
        } catch (Exception e) {
            // Any exception is only printed; the report still goes out with whatever fields were
            // set before it.
            e.printStackTrace();
        }

        map.put("btv_error", liveTVError);
        QsmManager.getInstance().report(QSM_MEDIA_ERROR.IPTV_ERROR, map);
    }

    /**
     * QSM Error 처리 가능한 Condition 체크
     */
    public static boolean checkEnableLiveError(int category, int detail) {
        // QSM 에러로 보고하지 않는 조건
        if (category == 10000 && (detail == 1000 || detail == 20007 || detail == 20008)) {
            // Category 10000 with detail 1000, 20007 or 20008, and category 10001 with detail 0,
            // are the only pairs rejected; e.g. (10000, 20007) gives false while (10000, 20009)
            // falls through.
            return false;
        } else if (category == 10001 && (detail == 0)) {
            return false;
        }

        // Every other pair, including unknown categories, is reportable.
        return true;
    }
}
