/*
 * Turns menu navigation events into caret-separated log records and sends them to a log server
 * through SSMMNLOGManager. The public event methods wrap their arguments in a
 * MenuNavigationEnterInfo and hand it to processEvent. processEvent builds either a native record
 * from an eMenuNavigation or a rewritten web record from the caret string in webLog, and stamps
 * each with its own running sequence number and the current time. The record is appended to a
 * shared buffer that begins with an interface header. requestServer then posts the whole buffer
 * and empties it. One lazily created instance holds the counters, the buffer and the reused date
 * formatter.
 */
package com.evtavik.google.tv.global;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.manager.SSMMNLOGManager;
import com.evtavik.google.tv.server.mnlog.SSMMNLOGServerInput;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.evtavik.google.tv.server.manager.SSMMNLOGID;

/**
 * 메뉴네비 관련된 공통 클래스
 */
public final class MenuNaviManager {
    private static final String LOGD = "MenuNaviManager";

    /**
     * MNLOG Interface Id
     */
    private static final String MNLOG_INTERFACE_NAME = "IF-NAVI-005";

    /**
     * Created lazily by getInstance and cleared by onDestroy. The next getInstance after onDestroy
     * starts a new instance with both counters at 0 and an empty buffer.
     */
    private static MenuNaviManager sMenuNaviManager = null;

    /**
     * cid
     */
    private static final String FIELD_ID_CID = "cid";

    /**
     * mid
     */
    private static final String FIELD_ID_MID = "mid";

    /**
     * muid
     */
    private static final String FIELD_ID_MUID = "muid";

    /**
     * URL
     */
    private static final String FIELD_ID_URL = "url";

    /**
     * chid
     */
    private static final String FIELD_ID_CHID = "chid";

    /**
     * Native Sequence Number
     */
    private static final String SEQUENCE_NO_NATIVE = "N";

    /**
     * Web Sequence Number
     */
    private static final String SEQUENCE_NO_WEB = "W";

    /**
     * Last native sequence number issued; 0 means none yet, so the first native record is numbered
     * N1.
     */
    private int mIntSequenceNum = 0;

    /**
     * Last web sequence number issued, counted apart from native records, so web records run W1,
     * W2 and so on.
     */
    private int mIntSequenceNumWeb = 0;

    /**
     * Reply handler passed to every SSMMNLOGManager. Its callback only logs and returns false, so
     * the Handler's own empty handleMessage runs next and the reply is not acted on. It is built
     * without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance; that thread must have a Looper or construction throws.
     */
    private final Handler mEtcHandler = new Handler(message -> {
        LogUtil.info(LOGD, "mEtcHandler.handleMessage() called");
        return false;
    });

    /**
     * 현재시간 확인 조작
     */
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * 현재시간 확인 조작
     */
    private Date mCurrentDate;

    /**
     * Outgoing buffer shared by processEvent and requestServer. It holds a header followed by
     * records and is emptied after each send.
     */
    private StringBuilder mLogStringBuilder;

    /**
     * Each constant carries the action function code, which goes into field 3 of a native record
     * and into action_func of its JSON. The four-argument constructor also sets menuClCd, which
     * chooses whether mid, cid or url are written, and two flags that allow value and playCid. The
     * three constants shown use the one-argument form, so these fields stay empty in their caret
     * records.
     */
    public enum eMenuNavigation {
        COLD_BOOT("BLCB"),
        WARM_BOOT("BLBT"),
        SLEEP_MODE("BLSP");

        private String fullPageViewCode = null;
        private String menuClCd = null;
        private boolean isValue = false;
        private boolean isPlay = false;

        eMenuNavigation(String code) {
            this.fullPageViewCode = code;
        }

        eMenuNavigation(String code, String menuCd_mid, boolean value, boolean play) {
            this.fullPageViewCode = code;
            this.menuClCd = menuCd_mid;
            this.isValue = value;
            this.isPlay = play;
        }

        public String getMenuClCd() {
            return this.menuClCd;
        }

        public boolean getUseValue() {
            return isValue;
        }

        public boolean getPlayCid() {
            return isPlay;
        }
    }

    /**
     * MenuNaviManager 초기화
     */
    private MenuNaviManager() {
        LogUtil.info(LOGD, "MenuNaviManager() called. create constructor");

        // The pattern gives 14 date-time digits, a dot and 3 millisecond digits, which is the
        // 18-character length that processEvent checks.
        mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.KOREA);
        mCurrentDate = new Date();

        mLogStringBuilder = new StringBuilder();
    }

    /**
     * MenuNaviManager 인스턴스 생성
     * @return MenuNaviManager 객체
     */
    public static MenuNaviManager getInstance() {
        // Creates the instance on first use, or again after onDestroy has cleared it.
        if (sMenuNaviManager == null) {
            sMenuNaviManager = new MenuNaviManager();
        }

        return sMenuNaviManager;
    }

    /**
     * @fn onDestroy
     * @brief MenuNaviManager 인스턴스 삭제.
     */
    public void onDestroy() {
        LogUtil.info(LOGD, "onDestroy() called");

        // Only drops the static reference. A caller that still holds the old instance keeps using
        // its buffer and counters.
        sMenuNaviManager = null;
        return;
    }

    /**
     * @fn resetSequenceNumber
     * @brief Sequence를 초기화한다.
     */
    public void resetSequenceNumber() {
        LogUtil.info(LOGD, "resetSequenceNumber() called.");

        // The next records are numbered N1 and W1 again.
        mIntSequenceNum = 0;
        mIntSequenceNumWeb = 0;
    }

    /**
     * 여러변수가 필요없는 메뉴네비 발송 로그
     *
     * @param menu : menuNavigation
     * @param mid : mid
     * @param cid : cid
     * @param url : url
     * @param value : value
     * @param playCid : playCid
     */
    public void eventClick(eMenuNavigation menu, String mid, String cid, String url, String value, String playCid) {
        // mid, cid, url, value and playCid reach the caret record only when the enum constant
        // allows them (see processEvent). pageId stays null, so no JSON body is added.
        MenuNavigationEnterInfo enter = new MenuNavigationEnterInfo();
        enter.menuNavigation = menu;
        enter.mid = mid;
        enter.cid = cid;
        enter.url = url;
        enter.value = value;
        enter.playCid = playCid;

        processEvent(enter);
    }

    /**
     * 여러변수가 필요없는 메뉴네비 발송 로그
     *
     * @param menu : menuNavigation
     */
    public void eventPage(eMenuNavigation menu) {
        // With only the enum set, the native record carries the sequence number, the time and the
        // action function. Every other field is empty.
        MenuNavigationEnterInfo enter = new MenuNavigationEnterInfo();
        enter.menuNavigation = menu;

        processEvent(enter);
    }

    /**
     * 여러변수가 필요없는 메뉴네비 발송 로그
     *
     * @param menu : menuNavigation
     * @param value : value
     * @param playCid : playCid
     */
    public void eventPage(eMenuNavigation menu, String value, String playCid) {
        MenuNavigationEnterInfo enter = new MenuNavigationEnterInfo();
        enter.menuNavigation = menu;

        enter.value = value;
        enter.playCid = playCid;

        processEvent(enter);
    }

    /**
     * 메뉴네비 관련 로그 변수를 직접셋팅
     *
     * @param menuNaviEnterInfo : 일부 정보들이 입력된 클래스
     */
    public void eventPage(MenuNavigationEnterInfo menuNaviEnterInfo) {
        // Lets a caller fill any fields, webLog included. A non-null webLog takes the web path
        // even when menuNavigation is also set.
        if (menuNaviEnterInfo == null) {
            LogUtil.debug(LOGD, "eventPage() enterInfo is null");
            return;
        }

        processEvent(menuNaviEnterInfo);
    }

    /**
     * 메뉴네비로그 발송.
     *
     * @param menuNaviEnterInfo 메뉴네비로그 발송용 파라메터
     */
    private synchronized void processEvent(MenuNavigationEnterInfo menuNaviEnterInfo) {
        // Runs one event from start to finish: an optional header, one record, then an immediate
        // send. The method is synchronized on the instance, so inside it the counters, the buffer
        // and the shared Date and formatter are used by one thread at a time.
        if (menuNaviEnterInfo == null) {
            LogUtil.debug(LOGD, "processEvent() enterInfo is null");
            return;
        }

        /**
         * #1 menu navigation
         * 웹쪽에서 넘어온 webLog가 없으면 native쪽만 처리하면 된다.
         * #2 web
         */
        if (menuNaviEnterInfo.webLog == null && menuNaviEnterInfo.menuNavigation == null) {
            LogUtil.info(LOGD, "processEvent() webLog is null and menuNavigation is null. return.");
            return;
        }

        // Collects the values that convertJsonFormatter turns into the JSON body.
        MenuNavigationBodyEnterInfo menuNaviBodyInfo = new MenuNavigationBodyEnterInfo();

        if (mLogStringBuilder == null) {
            mLogStringBuilder = new StringBuilder();
        }

        // Holds only this event's record. It is added to mLogStringBuilder after every early
        // return below has been passed.
        StringBuilder mMenuNaviSendInfo = new StringBuilder();

        //처음 로그 생성시.
        if (mLogStringBuilder.length() == 0) {
            // The header is written only when the buffer is empty. It holds the interface name and
            // the three STBGlobal values, each followed by a comma, so the first record follows a
            // comma.
            mLogStringBuilder.append(MNLOG_INTERFACE_NAME);
            mLogStringBuilder.append(",");
            mLogStringBuilder.append(STBGlobal.getInstance().getStbIdInMemory());
            mLogStringBuilder.append(",");
            mLogStringBuilder.append(STBGlobal.getInstance().getG2WebVersionInMemory());
            mLogStringBuilder.append(",");
            mLogStringBuilder.append(STBGlobal.getInstance().getStbFwVersionInMemory());
            mLogStringBuilder.append(",");
        } else {
            // Separates this record from text already in the buffer. requestServer empties the
            // buffer after every completed event, so the buffer is non-empty here only when an
            // earlier call wrote the header and then returned early. An example is a web log with
            // fewer than two fields.
            mMenuNaviSendInfo.append(",");
        }

        // action time (접속시간-베이스)
        String currentTime = getCurrentTime();
        // Expects exactly 18 characters (14 + 1 + 3). Any other length drops the event, and a
        // header written just above stays in the buffer.
        if (14 + 1 + 3 != currentTime.length()) {
            LogUtil.error(LOGD, "processEvent() currentTime : " + currentTime);
            return;
        }

        if (menuNaviEnterInfo.webLog != null) {
            StringBuilder sbJsonFormatLog = new StringBuilder();

            String logData = menuNaviEnterInfo.webLog;
            if (logData == null || TextUtils.isEmpty(logData)) {
                LogUtil.info(LOGD, "commaSplitLog is null");
                return;
            }

            // The limit of 21 keeps at most 21 fields, with trailing empty fields kept; any
            // further carets stay inside field 20. For example, "a^b" gives two fields and passes
            // the next check, while "a" gives one and is dropped.
            String[] splitLog = logData.split("\\^", 21);
            if (splitLog == null || splitLog.length < 2) {
                LogUtil.info(LOGD, "splitLog is null or length < 2 return.");
                return;
            }

            // Incremented before use, so the first web record is W1. On reaching Integer.MAX_VALUE
            // the counter restarts at 1, and that maximum value is never written.
            mIntSequenceNumWeb++;
            if (mIntSequenceNumWeb == Integer.MAX_VALUE) {
                LogUtil.info(LOGD, "processEvent() mIntSequenceNumWeb == Integer.MAX_VALUE! reset.");
                mIntSequenceNumWeb = 1;
            }
            LogUtil.debug(LOGD, "web sequenceNum : " + mIntSequenceNumWeb);

            // Fields 0 and 1 of the web log are replaced by the local sequence number and time.
            // This happens before the loop below, so the JSON gets the new values.
            splitLog[0] = SEQUENCE_NO_WEB + mIntSequenceNumWeb; //seq_no
            splitLog[1] = String.format("%s", currentTime);     //Action 시간
            StringBuilder sbSplitLog = new StringBuilder();
            // Must exist before the loop, because inputWebLogJsonFormat writes fields 4 to 20 into
            // this nested object.
            menuNaviBodyInfo.menuNaviEnterInfo = new MenuNavigationEnterInfo();
            // The JSON body is rebuilt only when there are at least 19 fields and field 18, the
            // page id, is not empty. The JSON then replaces whatever field 17 held.
            if (splitLog.length >= 19
                    && !TextUtils.isEmpty(splitLog[18])) {
                for (int k = 0; k < splitLog.length; k++) {
                    menuNaviBodyInfo = inputWebLogJsonFormat(menuNaviBodyInfo, k, splitLog[k]);
                }

                //Json 형태로 필요인자 모두 추가.
                sbJsonFormatLog.append(convertJsonFormatter(menuNaviBodyInfo));
                splitLog[17] = sbJsonFormatLog.toString();            //본문
            }

            // Each field, including the last, is followed by a caret, and the MAC address (or an
            // empty string) ends the record. For example, "a^b" becomes "W1^" plus the time, a
            // caret and the MAC.
            for (int i = 0; i < splitLog.length; i++) {
                sbSplitLog.append(splitLog[i]);
                sbSplitLog.append("^");
            }
            sbSplitLog.append(convertNullToBlack(STBGlobal.getInstance().getStbMacAddressInMemory()));

            LogUtil.info(LOGD, "processEvent() webBuilder : " + sbSplitLog.toString());
            mMenuNaviSendInfo.append(sbSplitLog);
        } else {
            // Native counter, numbered N1, N2 and so on, with the same restart at
            // Integer.MAX_VALUE as the web counter.
            mIntSequenceNum++;
            if (mIntSequenceNum == Integer.MAX_VALUE) {
                LogUtil.info(LOGD, "processEvent() mIntSequenceNum == Integer.MAX_VALUE! reset.");
                mIntSequenceNum = 1;
            }
            LogUtil.debug(LOGD, "sequenceNum : " + mIntSequenceNum);

            //sequence number
            mMenuNaviSendInfo.append(SEQUENCE_NO_NATIVE);
            // The native record uses the same field positions that inputWebLogJsonFormat reads
            // from a web log. 0 is the sequence number, 1 the time, 2 an empty action code and 3
            // the action function. 4 to 7 are segment, track, track location and menu code, and 8
            // is always empty. 9 to 16 run from mid to search, 17 is the JSON and 18 to 20 are
            // page, action and body, followed by the MAC.
            mMenuNaviSendInfo.append(mIntSequenceNum);
            mMenuNaviSendInfo.append("^");
            menuNaviBodyInfo.sequenceNumber = SEQUENCE_NO_NATIVE + mIntSequenceNum; //seq_no

            // action time (접속시간-베이스)
            mMenuNaviSendInfo.append(String.format("%s", currentTime));
            menuNaviBodyInfo.actionTime = String.format("%s", currentTime); //Action 시간

            // action code
            mMenuNaviSendInfo.append("^");

            // action function (주요 기능 코드-숫자 또는 영문)
            mMenuNaviSendInfo.append("^");
            mMenuNaviSendInfo.append(menuNaviEnterInfo.menuNavigation.fullPageViewCode);
            menuNaviBodyInfo.actionFunction = menuNaviEnterInfo.menuNavigation.fullPageViewCode; //action_func

            menuNaviBodyInfo.menuNaviEnterInfo = new MenuNavigationEnterInfo();
            // The body shares the caller's object, so the JSON reads the caller's fields directly.
            // This includes mid and cid, which the caret fields below may leave out.
            menuNaviBodyInfo.menuNaviEnterInfo = menuNaviEnterInfo;

            // segment id
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.segmentId)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.segmentId);
            } 

            // track id
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.trackId)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.trackId);
            }

            // track location
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.trackLocation)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.trackLocation);
            }
            

            // 새 메뉴 코드
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.menuCode)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.menuCode);
            }

            // menu navigation cl cd
            mMenuNaviSendInfo.append("^");
            // A null menuClCd, as with every constant built by the one-argument constructor,
            // leaves mid, cid and url empty.
            boolean bUseMenuClCd = false;
            if (menuNaviEnterInfo.menuNavigation.getMenuClCd() != null) bUseMenuClCd = true;

            String menuNaviClCd = menuNaviEnterInfo.menuNavigation.getMenuClCd();

            // mid
            mMenuNaviSendInfo.append("^");
            // mid is written only when menuClCd is "mid" or "muid" and mid is not null. Likewise
            // "muid" writes both mid and cid, and "url" writes only url.
            if (bUseMenuClCd
                    && (FIELD_ID_MID.equals(menuNaviClCd) || FIELD_ID_MUID.equals(menuNaviClCd))
                    && menuNaviEnterInfo.mid != null) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.mid);
            }

            // cid
            mMenuNaviSendInfo.append("^");
            if (bUseMenuClCd
                    && (FIELD_ID_CID.equals(menuNaviClCd) || FIELD_ID_MUID.equals(menuNaviClCd))
                    && menuNaviEnterInfo.cid != null) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.cid);
            }

            // url
            mMenuNaviSendInfo.append("^");
            if (bUseMenuClCd
                    && (FIELD_ID_URL.equals(menuNaviClCd))
                    && menuNaviEnterInfo.url != null) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.url);
            }

            // value
            mMenuNaviSendInfo.append("^");
            // value and playCid each need their enum flag set as well as a non-null value.
            if (menuNaviEnterInfo.menuNavigation.getUseValue() && menuNaviEnterInfo.value != null) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.value);
            }

            //play cid
            mMenuNaviSendInfo.append("^");
            if (menuNaviEnterInfo.menuNavigation.getPlayCid() && menuNaviEnterInfo.playCid != null) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.playCid);
            }

            // puchase id
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.purchaseId)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.purchaseId);
            }

            // product id
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.productId)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.productId);
            }

            // search
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.search)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.search);
            }

            //본문
            StringBuilder sbJsonFormatLogNative = new StringBuilder();
            mMenuNaviSendInfo.append("^");
            // A JSON body is built only when pageId is not empty, and the same pageId also goes
            // into field 18. The JSON has no playCid key.
            if (!TextUtils.isEmpty(menuNaviEnterInfo.pageId)) {
                //Json 형태로 필요인자 모두 추가.
                sbJsonFormatLogNative.append(convertJsonFormatter(menuNaviBodyInfo));
                if (sbJsonFormatLogNative != null) {
                    mMenuNaviSendInfo.append(sbJsonFormatLogNative);
                }
            }

            //page id
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.pageId)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.pageId);
            }

            //action id
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.actionId)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.actionId);
            }

            //body
            mMenuNaviSendInfo.append("^");
            if (!TextUtils.isEmpty(menuNaviEnterInfo.body)) {
                mMenuNaviSendInfo.append(menuNaviEnterInfo.body);
            }

            //stb mac address (없는 경우 공백 전송)
            mMenuNaviSendInfo.append("^");
            // Last field. A null MAC becomes an empty string, so the record still ends right after
            // a caret.
            mMenuNaviSendInfo.append(convertNullToBlack(STBGlobal.getInstance().getStbMacAddressInMemory()));
        }

        LogUtil.debug(LOGD, "processEvent() data : " + mMenuNaviSendInfo.toString());
        // The record joins the buffer only here. The send that follows includes the header and any
        // text left by earlier early returns.
        mLogStringBuilder.append(mMenuNaviSendInfo.toString());
        LogUtil.debug(LOGD, "MNLog length : " + mLogStringBuilder.length());

        //매 이벤트마다 즉시 서버로 전송
        requestServer();
    }


    public void requestServer() {
        LogUtil.info(LOGD, "requestServer()");
        // Sends the whole buffer as one log string and then empties it. The buffer is emptied even
        // when the request could not be posted, so that text is never sent again.
        if (mLogStringBuilder != null && mLogStringBuilder.length() > 0) {
            String logSendStr = mLogStringBuilder.toString();
            LogUtil.debug(LOGD, logSendStr);

            SSMMNLOGServerInput mnLogInput = new SSMMNLOGServerInput();
            mnLogInput.log = logSendStr;
            requestSendPageInfoLogUtilManager(mnLogInput);

            //Request를 날렸으면 초기화 한다.
            mLogStringBuilder.setLength(0);

        } else {
            LogUtil.debug(LOGD, "requestServer() LogString length is 0. return.");
        }
    }

    /**
     * <PRE>
     * Web Log를 직접 서버로 발송한다
     * </PRE>
     *
     * @param logData the log data
     */
    public void sendWebLogData(String logData) {
        LogUtil.info(LOGD, "sendWebLogData() called.");
        // TextUtils.isEmpty also covers null, so null and "" are both ignored without touching the
        // counters or the buffer.
        if (logData == null || TextUtils.isEmpty(logData)) {
            LogUtil.info(LOGD, "sendWebLogData() logData is null");
            return;
        }

        LogUtil.debug(LOGD, "sendWebLogData() logData : " + logData);

        // Only webLog is set, so processEvent takes the web path.
        MenuNavigationEnterInfo menuNaviEnterInfo = new MenuNavigationEnterInfo();
        menuNaviEnterInfo.webLog = logData;
        processEvent(menuNaviEnterInfo);
    }

    /**
     * Http로 메뉴네비 로그를 서버로 발송한다.
     *
     * @param MNLOGInput the mnloginput
     */
    private void requestSendPageInfoLogUtilManager(SSMMNLOGServerInput MNLOGInput) {
        LogUtil.info(LOGD, "requestSendPageInfoLogUtilManager() called");

        // A new SSMMNLOGManager is created, started and destroyed for every send, and the log
        // request is posted to its handler in between. When getManagerHandler returns null, the
        // log is not posted.
        SSMMNLOGManager ssmMnlogManager = new SSMMNLOGManager(mEtcHandler, "MNLOG_MenuNaviManager");
        ssmMnlogManager.start();

        Handler handler = ssmMnlogManager.getManagerHandler();
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = SSMMNLOGID.MESSAGE_REQUEST_SEND_LOG;
            msg.obj = MNLOGInput;
            handler.sendMessage(msg);
        }

        ssmMnlogManager.destroy();
    }

    /**
     * actionTime 생성을 위한 함수
     */
    private String getCurrentTime() {
        // Reuses one Date and one formatter. This method is called only from the synchronized
        // processEvent.
        if (mCurrentDate == null) mCurrentDate = new Date();
        if (mSimpleDateFormat == null) mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.KOREA);

        mCurrentDate.setTime(System.currentTimeMillis());
        return mSimpleDateFormat.format(mCurrentDate);
    }

    /**
     * 웹로그로 전송된 내용중, 필요한 값을 골라서 클래스에 셋팅해주는부분.
     *
     * @param menuNaviInfo 웹로그 값을 셋팅할 클래스
     * @param index the index
     * @param full the full
     * @return the menu navigation body enter info
     */
    private MenuNavigationBodyEnterInfo inputWebLogJsonFormat(MenuNavigationBodyEnterInfo menuNaviInfo, int index, String full) {

        // Maps a web log field index to the body field it fills; menuNaviInfo.menuNaviEnterInfo
        // must already exist. Indexes 8 and 17, and any index above 20, fall to default and set
        // nothing. Index 8 is always empty in native records, and index 17 is the slot the JSON
        // replaces.
        switch (index) {
            case 0:
                menuNaviInfo.sequenceNumber = full;
                break;

            case 1:
                menuNaviInfo.actionTime = full;
                break;

            case 2:
                menuNaviInfo.actionCode = full;
                break;

            case 3:
                menuNaviInfo.actionFunction = full;
                break;

            case 4:
                menuNaviInfo.menuNaviEnterInfo.segmentId = full;
                break;

            case 5:
                menuNaviInfo.menuNaviEnterInfo.trackId = full;
                break;

            case 6:
                menuNaviInfo.menuNaviEnterInfo.trackLocation = full;
                break;

            case 7:
                menuNaviInfo.menuNaviEnterInfo.menuCode = full;
                break;

            case 9:
                menuNaviInfo.menuNaviEnterInfo.mid = full;
                break;

            case 10:
                menuNaviInfo.menuNaviEnterInfo.cid = full;
                break;

            case 11:
                menuNaviInfo.menuNaviEnterInfo.url = full;
                break;

            case 12:
                menuNaviInfo.menuNaviEnterInfo.value = full;
                break;

            case 13:
                menuNaviInfo.menuNaviEnterInfo.playCid = full;
                break;

            case 14:
                menuNaviInfo.menuNaviEnterInfo.purchaseId = full;
                break;

            case 15:
                menuNaviInfo.menuNaviEnterInfo.productId = full;
                break;

            case 16:
                menuNaviInfo.menuNaviEnterInfo.search = full;
                break;

            case 18:
                menuNaviInfo.menuNaviEnterInfo.pageId = full;
                break;

            case 19:
                menuNaviInfo.menuNaviEnterInfo.actionId = full;
                break;

            case 20:
                menuNaviInfo.menuNaviEnterInfo.body = full;
                break;

            default:
                break;
        }

        return menuNaviInfo;
    }

    /**
     * JSON 형태로 변환하기 위한 내부함수
     *
     * @param menuNaviEnterInfo the menu navi enter info
     * @return the string
     */
    private String convertJsonFormatter(MenuNavigationBodyEnterInfo menuNaviEnterInfo) {
        String result = null;

        // Every key is always present, and null values become "", so native and web records give
        // JSON with the same set of keys.
        Gson gson = new Gson();
        JsonObject obj = new JsonObject();

        try {
            obj.addProperty("if_id", convertNullToBlack(MNLOG_INTERFACE_NAME));
            obj.addProperty("stb_id", convertNullToBlack(STBGlobal.getInstance().getStbIdInMemory()));
            obj.addProperty("webui_ver", convertNullToBlack(STBGlobal.getInstance().getG2WebVersionInMemory()));
            obj.addProperty("fw_ver", convertNullToBlack(STBGlobal.getInstance().getStbFwVersionInMemory()));
            obj.addProperty("seq_no", convertNullToBlack(menuNaviEnterInfo.sequenceNumber));
            obj.addProperty("action_time", convertNullToBlack(menuNaviEnterInfo.actionTime));
            obj.addProperty("action_code", convertNullToBlack(menuNaviEnterInfo.actionCode));
            obj.addProperty("action_func", convertNullToBlack(menuNaviEnterInfo.actionFunction));
            obj.addProperty("segment_id", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.segmentId));
            obj.addProperty("track_id", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.trackId));
            obj.addProperty("track_loc", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.trackLocation));
            obj.addProperty("menu_code", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.menuCode));
            // Always written empty, whatever the enum's menuClCd is.
            obj.addProperty("menu_clcd", "");
            obj.addProperty("mid", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.mid));
            obj.addProperty("cid", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.cid));
            obj.addProperty("url", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.url));
            obj.addProperty("value", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.value));
            obj.addProperty("purchase_id", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.purchaseId));
            obj.addProperty("product_id", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.productId));
            obj.addProperty("search", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.search));
            obj.addProperty("page_id", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.pageId));
            obj.addProperty("action_id", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.actionId));
            obj.addProperty("body", convertNullToBlack(menuNaviEnterInfo.menuNaviEnterInfo.body));

        } catch (Exception e) {
            // On an exception, the properties added so far are still serialized below.
            LogUtil.debug(LOGD, "convertJsonFormatter exception e : " + e);
        }

        // Gson's default settings write the object as compact JSON without line breaks.
        result = gson.toJson(obj);
        return result;
    }

    /**
     * null이면 빈 문자열로 바꾼다.
     *
     * @param ori the ori
     * @return the ori
     */
    private String convertNullToBlack(String ori) {
        // Used for each JSON value and for the MAC field, so a missing value is written as an
        // empty string rather than "null".
        return ori != null ? ori : "";
    }
}
