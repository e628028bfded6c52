/*
 * Turns search requests, each given as a '|'-separated string, into navigation inside
 * MainActivity. Synopsis, people and relative requests build a SendIfNext301 for a web app menu,
 * send it through SendInterfaceManager and then clear popup fragments. Live requests parse channel
 * and time fields and either reserve an upcoming program or switch to its channel. The singleton
 * holds the MainActivity that every action uses, so getInstance must have received a non-null
 * activity before a reservation, channel change or popup clear runs.
 */
package com.evtavik.google.tv.searcherble;

import android.text.TextUtils;

import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SearcherbleUtil {
    private final String LOGD = "SearcherbleUtil";
    /**
     * The shared instance. The public constructor makes separate instances that getInstance never
     * returns.
     */
    public static SearcherbleUtil mInstance;
    private MainActivity mMainActivity = null;

    /**
     * The most recent non-null activity passed in is kept.
     */
    public static SearcherbleUtil getInstance(MainActivity activity) {
        // The first call stores the given activity even when it is null.
        if (mInstance == null) {
            mInstance = new SearcherbleUtil(activity);
        } else if (activity != null) {
            mInstance.mMainActivity = activity;
        }
        return mInstance;
    }

    public SearcherbleUtil(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    /**
     * 시놉시스 정보로 웹앱 시놉시스 메뉴로 이동한다.
     *
     * @param strSynopsisType 시놉시스 타입
     * @param strEpsdId           회차에피소드 ID
     * @param strEpsRsluId       회차해상도 ID
     */
    public void goShowSynopsis(String strSynopsisType, final String strEpsdId, final String strEpsRsluId) {

        SendIfNext301 SendIf = null;

        // Only the resolution ID is checked; a null episode ID is passed on to setEpsd_id.
        if (strEpsRsluId == null) {
            LogUtil.info(LOGD, "goShowSynopsis, episodeRsluId is null.");
            return;
        }

        // SynopsisType 문자열값을 int로 변경
        int nSynopsisOutput = AndroidUtil.getIntValue(strSynopsisType, -1);
        // A type that getIntValue maps to the -1 fallback ends the call without navigation.
        if (nSynopsisOutput == -1) {
            LogUtil.debug(LOGD, "goShowSynopsis, iSynopsisType is -1.");
            return;
        }

        // Types 0, 1 and 2 open the synopsis menu, 3 opens the synopsis gateway and 4 opens the
        // gateway product menu. All of them search by EPSD_RSLU, and any other number returns
        // without navigating. For "3|E1|R1", the gateway menu opens for episode E1 and resolution
        // R1.
        switch (nSynopsisOutput) {

            case 0:
                SendIf = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                SendIf.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                break;

            case 1:
            case 2:
                SendIf = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                SendIf.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                break;

            case 3:
                SendIf = new SendIfNext301(SendIfNext301.MenuType.synopsisGateway);
                SendIf.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                break;

            case 4:
                SendIf = new SendIfNext301(SendIfNext301.MenuType.synopsisGatewayProduct);
                SendIf.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                break;

            default:
                return;
        }

        SendIf.setEpsd_id(strEpsdId);
        SendIf.setEpsd_rslu_id(strEpsRsluId);
        // Every synopsis request is recorded with the ETC seeing path.
        SendIf.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);

        // 웹앱 메뉴 이동
        SendInterfaceManager.getInstance().moveWebAppMenu(SendIf);

        // 시놉 호출시에는 다른 Popup Fragment가 있다면 제거
        clearPopupFragment();
    }

    public void goShowSynopsis(final String value) {
        if (TextUtils.isEmpty(value)) {
            LogUtil.info(LOGD, "goShowSynopsis, value is empty.");
            return;
        }
        LogUtil.info(LOGD, "goShowSynopsis, value : " + value);

        // The bar is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "0|E1|" gives two values and a null resolution ID, which the other overload rejects.
        final String[] values = value.split("\\|");
        // This case is reached when the input is only bars, such as "||", since split then returns
        // an empty array.
        if (values.length == 0) {
            LogUtil.debug(LOGD, "goShowSynopsis, values.length is 0.");
            return;
        }
        goShowSynopsis(values.length > 0 ? values[0] : null, values.length > 1 ? values[1] : null, values.length > 2 ? values[2] : null);
    }

    /**
     * 방송 예정 프로그램이면 예약하고, 방송 중이면 해당 채널로 이동한다.
     *
     * @param strChId              채널 ID값
     * @param strChNum          채널 번호
     * @param strChName     채널명
     * @param strEpsdName   에피소드명
     * @param tStart                프로그램 시작시간
     * @param tEnd                  프로그램 종료시간
     */
    public void goShowLive(final String strChId, final String strChNum, final String strChName, final String strEpsdName, final String tStart, final String tEnd, ResponseReceiveMessage value) {
        try {
            // 채널번호 변환
            int nNumber = AndroidUtil.getIntValue(strChNum, -1);
            // Each failed check throws, so control jumps to the catch at the end, which ends the
            // call with no toast or navigation.
            if (nNumber == -1) {
                LogUtil.info(LOGD, "goShowLive channelNo is -1.");
                throw new Exception();
            }

            // 시작 시간값 변환
            long iStartTime = -1;
            if (tStart != null && tStart.length() > 0) {
                try {
                    // liveTimeFormat reads ten digits, two each for year, month, day, hour and
                    // minute, in the default time zone. A parse failure leaves the value at -1.
                    iStartTime = liveTimeFormat.parse(tStart).getTime();
                } catch (ParseException e) {

                }
            }

            // 종료 시간값 변환
            long iEndTime = -1;
            if (tEnd != null && tEnd.length() > 0) {
                try {
                    iEndTime = liveTimeFormat.parse(tEnd).getTime();
                } catch (ParseException e) {

                }
            }

            if (iStartTime == -1 || iEndTime == -1) {
                LogUtil.info(LOGD, "goShowLive iStartTime or iEndTime is -1.");
                throw new Exception();
            }

            // 현재 시간과 start 시간의 비교 - 생방이면 CH Change, 아니면 예약팝업 호출
            long lcurrent = System.currentTimeMillis();
            // Only the start time decides the branch. With a start at 12:00 and the time now
            // 11:57, the check is 11:57 <= 11:58, so the program is reserved; at 11:59 the channel
            // is changed instead. iEndTime is used only in the reservation item.
            long lstart = iStartTime;
            // Both times are cut to whole minutes since the epoch, so seconds do not affect the
            // comparison.
            lcurrent /= (1000 * 60);
            lstart /= (1000 * 60);

            // 시작시간이 현재시간과 2분이내에서 겹친다면 실시간 시청으로 간주한다.

            if (lcurrent <= (lstart - 2)) {

                // 채널이 성인영상이거나 오디오전용 서비스일경우 예약 불가능 토스트 메세지 출력
                ScrambleUtil.eSCRAMBLE_TYPE checkScramble = ScrambleUtil.checkLiveScramble(AndroidUtil.getIntValue(strChId, -1));
                // Adult and audio-only channels get a toast instead of a reservation. For the
                // scramble lookup, the channel ID goes through getIntValue with a -1 fallback.
                if (ScrambleUtil.eSCRAMBLE_TYPE.ADULT == checkScramble) {
                    AndroidUtil.showToast(STBGlobal.getInstance(), R.string.live_tv_mini_epg_adult_reservation);
                    return;
                } else if (ScrambleUtil.eSCRAMBLE_TYPE.AUDIO == checkScramble) {
                    AndroidUtil.showToast(STBGlobal.getInstance(), R.string.reservation_audio_channel);
                    return;
                }

                SSMReservationItem item = new SSMReservationItem();
                item.serviceID = strChId;
                // The channel number is stored as String.valueOf of the parsed int, not as the raw
                // text.
                item.channelNo = String.valueOf(nNumber);
                item.channelName = strChName;
                item.programName = strEpsdName;
                item.lStartTime = iStartTime;
                item.lEndTime = iEndTime;

                mMainActivity.reserveForNative(item, false);

            } else {
                // Both PlayerManager flags are set before the bundle is processed, so they are in
                // place when the channel change runs.
                PlayerManager.getInstance(mMainActivity).setAutoStartInSurfaceCreated(false);
                // live Ch Change 호출
                PlayerManager.getInstance(mMainActivity).setCheckSameLiveChannel(false);
                PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                // The LIVE bundle carries voice-search mode, the channel number and the
                // channel-change entry path.
                bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_VOICE_SEARCH);
                bundle.putString("DATA_STRING_CHANNEL_NUMBER", String.valueOf(nNumber));
                bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                mMainActivity.processBundle(bundle);
            }

        } catch (Exception e) {
        }
    }

    private SimpleDateFormat liveTimeFormat = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());

    public void goShowLive(final String value) {
        if (TextUtils.isEmpty(value)) {
            LogUtil.info(LOGD, "goShowLive value is empty.");
            return;
        }
        LogUtil.info(LOGD, "goShowLive, value : " + value);

        final String[] values = value.split("\\|");
        // Exactly six fields are required: channel ID, number, name, episode name, start and end.
        // Because split drops trailing empty fields, an empty end field makes the count five and
        // the call returns.
        if (values.length != 6) {
            LogUtil.debug(LOGD, "goShowLive, values length != 6");
            return;
        }
        // The response message argument is always null on this path.
        goShowLive(values.length > 0 ? values[0] : null,
                values.length > 1 ? values[1] : null,
                values.length > 2 ? values[2] : null,
                values.length > 3 ? values[3] : null,
                values.length > 4 ? values[4] : null,
                values.length > 5 ? values[5] : null,
                null);
    }


    /**
     * 출연진 정보 상세 메뉴로 이동한다.
     *
     * @param value 출연진 정보 ID
     */

    public void goShowPeople(final String value) {

        if (TextUtils.isEmpty(value)) {
            LogUtil.info(LOGD, "goShowPeople value is empty.");
            return;
        }
        LogUtil.info(LOGD, "goShowPeople, value : " + value);

        // The whole value is used as the person ID; it is not split on bars.
        SendIfNext301 next = new SendIfNext301(SendIfNext301.MenuType.searchPersonDetail);
        next.setPerson_id(value);

        SendInterfaceManager.getInstance().moveWebAppMenu(next);

        clearPopupFragment();
    }


    /**
     * 검색어로 검색한 결과 메뉴로 이동한다.
     *
     * @param value 검색 키
     */
    public void goShowRelative(final String value) {
        if (TextUtils.isEmpty(value)) {
            LogUtil.info(LOGD, "goShowRelative value is empty.");
            return;
        }
        LogUtil.info(LOGD, "goShowRelative, value : " + value);

        SendIfNext301 next = new SendIfNext301(SendIfNext301.MenuType.search);
        next.setKeyword(value);

        SendInterfaceManager.getInstance().moveWebAppMenu(next);

        clearPopupFragment();
    }

    /**
     * Sends FRAGMENT_POPUP_CLEAR through the stored MainActivity. It is called after each web app
     * menu move, but not by goShowLive.
     */
    private void clearPopupFragment() {
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR);
        mMainActivity.processBundle(bundle);
    }
}
