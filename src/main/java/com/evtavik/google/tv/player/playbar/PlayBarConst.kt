/*
 * Holds the shared constants, enums, a RecyclerView spacing decoration, the play bar callback
 * interface and helper functions for VOD playback. The key-lock helpers read the player type,
 * playback state and current content info from STBGlobal and PlayerManager. Depending on what they
 * find, they either run a caller's action at once or open the key-lock popup, which carries that
 * action inside its popup data. The small-popup helpers share one private list of fragment types.
 * One asks UIControlManager whether any of those types exists, and the other sends a single clear
 * command for them. Each can skip one type passed by the caller.
 */
package com.evtavik.google.tv.player.playbar

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType.*
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType.*
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.popupFragment.vod.KeyLockPopup
import kotlin.jvm.JvmStatic

object PlayBarConst {
    const val LOGD = "PlayBarConst"

    /**
     * Two seconds in milliseconds: 2 * 1000 = 2000.
     */
    const val SEEK_TIME_BOUNDARY_MILLISEC = 2 * 1000
    /**
     * Being negative, this value can never match a real adapter position, because those start at
     * 0.
     */
    const val ADAPTER_FOCUS_POSITION_INIT = -1*5881
    const val REQUEST_REMOVE_SUBTITLE_BROADCASTRECEIVER = "REQUEST_REMOVE_SUBTITLE_BROADCASTRECEIVER"
    const val INTERVAL_SUBTITLE_TIMER = 200 // 타이머 반복 간격

    const val CHOOSE_SUBTITLE_ON_OFF = "CHOOSE_SUBTITLE_ON_OFF"
    const val FROM_PERSONAL_KEY_LOCK = "FROM_PERSONAL_KEY_LOCK"
    const val CHOOSE_KEY_LOCK_ON_OFF = "CHOOSE_KEY_LOCK_ON_OFF"

    enum class PlayState {
        PLAY, PAUSE, FORWARD, REWIND, NEXT, PREV
    }

    enum class TrickType {
        SLOW, FAST, SPECIFIC
    }

    /**
     * Sets horizontal gaps between items. The first item gets the edge space on its left, the last
     * item gets it on its right, and every other side gets the default space. Both sizes are
     * converted from dp to pixels once, when the decoration is built, and top and bottom are left
     * untouched.
     */
    class SpaceDecoration(
            defaultSpace: Float, edgeSpace: Float) : RecyclerView.ItemDecoration() {
        private val mDefault: Int = AndroidUtil.changeDP2Pixel(defaultSpace)
        private val mEdge: Int = AndroidUtil.changeDP2Pixel(edgeSpace)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemCount = state.itemCount
            val pos: Int = parent.getChildAdapterPosition(view)

            // Branches are tested in order, so with a single item (itemCount 1) position 0 also
            // equals itemCount - 1, but the first branch wins. That item gets mEdge on the left
            // and mDefault on the right. A position of -1 from a view being removed falls to the
            // else branch.
            when (pos) {
                0 -> {
                    outRect.left = mEdge
                    outRect.right = mDefault
                }
                itemCount -1 -> {
                    outRect.left = mDefault
                    outRect.right = mEdge
                }
                else -> {
                    outRect.left = mDefault
                    outRect.right = mDefault
                }
            }
        }
    }

    /**
     * The play bar's owner implements these callbacks for subtitle, play option, sound, focus,
     * visibility and logging changes. setSoundEffect and setSoundMode report a Boolean result back
     * to the caller.
     */
    interface PlayBarListener {

        fun setSubtitleLanguage(value: String?, sendLog: Boolean)
        fun getSwitchSubtitleLanguage(): String?

        fun setSubtitleOnOff(isOn: Boolean)
        fun setSubtitleSync(value: Float)
        fun setVodJumpTime(value: Int)
        fun setVodContinue(value: String?, infoTxt: String?)
        fun setSoundEffect(value: Int): Boolean
        fun setSoundMode(value: Int, infoTxt: String?): Boolean


        fun requestFocusInside()
        fun requestFocusPlayBar()
        fun requestFocusAnyTopBtn()
        fun requestHidePlayBar()

        fun setSubtitleSettings()
        fun setKeyLock(value: Boolean)
        fun requestHidePlayBarHandler()

        fun showOptionInfoLayout()
        fun hideOptionInfoLayout()
        fun getCurrentTrickSpeed(): Int
        fun setInsideNow(value: Boolean)

        fun setSelectedOptionLogging(infoType: VodOptionMenu?)
    }

    /**
     * 플레이바 핸들러 메시지 상수
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class HandleMsg {
        /**
         * These codes are mutable companion properties rather than const values. Most run upward
         * from 1000, except MSG_HIDE_PREVIEW_VOD_NOTICE at 11018.
         */
        companion object {
            var MSG_TRICK_CONTROL: Int = 1000
            var MSG_JUMP_CONTROL: Int = 1001
            var MSG_REQUEST_FOCUS_NEARBY_SCREEN: Int = 1002
            var MSG_REQUEST_PAUSE_SYNOPSIS: Int = 1003
            var MSG_HIDE_PLAYBAR: Int = 1004
            var MSG_HIDE_MULTIPLE_SUBTITLES: Int = 1005
            var MSG_JUMP_VOD_INTRO: Int = 1006
            var MSG_SHOW_JUMP_INTRO: Int = 1007
            var MSG_MID_AD_VOD_INFO: Int = 1008
            var MSG_TRIC_CONTROL_RESET: Int = 1009
            var MSG_SHOW_N_SCREEN_INFO: Int = 1011
            var MSG_SHOW_GRADE_INFO: Int = 1012
            var MSG_HIDE_SOUND_EFFECT_INTRO: Int = 1013
            var MSG_POST_REFRESH_TIME_INFO : Int = 1014
            var MSG_HIDE_FLOATING_LAYOUT : Int = 1015
            var MSG_SHOW_INSIDE_INDICATOR : Int = 1016
            var MSG_JUPER_JUMP_MEDIA_REFRESH : Int = 1017

            var MSG_HIDE_PREVIEW_VOD_NOTICE : Int = 11018
            var MSG_INIT_SCENE_MANAGER : Int = 1019
            var MSG_NOTIFY_CORNER_TAB_LIST : Int = 1020
            var MSG_SHOW_INTRO_INFO_BG: Int = 1021

            var MSG_SHOW_FAST_CH : Int = 1024
            /**
             * Each of the next three codes is derived from the one before it, so MSG_SHOW_FAST_CH
             * at 1024 yields 1025, 1026 and 1027.
             */
            var MSG_SHOW_SUBTITLE_NOTICE : Int = MSG_SHOW_FAST_CH + 1
            var MSG_VOD_LIST_TAB : Int = MSG_SHOW_SUBTITLE_NOTICE + 1
            var MSG_REQUEST_FOCUS_NEAR_SERIES : Int = MSG_VOD_LIST_TAB + 1

            var MSG_SHOW_VOD_BANNER : Int = 1028
            var MSG_SHOW_VOD_MID_ROLL_NOTICE: Int =  1029
            var MSG_SHOW_TV_QUALITY_NOTICE: Int =  1030
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class SubtitleHandleMsg {
        companion object {
            /**
             * Each following code adds one to the previous code, giving the range 100 to 104.
             */
            var MSG_SHOW_SUBTITLE: Int = 100
            var MSG_SET_BLANK_SUBTITLE: Int = MSG_SHOW_SUBTITLE + 1
            var MSG_SET_VISIBLE_SUBTITLE: Int = MSG_SET_BLANK_SUBTITLE + 1
            var MSG_SET_UNBLOCK_OPEN_SUBTITLE_MENU: Int = MSG_SET_VISIBLE_SUBTITLE + 1
            var MSG_SET_GONE_SUBTITLE: Int = MSG_SET_UNBLOCK_OPEN_SUBTITLE_MENU + 1
        }
    }

    /* 자막 크기 표시 문구 */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SubtitleSizeTxt {
        companion object {
            var SIZE_SMALL = "작게"
            var SIZE_MEDIUM = "중간"
            var SIZE_LARGE = "크게"
        }
    }


    // 컨텐츠 타이틀에 회차 붙이기
    fun getSeriesTitle(curTitle :  String? , seriesNumber : String?): String? {
        // The episode suffix is added only when seriesNumber is neither null, empty nor "0". For
        // example, "Drama" with "3" becomes "Drama 3회". When no suffix is added, a null title is
        // turned into "" and any other title is returned unchanged.
        var currentTitle = curTitle
        if (TextUtils.isEmpty(seriesNumber).not() && "0" != seriesNumber) {
            currentTitle += " " + seriesNumber + "회"
        } else if (currentTitle == null) {
            currentTitle = ""
        }
        return  currentTitle
    }

    /**
     * 일시정지 광고를 Check 해야 하는 key들
     */
    val checkPauseAdKeys = listOf(NEXT_FORWARD, PREV_REWIND, NEXT_JUMP, PREV_JUMP, DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT)

    // Jump 키
    val jumpKeys = listOf(DPAD_RIGHT, DPAD_LEFT, NEXT_JUMP, PREV_JUMP)

    /**
     * Holds the same four key types as jumpKeys, only listed in a different order.
     */
    val ignoreKeys = listOf(DPAD_LEFT, DPAD_RIGHT, NEXT_JUMP, PREV_JUMP)

    enum class eContentType {
        NONE, MOVIE, SERIES, CORNER_COLLECTION,CORNER, TRAILER, PREVIEW_VOD
    }

    enum class SoundPlayType {
        SOUND_PLAY,
        SOUND_PAUSE
    }

    // 옵션 정보 항목 종류
    enum class OptionInfoType {
        SUBTITLE_LANGUAGE,
        SUBTITLE_SETTINGS,
        SUBTITLE_SYNC,
        SUBTITLE_SIZE,
        SUBTITLE_ON_OFF,
        PLAY_JUMP,
        PLAY_CONTINUE,
        SOUND_EFFECT,
        PLAY_SOUND,
        INSIDE,
        KEY_LOCK
    }

    enum class SubtitleUiType {
        INSIDE, PLAY_BAR, SCENE_SEARCH, LIST
    }

    enum class ListHolderType {
        SEASON, BLOCK, BLOCK_VERTICAL,BLOCK_HORIZONTAL,BLOCK_TODAY_OCEAN, FAST_CH, CLIP, SENIOR_BLOCK
    }

    // Options Item Class
    class OptionSpinnerItem (
        val txt: String, val value: Any, val isSwitch: Boolean? = false, val soundEffectInfo: String? = ""
    )

    @Suppress("EnumEntryName")
    enum class VodOptionMenu {
        SUBTITLE, PLAY_OPTION, SOUND_EFFECT, SOUND, INSIDE, KEY_LOCK, HIDDEN
    }

    /**
     * Returns true only for SOUND, INSIDE and KEY_LOCK. The HIDDEN entry itself returns false.
     */
    fun isHiddenOption(menu: VodOptionMenu): Boolean {
        return when(menu) {
            VodOptionMenu.SOUND, VodOptionMenu.INSIDE, VodOptionMenu.KEY_LOCK -> true
            else -> false
        }
    }

    /**
     * Returns true only for SUBTITLE_SYNC and SUBTITLE_SETTINGS; every other option type returns
     * false.
     */
    fun isArrowItem(infoType: OptionInfoType): Boolean {
        return infoType == OptionInfoType.SUBTITLE_SYNC || infoType == OptionInfoType.SUBTITLE_SETTINGS
    }

    /**
     * 개인키 잠금설정 여부에 따라 VOD 재생 중 PIN 번호 입력 유도 화면을 노출해야 하는지 판단
     *
     * - 컨텐츠 재생 중 ENDING 구간에 진입한 경우 예외처리
     */
    @JvmStatic
    fun  needShowVodKeyLockPopup(): Boolean {
        // VOD 재생 중이 아니면
        var mediaType = STBGlobal.getInstance().getCurrentPlayerType()
        // This is the first of a chain of early returns: the function reaches true only when every
        // check below passes.
        if(mediaType != PlayerManager.MediaType.VOD) {
            LogUtil.info(LOGD, "needShowVodKeyLockPopup(), mediaType is not VOD")
            return false
        }

        if(!STBAPIManager.getInstance().vodKeyLock) {
            LogUtil.info(LOGD, "needShowVodKeyLockPopup(), vodKeyLock Disable")
            return false
        }

        var mainActivity = STBGlobal.getInstance().mainActivity

        // With no main activity, the playback-state check is skipped and evaluation continues
        // instead of returning false.
        if(mainActivity != null) {
            // Playback State 가 Started 가 아닐 때
            if(PlayerManager.getInstance(mainActivity).getPlaybackState() != BtvMediaPlayer.PlaybackState.Started) {
                LogUtil.info(LOGD, "needShowVodKeyLockPopup(), is not player play")
                return false
            }
        }

        var currentContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo()
        // Both a missing content info and a content info without a synopsis return false. Past
        // this point currentContentInfo is known to be non-null.
        if(currentContentInfo?.synopsis == null) {
            LogUtil.info(LOGD, "needShowVodKeyLockPopup(), currentContentInfo is null")
            return false
        }

        // App Promotion 플레이시
        if(currentContentInfo.playType == PlayType.APP_PROMOTION) {
            LogUtil.info(LOGD, "needShowVodKeyLockPopup(), playType is APP_PROMOTION")
            return false
        }

        // G2 프로모션 재생 중일 때
        mainActivity?.let {
            var uiControlManager = UIControlManager.getInstance(it)
            var promotionFragment = uiControlManager?.getG2WebFragment()
            promotionFragment?.let {
                // Blocks the popup only when the G2 web fragment exists and is not hidden, the
                // content is PROMOTION, and the play mode is not ENDING_SYNOPSIS. Promotion
                // content in ENDING_SYNOPSIS therefore still falls through to true.
                if(!promotionFragment.isFragmentHidden && currentContentInfo?.playType == PlayType.PROMOTION && currentContentInfo.playMode != PlayMode.ENDING_SYNOPSIS) {
                    LogUtil.info(LOGD, "needShowVodKeyLockPopup(), current fragment G2 Promotion playing")
                    return false
                }
            }
        }
        // Reached when all of these hold: the player is VOD, vodKeyLock is on, playback is Started
        // (or no activity exists), a synopsis exists, and no promotion case applies.
        return true
    }

    /**
     * Takes one of three paths. It runs runnable at once, returns without doing anything, or opens
     * the key-lock popup with runnable stored in its PopupData, so the action is left for the
     * popup to handle.
     */
    fun checkVodKeyLock(keyType: VodLockKeys, runnable: Runnable?) {
        LogUtil.info(LOGD, "checkVodKeyLock(), keyType : [$keyType], runnable : $runnable")

        val mediaType = STBGlobal.getInstance().getCurrentPlayerType()
        // Outside VOD playback there is no key lock to check, so runnable runs immediately.
        if(mediaType != PlayerManager.MediaType.VOD) {
            LogUtil.info(LOGD, "checkVodKeyLock(), is not VOD")
            runnable?.run()
            return
        }

        var mainActivity = STBGlobal.getInstance().mainActivity

        // Without a main activity no popup can be shown, so runnable also runs immediately here.
        if(mainActivity == null) {
            LogUtil.info(LOGD, "checkVodKeyLock(), mainActivity is null")
            runnable?.run()
            return
        }

        // Key Lock이 이미 노출된 상태면 patch 하지 않음
        var uiControlManager = UIControlManager.getInstance(mainActivity)
        var fragment = uiControlManager?.getCurrentFragment()
        // When a visible key-lock popup is already current, the function returns without running
        // this runnable and without opening a second popup.
        if(fragment != null && fragment.fragmentType == TransitionBundle.eFragmentType.POPUP_VOD_KEY_LOCK && !fragment.isFragmentHidden) {
            LogUtil.info(LOGD, "checkVodKeyLock(), already shown")
            return
        }

        var currentContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo()
        var seriesNumber = currentContentInfo?.synopsis?.seriesNo
        // The popup title prefers contentTitle and falls back to the synopsis title;
        // getSeriesTitle then appends the episode number.
        var titleName = currentContentInfo?.contentTitle ?: currentContentInfo?.synopsis?.title
        var seriesTitle = PlayBarConst.getSeriesTitle(titleName, seriesNumber)

        // The page id and the page path follow the same precedence: fast channel first, then
        // senior play, then plain PLAY. Content that is both a fast channel and senior play gets
        // FAST_CH_PLAY.
        var currentPage = (if(PlayerManager.getInstance(mainActivity)?.isFastChannel() == true) NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.FAST_CH_PLAY else if(currentContentInfo?.mIsSeniorPlay == true) NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_PLAY else NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY)
        var fullPagePath = (if(PlayerManager.getInstance(mainActivity)?.isFastChannel() == true) NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.FAST_CH_PLAY else if(currentContentInfo?.mIsSeniorPlay == true) NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SENIOR_PLAY else NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY)

        var popupData = KeyLockPopup.PopupData(seriesTitle, runnable, currentPage, fullPagePath)

        val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_VOD_KEY_LOCK)
        bundle.putObject("DATA_VOD_POPUP_DATA", popupData)
        // The main activity is read again here. If it is null at this point, no popup opens and
        // runnable is never run.
        var currentActivity = STBGlobal.getInstance().mainActivity
        if (currentActivity != null) {
            currentActivity.processBundle(bundle)
        }
    }

    // VOD 에서 보여질 수 있는 작은 팝업들
    private val mVodSmallPopups = listOf(POPUP_LIVE_CONFIRM, POPUP_COMMON, POPUP_COMMON_FULL, POPUP_VOD_MAIN_PURCHASE,
        POPUP_VOD_PAUSE_SYNOPSIS, POPUP_VOD_KEY_LOCK, POPUP_VOD_CONTINUE, POPUP_VOD_CORNER_PURCHASE,
        POPUP_HEARING_IMPAIRED_SMART_FONT_SETTING,
        POPUP_FAVORITE_CHANNEL_NOT_FOUND)

    /**
     * Returns the private list itself. Its read-only List type offers callers no way to change it.
     */
    fun getMVodSmallPopups() : List<TransitionBundle.eFragmentType> {
        return mVodSmallPopups
    }

    /**
     * Returns false without querying anything when there is no main activity or its UI is not
     * visible. Types are checked in list order and the loop stops at the first one that exists. If
     * POPUP_COMMON and POPUP_VOD_KEY_LOCK are both open, only POPUP_COMMON is logged. A null
     * exceptType skips nothing.
     */
    fun hasAnySmallPopup(exceptType: TransitionBundle.eFragmentType?) : Boolean {
        var hasFragment = false
        val mainActivity = STBGlobal.getInstance().mainActivity
        if (mainActivity != null && mainActivity.isUIVisibility()) {
            var logText = "hasAnySmallPopup(), "
            val controller = UIControlManager.getInstance(mainActivity)
            for (type in mVodSmallPopups) {
                if (exceptType == type) {
                    continue
                }
                // hasFragment is overwritten on each pass, but the loop breaks on the first true,
                // so a found popup is never lost.
                hasFragment = controller.isExistFragment(type)
                if (hasFragment) {
                    logText = logText + "fragmentType : [$type], "
                    break
                }
            }

            LogUtil.info(LOGD, logText + "hasFragment : $hasFragment")
        }

        return hasFragment
    }

    /**
     * Copies the ten small-popup types except exceptType. That leaves nine types when exceptType
     * is in the list, and all ten when it is null or another type.
     */
    fun clearSmallPopup(exceptType: TransitionBundle.eFragmentType?) {
        LogUtil.info(LOGD, "clearSmallPopup(), exceptType : $exceptType")
        val typeList = ArrayList<TransitionBundle.eFragmentType>()
        mVodSmallPopups.forEach{
            if (exceptType != it) {
                typeList.add(it)
            }
        }

        if (!AndroidUtil.isListEmpty(typeList)) {
            val bundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST)
            // All remaining types go out in one FRAGMENT_CLEAR_TYPE_LIST command. Nothing is sent
            // when there is no main activity.
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE_LIST", typeList)
            val mainActivity = STBGlobal.getInstance().mainActivity
            mainActivity?.processBundle(bundle)
        }
    }

    /**
     * One of these is passed to checkVodKeyLock as its keyType.
     */
    enum class VodLockKeys {
        HOME, HOT_KEY, CHANNEL, EXIT, BACK, PERSON_KEY, STOP
    }
}
