/*
 * Keeps the subtitle state for one VOD title and turns playback positions into subtitle text. At
 * init it takes one of two paths: a null track list loads SMI data from a file path, and a track
 * list loads VTT data for HLS. The selected language, sync offset and a cursor pair over the SMI
 * node list (preData/currentData) are shared by the language setters and processSubtitle.
 * processSubtitle is called on every playback tick and returns only text that differs from what
 * the UI shows. Call initVODSubtitleManager first so languageInfo is filled, then set a language,
 * because node lookups use setLanguage.
 */
package com.evtavik.google.tv.player;

import android.content.res.Resources;
import android.text.TextUtils;

import com.evtavik.btv.framework.media.WebVTT;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.VODSubtitleModules.SmiDataNode;

import java.util.ArrayList;

/**
 * VOD 자막 관리 class
 */
public class VODSubtitleManager {

    // LOG
    private static final String LOGD = VODSubtitleManager.class.getSimpleName();

    /**
     * ISO 639 codes that getISO639Language maps the *CC language codes to; only the HLS path
     * passes them to the player as the subtitle track language.
     */
    public static final String ISO_639_LANGUAGE_INFO_KO = "ko";
    public static final String ISO_639_LANGUAGE_INFO_EN = "en";
    public static final String ISO_639_LANGUAGE_INFO_JP = "ja";
    public static final String ISO_639_LANGUAGE_INFO_CH = "zh";
    public static final String ISO_639_LANGUAGE_INFO_VT = "vi";
    public static final String ISO_639_LANGUAGE_INFO_ID = "id";
    public static final String ISO_639_LANGUAGE_INFO_MY = "ms";
    public static final String ISO_639_LANGUAGE_INFO_IN = "hi";
    public static final String ISO_639_LANGUAGE_INFO_PH = "tl";
    public static final String ISO_639_LANGUAGE_INFO_TH = "th";
    public static final String ISO_639_LANGUAGE_INFO_RU = "ru";
    public static final String ISO_639_LANGUAGE_INFO_UND = "und";

    // 언어
    public static final String LANGUAGE_INFO_KO = "KRCC";
    public static final String LANGUAGE_INFO_EN = "ENCC";
    public static final String LANGUAGE_INFO_JP = "JPCC";
    public static final String LANGUAGE_INFO_CH = "CHCC";
    public static final String LANGUAGE_INFO_VT = "VTCC";
    public static final String LANGUAGE_INFO_ID = "IDCC";
    public static final String LANGUAGE_INFO_MY = "MYCC";
    public static final String LANGUAGE_INFO_IN = "INCC";
    public static final String LANGUAGE_INFO_PH = "PHCC";
    public static final String LANGUAGE_INFO_TH = "THCC";
    public static final String LANGUAGE_INFO_RU = "RUCC";

    public static final String SMI_RETRY_COUNT = "SMI_RETRY_COUNT";
    public static final String SUBTITLE_SUPPORT_LANGUAGE = "SUBTITLE_SUPPORT_LANGUAGE";
    public static final String NOT_SHOW_SUBTITLE = "NOT_SHOW_SUBTITLE";
    public static final String SMI_FILE_PATH = "SMI_FILE_PATH";

    // 큰자막/중자막/작은자막
    public static final float FONT_SIZE_LARGE_NUM = 35;
    public static final float FONT_SIZE_MEDIUM_NUM = 30;
    public static final float FONT_SIZE_SMALL_NUM = 25;
    public static final String FONT_SIZE_LARGE = "FONT_SIZE_LARGE";
    public static final String FONT_SIZE_MEDIUM = "FONT_SIZE_MEDIUM";
    public static final String FONT_SIZE_SMALL = "FONT_SIZE_SMALL";

    public static final String CURRENT_SET_FONT_SIZE = "CURRENT_SET_FONT_SIZE";

    /**
     * Added to every incoming position in processSubtitle, so SMI nodes are looked up 200 ms ahead
     * of the real playback time.
     */
    private final int SYNC_TIME_GAP = 200;
    /**
     * Window for showing the next node early: a node due within 200 ms is shown now or flagged as
     * short-gap, and after a jump a node within twice this (400 ms) becomes the cursor.
     */
    private final int SHORT_TIME_GAP = 200;

    /**
     * getSubtitleSyncSpeed maps only 0, ±200 and ±400 back to a constant; the 500 ms types are
     * relative steps, so after 200 then FAST_500MS the value is 700 and the getter returns null.
     */
    public enum eSyncSpeedType {
        DEFAULT,
        FAST_400MS,
        FAST_200MS,
        SLOW_400MS,
        SLOW_200MS,
        FAST_500MS,
        SLOW_500MS,
    }

    /**
     * Implemented by the subtitle UI; processSubtitle calls getSubtitleText, setBlankSubtitleText
     * and isCompletedChangeSubtitleLanguage on it, and the rest are forwarded by the wrapper
     * methods below.
     */
    public interface VODSubtitleManagerCallback {
        public void setBlockOpenSubtitleMenu();
        public boolean isShownSubtitle();
        public boolean isShownSubtitleInfo();
        public void setSubtitleShown(boolean _show);
        public String getSubtitleLanguage();
        public boolean setSubtitleLanguage(final String _language);
        public void setSubtitleFontSize(final String _fontSize);
        public void setSubtitleFont(final String _font);
        public void setSubtitleInfo(final WebVTT _info);
        public WebVTT getSubtitleInfo();
        public void requestShowPlaybar();
        public void setBlankSubtitleText();
        public String getSubtitleText();
        public void isCompletedChangeSubtitleLanguage();
    }

    /**
     * Holds the parsed data; every lookup here goes through it by language and, for nodes, by
     * time.
     */
    private VODSubtitleModules mVODSubtitleModule;

    private VODSubtitleManagerCallback mVODSubtitleCallback   = null;
    private final String               mContentId;
    private MainActivity               mMainActivity          = null;

    /**
     * Cursor pair over the node list: preData is the node last shown or the one before the
     * position, currentData the next node waiting to be shown; null preData makes processSubtitle
     * blank the display.
     */
    private SmiDataNode                preData                = null;
    private SmiDataNode                currentData            = null;

    /**
     * Upper time bound for processSubtitle: the last SMI node's time for the selected language, or
     * the player duration on the HLS path; later positions clear the cursor instead of showing
     * text.
     */
    private long                       LastSyncTime           = 0L;

    /**
     * Selected language code, or NOT_SHOW_SUBTITLE; it is the key getPreviousData passes to the
     * module.
     */
    private String                     setLanguage            = null;
    private ArrayList<String>          languageInfo           = null;

    private boolean                    successInitial         = false;

    /**
     * Set when the next node is due within SHORT_TIME_GAP, so the next normal tick shows it at
     * once without checking its time again.
     */
    private boolean                    isShortGapData          = false;

    /**
     * Last position processed, already shifted by the gaps and offset; compared with the next call
     * to skip repeated ticks and to detect jumps.
     */
    private int                        mCurrentMilliSec       = 0;

    /**
     * A position change of more than half this value between ticks counts as a jump; while it is
     * 0, any change at all counts.
     */
    private int                        mJumpTime              = 0;

    private boolean                    mIsHls;

    private boolean                    mIsTrickMode           = false;

    /**
     * Millisecond offset added to the playback time; positive values look further ahead so
     * subtitles appear earlier, and on HLS the player receives the same value.
     */
    private int                        SYNC_SPEED_VALUE       = 0;

    /**
     * 생성자
     * @param _id - VOD ID
     */
    public VODSubtitleManager(final String _id) {
        // The activity fetched here is the one every PlayerManager.getInstance call in this class
        // uses.
        LogUtil.info(LOGD, "VODSubtitleManager(" + _id + ") called");

        mVODSubtitleModule = new VODSubtitleModules();
        mContentId = _id;
        mMainActivity = STBGlobal.getInstance().getMainActivity();
    }

    public void setVODSubtitleCallback(final VODSubtitleManagerCallback _callback) {
        mVODSubtitleCallback = _callback;
    }

    public boolean checkRegVODSubtitleCallback() {
        return mVODSubtitleCallback != null;
    }

    public String getContentId() {
        return mContentId;
    }

    // 초기화 : SMI | HLS 별 초기화
    public boolean initVODSubtitleManager(final String smiFilePath, final ArrayList<String> mTrackInfos){
        // On success the supported languages are read from the module and the offset goes back to
        // 0; on failure languageInfo keeps whatever an earlier init left and successInitial
        // becomes false.
        boolean ret = false;

        if(mTrackInfos == null){
            mIsHls = false;
            ret = mVODSubtitleModule.initSmiData(smiFilePath);
        }else{
            mIsHls = true;
            ret = mVODSubtitleModule.initVttData(mTrackInfos);
        }

        if(ret == true){
            languageInfo = mVODSubtitleModule.getLanguageInfo();

            // 싱크 값을 Default로 재설정, HLS는 플레이어에도 적용
            SYNC_SPEED_VALUE = 0;
            // The HLS player applies the offset itself, so the reset must reach it too; on SMI the
            // offset is only used inside processSubtitle.
            if(mIsHls == true){
                PlayerManager.getInstance(mMainActivity).adjustSubtitleOffset(SYNC_SPEED_VALUE);
            }
        }

        successInitial = ret;

        return ret;
    }
    
    public boolean successInitial() {
        LogUtil.info(LOGD, "successInitial(), value : " + successInitial);
        return successInitial;
    }

    public void resetSuccessInitial() {
        LogUtil.info(LOGD, "resetSuccessInitial() called");
        successInitial = false;
    }

    public boolean initSubtitleLanguage(BtvMediaPlayer _player, String _language) {
        LogUtil.info(LOGD, "initSubtitleLanguage(" + _language + ") called");
        boolean bRet = false;
        // Applies the language only if it differs from the current one and is in languageInfo, so
        // NOT_SHOW_SUBTITLE is rejected here unless the list holds it.
        if (!(setLanguage != null && setLanguage.equals(_language)) && true == checkSupportLanguage(_language)) {
            bRet = true;
            setLanguage = _language;

            if(isHls() == true){
                final String isoLanguage = getISO639Language(_language);
                // 2 : 자막 트랙
                PlayerManager.getInstance(mMainActivity).setTrackDisable(2, false);
                PlayerManager.getInstance(mMainActivity).setTrackLanguage(2, isoLanguage);
                
                if (_player != null) {
                    LastSyncTime = _player.getDuration();
                }
            }else{
                // Setting the last position to 0 makes the next processSubtitle call, at any
                // position further than half the jump time from 0, take the jump path and relocate
                // the cursor.
                resetCurrentMilliSec();
                setSmiDataHeader(_language);
            }
        }
        return bRet;
    }

    public boolean setSubtitleLanguage(BtvMediaPlayer _player, String _language) {

        // Unlike initSubtitleLanguage it leaves the player track enabled state and the last
        // position alone, and it accepts NOT_SHOW_SUBTITLE even when that is not in the list, only
        // storing it; the same language again, e.g. "KRCC" twice, returns false.
        if (!(setLanguage != null && setLanguage.equals(_language))) {
            if (checkSupportLanguage(_language) == true) {
                setLanguage = _language;

                if(isHls() == true){
                    final String isoLanguage = getISO639Language(_language);
                    // 2 : 자막 트랙
                    PlayerManager.getInstance(mMainActivity).setTrackLanguage(2, isoLanguage);

                    if (_player != null) {
                        LastSyncTime = _player.getDuration();
                    }
                }else{
                    // 런타임 중 자막 설정값을 초기화함.
                    setSmiDataHeader(setLanguage);
                }
            } else if (NOT_SHOW_SUBTITLE.equalsIgnoreCase(_language)) {
                setLanguage = _language;
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public boolean checkSupportLanguage(final String _language) {
        boolean ret = false;

        if (null != languageInfo && languageInfo.size() > 0) {
            // Matching is exact and case-sensitive, and the loop stops at the first null entry, so
            // entries after a null are never checked.
            for (int i = 0; i < languageInfo.size() && languageInfo.get(i) != null; i++) {
                if (languageInfo.get(i).equals(_language))
                    ret = true;
            }
        }

        if (ret == false){
            LogUtil.debug(LOGD, _language + " is not supported.");
        }

        return ret;
    }

    public String getLanguageSetting() {
        return setLanguage;
    }

    public ArrayList<String> getLanguageInfo() {
        return languageInfo;
    }

    /**
     * Like the other forwarding methods below, this does nothing, or returns false or null, while
     * no callback is registered.
     */
    public void setSubtitleShown(final boolean _show) {
        if (mVODSubtitleCallback != null) {
            mVODSubtitleCallback.setSubtitleShown(_show);
        }
    }

    public void setBlockOpenSubtitleMenu() {
        if (mVODSubtitleCallback != null) {
            mVODSubtitleCallback.setBlockOpenSubtitleMenu();
        }
    }

    public boolean isShownSubtitle() {
        boolean ret = false;
        if (null != mVODSubtitleCallback) {
            ret = mVODSubtitleCallback.isShownSubtitle();
        }
        return ret;
    }

    public String getSubtitleLanguage() {
        String strLanguage = null;
        if (mVODSubtitleCallback != null) {
            strLanguage = mVODSubtitleCallback.getSubtitleLanguage();
        }
        return strLanguage;
    }

    public void setSubtitleFontSize(final String _fontSize) {
        if (null != mVODSubtitleCallback) {
            mVODSubtitleCallback.setSubtitleFontSize(_fontSize);
        }
    }

    public void setSubtitleFont(final String _font) {
        if (null != mVODSubtitleCallback) {
            mVODSubtitleCallback.setSubtitleFont(_font);
        }
    }

    public boolean isShownSubtitleInfo() {
        boolean ret = false;
        // The callback's isShownSubtitleInfo is called twice when one is registered, once for the
        // log and once for the result.
        if (mVODSubtitleCallback != null) {
            LogUtil.debug(LOGD, "isShownSubtitleInfo() : " + mVODSubtitleCallback.isShownSubtitleInfo());
        }
        if (null != mVODSubtitleCallback && mVODSubtitleCallback.isShownSubtitleInfo()) {
            ret = true;
        }

        return ret;
    }

    public void requestShowPlaybar() {
        if (mVODSubtitleCallback != null) {
            mVODSubtitleCallback.requestShowPlaybar();
        }
    }

    // 현재 데이터에 대한 SmiList 초기 설정
    private void setSmiDataHeader(String _language) {
        // Moves only currentData to the language's first node and takes LastSyncTime from its last
        // node; when either lookup returns null the old value stays, and preData is never touched
        // here.
        SmiDataNode headerData = mVODSubtitleModule.getSmiDataHeader(_language);
        if ( headerData != null ) {
            currentData = headerData;
        }

        SmiDataNode lastData = mVODSubtitleModule.getSmiLastData(_language);
        if(lastData != null){
            LastSyncTime = lastData.getTime();
        }
    }

    public long getLastSyncTime() {
        return LastSyncTime;
    }

    /**
     * Sets the threshold processSubtitle halves to decide whether a position change is a jump.
     */
    public void setVodJumpTime(final int _jumpTime) {
        mJumpTime = _jumpTime;
    }

    public String getSubtitleText() {
        String strText = null;
        if (mVODSubtitleCallback != null) {
            strText = mVODSubtitleCallback.getSubtitleText();
        }
        return strText;
    }

    public boolean getTrickMode() {
        return mIsTrickMode;
    }

    public void setTrickMode(final boolean _isTrickMode) {
        mIsTrickMode = _isTrickMode;
    }

    // 현재 싱크 값에 해당하는 enum 반환
    public eSyncSpeedType getSubtitleSyncSpeed() {
        // Returns null for any value outside 0, ±200 and ±400, for example after a 500 ms step or
        // an int set through the other overload.
        eSyncSpeedType ret = null;

        switch (SYNC_SPEED_VALUE) {
        case 400:
            ret = eSyncSpeedType.FAST_400MS;
            break;
        case 200:
            ret = eSyncSpeedType.FAST_200MS;
            break;
        case 0:
            ret = eSyncSpeedType.DEFAULT;
            break;
        case -200:
            ret = eSyncSpeedType.SLOW_200MS;
            break;
        case -400:
            ret = eSyncSpeedType.SLOW_400MS;
            break;
        default:
            ret = null;
            break;
        }

        return ret;
    }

    // 자막 타입에 따른 Default 값 변경
    public void setSubtitleSyncSpeed(final eSyncSpeedType _type) {
        LogUtil.debug(LOGD, "setSubtitleSyncSpeed(" + "type | " + _type + ") called.");

        // DEFAULT and the 200/400 types set an absolute value, while the 500 types add to the
        // current one: from 0, SLOW_500MS gives -500. A null _type throws NullPointerException at
        // this switch.
        switch (_type) {
        case DEFAULT: SYNC_SPEED_VALUE = 0; break;
        case SLOW_200MS: SYNC_SPEED_VALUE = -200; break;
        case SLOW_400MS: SYNC_SPEED_VALUE = -400; break;
        case FAST_200MS: SYNC_SPEED_VALUE = 200; break;
        case FAST_400MS: SYNC_SPEED_VALUE = 400; break;
        case FAST_500MS: SYNC_SPEED_VALUE += 500; break;
        case SLOW_500MS: SYNC_SPEED_VALUE -= 500; break;
        default: break;
        }

        // Only HLS needs the player call; on SMI the new value takes effect on the next
        // processSubtitle tick.
        if (isHls() == true) {
            PlayerManager.getInstance(mMainActivity).adjustSubtitleOffset(SYNC_SPEED_VALUE);
        }
    }

    public void setSubtitleSyncSpeed(final int _speed) {
        LogUtil.debug(LOGD, "setSubtitleSyncSpeed(" + "speed | " + _speed + ") called.");

        // Any int is stored as is with no range check.
        SYNC_SPEED_VALUE = _speed;
        if (isHls() == true) {
            PlayerManager.getInstance(mMainActivity).adjustSubtitleOffset(SYNC_SPEED_VALUE);
        }
    }

    public int getSubtitleSyncSpeedValue() {
        return (SYNC_SPEED_VALUE);
    }

    public void resetCurrentMilliSec() {
        mCurrentMilliSec = 0;
    }

    // 현재 시간에 대한 자막 정보 반환, Null인 경우 처리 필요
    public synchronized String processSubtitle(
            int m_msec,
            boolean isSeeking,
            boolean bSyncSubtitle,
            int nSubtitleCnt,
            boolean isChangeLang
            ){
        // Arguments are the playback time in ms, seek and language-change flags, a sync flag and a
        // subtitle count; together they choose between relocating the cursor and normal stepping.
        // The result is non-null only when the found text differs from the UI's current text;
        // blanking is done through the callback, not through the return value.
        boolean bJumpVideo = false;

        String SmiText = null;

        // return 'original' subtitle without any changes.
        String ret_text = null;

        // 현재 처리할 m_msec를 현재 m_msec로 복제
        int m_msec_processed = m_msec;

        // Example: a position of 10000 ms with a -200 offset is processed as 10000 + 200 - 200 =
        // 10000.
        m_msec_processed += SYNC_TIME_GAP;
        m_msec_processed += SYNC_SPEED_VALUE;

        // 이전과 같은 시간은 seek/언어변경이 아니면 다시 처리하지 않음
        if (mCurrentMilliSec == m_msec_processed && !isSeeking && !isChangeLang) {
            return null;
        }

        // Example: with a jump time of 1000, a last position of 5000 and a new one of 5700, 700 >
        // 500 counts as a jump, so the cursor is rebuilt from a fresh lookup instead of stepping.
        if (Math.abs(m_msec_processed - mCurrentMilliSec) > mJumpTime / 2) {

            // The flag refers to the old cursor, which is about to be replaced.
            if (true == isShortGapData) {
                isShortGapData = false;
            }
            
            // 현재 쇼트갭 데이터가 될 데이터를 찾음
            currentData = getPreviousData(m_msec_processed);
            if ( currentData == null ) {
                preData = null;
            }
            else {
                if (currentData.getNext() != null) {
                    // A next node within 400 ms becomes the pending node right away, so it is not
                    // skipped on the coming ticks.
                    if (currentData.getNext().getTime() <= m_msec_processed + SHORT_TIME_GAP * 2) {
                        currentData = currentData.getNext();
                    }
                }
                
                preData = currentData.getPrevious();
            }

            bJumpVideo = true;
        }

        // Stored before the range check so that even out-of-range ticks count as the last position
        // for the duplicate and jump tests.
        mCurrentMilliSec = m_msec_processed;

        // 비디오 끝지점(LastSyncTime) 이내인 경우에만 자막 처리
        if (m_msec_processed <= LastSyncTime) {
            // 큰폭 이동에 대해서는 해당 위치 전에 나타날 자막을 미리 찾는다.
            if (true == isChangeLang || (true == isSeeking && nSubtitleCnt >= 8) || (true == isSeeking && true == bSyncSubtitle)) {

                // seeking과 languageChange에 동일 하게 움직이는 로직
                
                // 국가 변경에서 드문 케이스가 발생할 때가 있는데 Seeking 과 처리를 동일하게 수행하도록 한다.
                if (true == isChangeLang && true == isShortGapData) {
                    isShortGapData = false;
                }
                
                // 현재 자막을 찾음
                preData = getPreviousData(m_msec_processed);

                // A language change, or a seek with a count of at least 8 or with the sync flag,
                // relocates the cursor from scratch; a null preData here leaves the text null and
                // is blanked further down.
                if(preData != null ) {
                    // The last node has nothing after it to compare with, so its text is shown at
                    // once.
                    if (preData.getTime() == LastSyncTime) {
                        currentData = preData;
                        SmiText = currentData.getText();
                        currentData = currentData.getNext();
                    }
                    else {
                        // 다음 자막이 현재 m_msec과 범위 이내에 있는지 체크 --> 영상 이동타임 기준
                        currentData = preData.getNext();

                        // Seeking시 next가 현재 타임보다 작을때 next의 text를, 아니면 preData의 text를 쓴다
                        if (m_msec_processed - currentData.getTime() >= 0) {
                            SmiText = currentData.getText();
                            currentData = currentData.getNext();
                        } else {
                            // If preData starts after the position, nothing may be shown yet, so
                            // the jump flag makes the display blank below.
                            if (preData.getTime() - m_msec_processed <= 0) {
                                SmiText = preData.getText();
                            } else {
                                bJumpVideo = true;
                            }
                        }
                    }
                }

                // 언어변경시 완료메시지는 항상 보낸다.
                if (isChangeLang && mVODSubtitleCallback != null) {
                    // Sent for every in-range language change, even when no node was found, so the
                    // UI can leave its changing state.
                    mVODSubtitleCallback.isCompletedChangeSubtitleLanguage();
                }
            } else {

                // 현재 기본 플레이
                if (currentData != null) {
                    // Normal stepping: a flagged short-gap node is shown without a time check and
                    // the cursor pair moves one node forward.
                    if (isShortGapData) {
                        // 쇼트갭 데이터는 바로 표시
                        SmiText = currentData.getText();
                        preData = currentData;
                        currentData = currentData.getNext();
                        isShortGapData = false;
                    } else if (0 <= currentData.getTime() - m_msec_processed
                            && currentData.getTime() - m_msec_processed <= SHORT_TIME_GAP) {
                        // next의 시간이 정상적으로 표시될 범위 이내에 있으면 현재 자막을 변경
                        SmiText = currentData.getText();
                        preData = currentData;
                        currentData = currentData.getNext();
                    } else if (currentData.getTime() - m_msec_processed <= SHORT_TIME_GAP) {
                        // next의 시간이 이미 지난 경우
                        if (preData == null) {
                            preData = getPreviousData(m_msec_processed);
                            if ( preData != null ) {
                                currentData = preData.getNext();
                            }
                        }
                    } else if (preData != null) {
                        // The pending node is more than 200 ms away; if the position still lies
                        // between preData and it, the shown text stays, otherwise the cursor is
                        // relocated.
                        if (preData.getTime() < m_msec_processed && m_msec_processed <= currentData.getTime()) {
                            // 현재 자막 구간 안이므로 변경 없음
                        } else {
                            // 현재 구간을 벗어난 경우 다시 찾음
                            preData = getPreviousData(m_msec_processed);
                            if(preData != null) {
                                // Same relocation rule as below and in the seek path: the last
                                // node is shown directly, a next node within 200 ms is shown, and
                                // otherwise the display is blanked.
                                if (preData.getTime() == LastSyncTime) {
                                    currentData = preData;
                                    SmiText = currentData.getText();
                                    currentData = currentData.getNext();
                                }
                                else {
                                    currentData = preData.getNext();

                                    if (currentData.getTime() - m_msec_processed <= SHORT_TIME_GAP) {
                                        SmiText = currentData.getText();
                                        preData = currentData;
                                        currentData = currentData.getNext();
                                    } else {
                                        bJumpVideo = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // No preData while the pending node is still far off, so the cursor is
                        // rebuilt from a lookup.
                        preData = getPreviousData(m_msec_processed);
                        if(preData != null) {
                            if (preData.getTime() == LastSyncTime) {
                                currentData = preData;
                                SmiText = currentData.getText();
                                currentData = currentData.getNext();
                            }
                            else {
                                currentData = preData.getNext();

                                if (currentData.getTime() - m_msec_processed <= SHORT_TIME_GAP) {
                                    SmiText = currentData.getText();
                                    preData = currentData;
                                    currentData = currentData.getNext();
                                } else {
                                    bJumpVideo = true;
                                }
                            }
                        }
                    }
                }
                else {  //현재자막이 null
                    // ReStart TrackWise또는 초기실행.
                    preData = getPreviousData(m_msec_processed);
                    // No pending node, as on the first tick or after leaving the time range; the
                    // cursor is rebuilt with the same rule as the other relocations.
                    if ( preData != null ) {
                        if (preData.getTime() == LastSyncTime) {//result의 마지막일때 바로 계산
                            currentData = preData;
                            SmiText = currentData.getText();
                            currentData = currentData.getNext();
                        }
                        else {
                            currentData = preData.getNext();

                            if (currentData.getTime() - m_msec_processed <= SHORT_TIME_GAP) {

                                SmiText = currentData.getText();

                                preData = currentData;
                                currentData = currentData.getNext();
                            }//if SHORT_TIME_GAP end
                            else {
                                bJumpVideo = true;
                            }
                        }//else Last
                    }//if preData end
                }//else end

            }//else loading and seekTo end

            // 자막시작전 자막 블랭크처리
            if (preData == null) {
                // A null preData means the position lies before the first node or nothing was
                // found, so any text is dropped and the display blanked.
                SmiText = null;
                bJumpVideo = true;
            }

            // 다음 자막이 SHORT_TIME_GAP 이내이면 쇼트갭 데이터로 표시
            if (currentData != null) {
                // Example: position 10000 and next node at 10150 set the flag, so that node is
                // shown on the next normal tick.
                if (currentData.getTime() <= m_msec_processed + SHORT_TIME_GAP) {

                    isShortGapData = true;
                }
            }

            // 자막이 블랭크처리 되어야 하는 경우가 다시 결정됨.
            if (bJumpVideo == true) {

                // update subtitle
                if (SmiText == null) {

                    // Blanking happens only on a jump or relocation that found no text; ordinary
                    // ticks without new text leave the display as it is.
                    if (mVODSubtitleCallback != null) {
                        mVODSubtitleCallback.setBlankSubtitleText();
                    }
                }
            }

            // update subtitle
            if (SmiText != null) {

                // If subtitle text is different to current subtitle, apply for UI
                if (!SmiText.equals(getSubtitleText())) {
                    // Comparing with the callback's current text keeps the same line from being
                    // sent twice; the text is otherwise returned as stored.
                    ret_text = SmiText;
                }
            }
        }//else loading end
        else {
            // Clearing the cursor sends the next in-range tick through the relocation for a null
            // pending node.
            preData = null;
            currentData = null;

            // 언어 변경에 대해서 blanktext를 넣어준다. 자막 변경 완료/ 실패된 경우 더이상 변경할 자막이 없는 경우
            if(isChangeLang) {
                // Past the end there is no text to switch to, so a language change still blanks
                // the display and signals completion.
                if ( mVODSubtitleCallback != null ) {
                    mVODSubtitleCallback.setBlankSubtitleText();
                mVODSubtitleCallback.isCompletedChangeSubtitleLanguage();
                }
            }
        }

        return ret_text;
    }

    private SmiDataNode getPreviousData(long m_msec) {
        
        // Returns the node just before the first one at or after m_msec, starting either from the
        // language's head or from a node fetched by time when the hash keys differ. Example with
        // nodes at 1000, 3000, 5000: 4000 stops at 5000 and returns 3000; 3000 stops at 3000 and
        // returns 1000; 6000 runs off the end and returns the last node, 5000.
        SmiDataNode ret = mVODSubtitleModule.getSmiDataHeader(setLanguage);

        if ( ret == null ) { return null; }

        // A key below the head's key means the time lies before all data, so there is no previous
        // node.
        if (mVODSubtitleModule.getHashKey(m_msec) < mVODSubtitleModule.getHashKey(ret.getTime())) {
            return null;
        }

        if (mVODSubtitleModule.getHashKey(m_msec) != mVODSubtitleModule.getHashKey(ret.getTime())) {
            ret = mVODSubtitleModule.getSmiDataHeader(setLanguage, m_msec);
        }

        if(ret != null) {
            // The walk stops at the first node whose time is not below m_msec, or runs off the end
            // and leaves ret null.
            while (ret.getTime() < m_msec) {
                ret = ret.getNext();
                if (ret == null) {
                    break;
                }
            }

            // 데이터를 끝까지 탐색 했으면 마지막 자막을 반환
            if(ret != null){
                ret = ret.getPrevious();
            }
            else{
                ret = mVODSubtitleModule.getSmiLastData(setLanguage);
            }
        }

        return ret;
    }

    public String convertLangInfoToText(final String _language) {
        String strLangName = "";

        // Null or empty input, and any code not listed, give the empty string.
        if (TextUtils.isEmpty(_language)) {
            return strLangName;
        }

        // Display names come from the app resources reached through the global instance.
        Resources res = STBGlobal.getInstance().getResources();

        switch (_language) {
        case LANGUAGE_INFO_KO:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_ko);
            break;
        case LANGUAGE_INFO_EN:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_en);
            break;
        case LANGUAGE_INFO_JP:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_jp);
            break;
        case LANGUAGE_INFO_CH:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_ch);
            break;
        case LANGUAGE_INFO_VT:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_vt);
            break;
        case LANGUAGE_INFO_ID:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_id);
            break;
        case LANGUAGE_INFO_MY:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_my);
            break;
        case LANGUAGE_INFO_IN:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_in);
            break;
        case LANGUAGE_INFO_PH:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_ph);
            break;
        case LANGUAGE_INFO_TH:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_th);
            break;
        case LANGUAGE_INFO_RU:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_ru);
            break;
        case NOT_SHOW_SUBTITLE:
            strLangName = res.getString(R.string.v_vod_multisubtitle_option_language_none);
            break;
        }
        return strLangName;
    }

    public boolean isHls() {
        return mIsHls;
    }

    public String getISO639Language(final String _language) {

        String result = "";

        // Unlisted codes, NOT_SHOW_SUBTITLE among them, give the empty string; a null argument
        // throws NullPointerException at this switch, since there is no empty check here.
        switch (_language) {
        case LANGUAGE_INFO_KO: result = ISO_639_LANGUAGE_INFO_KO; break;
        case LANGUAGE_INFO_EN: result = ISO_639_LANGUAGE_INFO_EN; break;
        case LANGUAGE_INFO_JP: result = ISO_639_LANGUAGE_INFO_JP; break;
        case LANGUAGE_INFO_CH: result = ISO_639_LANGUAGE_INFO_CH; break;
        case LANGUAGE_INFO_VT: result = ISO_639_LANGUAGE_INFO_VT; break;
        case LANGUAGE_INFO_ID: result = ISO_639_LANGUAGE_INFO_ID; break;
        case LANGUAGE_INFO_MY: result = ISO_639_LANGUAGE_INFO_MY; break;
        case LANGUAGE_INFO_IN: result = ISO_639_LANGUAGE_INFO_IN; break;
        case LANGUAGE_INFO_PH: result = ISO_639_LANGUAGE_INFO_PH; break;
        case LANGUAGE_INFO_TH: result = ISO_639_LANGUAGE_INFO_TH; break;
        case LANGUAGE_INFO_RU: result = ISO_639_LANGUAGE_INFO_RU; break;
        }

        LogUtil.debug(LOGD, "getISO639Language() iso639Language: " + result);
        return result;
    }

    public String convertLoggingText(String _nationCode) {
        String result = "";

        // Maps a language code to a short code for logging, with NOT_SHOW_SUBTITLE as "OFF"; empty
        // or unknown input gives the empty string.
        if (TextUtils.isEmpty(_nationCode) == true) {
            return result;
        }

        switch (_nationCode) {
        case LANGUAGE_INFO_KO: result = "KOR"; break;
        case LANGUAGE_INFO_EN: result = "EN"; break;
        case LANGUAGE_INFO_JP: result = "JP"; break;
        case LANGUAGE_INFO_CH: result = "CH"; break;
        case LANGUAGE_INFO_VT: result = "VT"; break;
        case LANGUAGE_INFO_ID: result = "ID"; break;
        case LANGUAGE_INFO_MY: result = "MY"; break;
        case LANGUAGE_INFO_IN: result = "IN"; break;
        case LANGUAGE_INFO_PH: result = "PH"; break;
        case LANGUAGE_INFO_TH: result = "TH"; break;
        case LANGUAGE_INFO_RU: result = "RU"; break;
        case NOT_SHOW_SUBTITLE: result = "OFF"; break;
        }

        return result;
    }
}
