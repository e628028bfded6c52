/*
 * Drives VOD playback on a shared BtvMediaPlayer from the play bundles the app sends. onPlayBundle
 * picks the content, and play builds its URI with makePlayUri, resets the per-content state and
 * attaches mPlayerCallback before starting. The callback then feeds position and length into
 * mCurrentTime and mDuration. The intro hint, the preview limit, the next-play check, the pause
 * synopsis and the stop log all read those two fields. Every stop goes through stop(), which
 * reports the stop, logs it, detaches the callback and then either opens the ending synopsis or
 * sends a LIVE bundle. Play bar, trick, ad and popup calls from the UI act on the same state.
 */
package com.evtavik.google.tv.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.ad.VODAdManager;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.State;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.playbar.VodPlayBar;
import com.evtavik.google.tv.player.vod.VodPlayerPauseScreenManager;
import com.evtavik.google.tv.player.vod.VodPlayerSendLgsUtils;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.vod.VodPauseSynopsis;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_001;

/**
 * Plays VOD on the shared main BtvMediaPlayer: the content PlayManager prepared (VOD_REQUEST), a
 * commerce VOD by URL, and the VOD a multi-view hands back. It keeps the playing content (read
 * through PlayerManager.getCurVODInfo), the play bar, the intro skip, the mid-roll guide and the
 * end of playback: the next content's popup, or the ending synopsis when a stop asks for it.
 */
public class VODPlayer extends BasePlayer {
    private static final String LOGD = "VODPlayer";

    // VodPlayerUtils.STOP_TYPE
    private static final int STOP_DEFAULT = 0;
    /**
     * In stop(), every type but STOP_DEFAULT marks the content's pressedStop.
     */
    private static final int STOP_EXIT = 2;
    private static final int STOP_STOP = 3;
    // VodPlayerUtils.POPUP_PLAY_NEXT_FROM_TYPE
    private static final int NEXT_FROM_DEFAULT = 0;

    /**
     * onForwardTrickMode keeps mTrickSpeed between TRICK_SPEED_MIN and TRICK_SPEED_MAX; only
     * TRICK_SPEED_NONE is sent to the player as plain PLAY.
     */
    private static final int TRICK_SPEED_NONE = 1000;
    private static final int TRICK_SPEED_MIN = 800;
    private static final int TRICK_SPEED_MAX = 16000;
    /** Seconds before the end at which the next content's popup counts down. */
    private static final int NEXT_POPUP_SEC = 10;

    /**
     * The player is shared. This class sets and clears its callback, so events reach
     * mPlayerCallback only between a play and the next stop or reset.
     */
    private final BtvMediaPlayer mPlayer;
    /**
     * Before each non-commerce play, this listener is told that the media type is now VOD,
     * together with the content.
     */
    private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;
    /**
     * A main-looper handler that holds at most one pending mid-roll check.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private VodPlayBar mVodPlayBar;
    /**
     * The content that plays. It is null for a commerce VOD and when nothing plays; stop() treats
     * null with mIsTCommerce false as nothing playing.
     */
    private VODContentInfo mCurrentVODInfo;
    private TCommerceVODListener mTCommerceListener;
    /**
     * Receives a copy of every player event that mPlayerCallback gets, whatever the content.
     */
    private BtvMediaPlayer.PlayerCallback mEndingSynopsisPlayerListener;
    private boolean mIsTCommerce = false;
    /**
     * The next stop() reads and clears this flag, so it applies to one stop only.
     */
    private boolean mCallSynopsis = false;
    private boolean mShowingJumpVODIntro = false;
    private boolean mJumpedVODIntro = false;
    private boolean mShowingPurchasePopup = false;
    /** The next-play popup was asked for this content (near its end). */
    private boolean mNextChecked = false;
    /** The next-play popup is up and plays the next content itself. */
    private boolean mNextPopupShown = false;
    /**
     * The play position in ms, taken from the player's time reports or set at once by a seek.
     */
    private int mCurrentTime = 0;
    /** The content's length in ms, as the player last told it. */
    private int mDuration = 0;
    /** When the content started playing, for its play log. */
    private long mStartTime = 0;
    /** The content played to its end. */
    private boolean mCompleted = false;
    private int mTrickSpeed = TRICK_SPEED_NONE;

    /**
     * A single Runnable instance, so that removeCallbacks can cancel whatever loadMidRoll posted.
     */
    private final Runnable mMidRollRunnable = this::showMidRoll;

    public VODPlayer(BaseController controller, BtvMediaPlayer player, PlayerManager.OnPlayerTypeChangeListener listener) {
        super(controller);
        mPlayer = player;
        // The ad manager set up below is fetched later by getInstance() with no arguments, and
        // every such use checks it for null.
        mPlayerTypeChangeListener = listener;
        // the VOD ads stream on the main player (as PromotionPlayer's home ads), their guides over the ad layout
        VODAdManager.getInstance(mActivity, (path, type) -> mPlayer.playMedia(path, false, 0, BtvMediaPlayer.PlayerType.Vod),
                mActivity.findViewById(R.id.id_a_main_ad_relativelayout));
    }

    /**
     * Quantities of the request are replaced or added: changeUrl("http://a/b?x=1&rp=0", "rp", "30")
     * gives "http://a/b?x=1&rp=30", and a URL without the key gets "&rp=30" (or "?rp=30").
     */
    public static String changeUrl(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        // Only the text after the first '?' counts as the query. A URL without one gets an empty
        // query, and the pair follows a new '?'.
        int queryIndex = url.indexOf('?');
        String base = queryIndex < 0 ? url : url.substring(0, queryIndex);
        String query = queryIndex < 0 ? "" : url.substring(queryIndex + 1);
        StringBuilder builder = new StringBuilder();
        boolean replaced = false;
        // Empty pieces, such as those from '&&' or a trailing '&', are dropped. Every piece with
        // the key is replaced, so duplicates all become key=value; 'a?rp=1&&rp=2' gives
        // 'a?rp=30&rp=30'.
        for (String param : query.split("&")) {
            if (param.isEmpty()) {
                continue;
            }
            // A bare key without '=' matches too, while 'rpx=1' does not, because the match needs
            // the exact key or the key followed by '='.
            if (param.equals(key) || param.startsWith(key + "=")) {
                param = key + "=" + value;
                replaced = true;
            }
            builder.append(builder.length() == 0 ? "" : "&").append(param);
        }
        if (!replaced) {
            builder.append(builder.length() == 0 ? "" : "&").append(key).append('=').append(value);
        }
        // The builder always ends up holding at least key=value, so the result always has a query.
        return base + "?" + builder;
    }

    /**
     * The licence server of an HLS content: the licence URL that came with it, or null when the
     * content has none.
     */
    public static String getLicenseUrl(String url, String licenseUrl) {
        // A null or empty content URL gives no licence even when licenseUrl is set; otherwise the
        // licence URL is returned without surrounding spaces.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(licenseUrl)) {
            return null;
        }
        return licenseUrl.trim();
    }

    /**
     * The URI the player opens: HLS content through the box's "skbhttps" scheme with its licence,
     * starting at requestStartTime (seconds), else the RTSP content URL.
     */
    static String makePlayUri(VODContentInfo info) {
        if (info == null) {
            return null;
        }
        // HLS is chosen over the RTSP URL. Its content URL gets rp set to requestStartTime, so a
        // start of 120 turns 'rp=0' into 'rp=120'; the result is then wrapped with the licence in
        // the skbhttps URI.
        if (VodPlayerUtils.getInstance().isHls(info)) {
            String contents = changeUrl(info.contentUrlHls, "rp", String.valueOf(info.requestStartTime));
            return "skbhttps://reserved/?contents=" + contents + "&license=" + getLicenseUrl(info.contentUrlHls, info.hlsLicenseUrl);
        }
        // Without HLS, contentUrl is used, converted by changeTvAppUrl when tvAppData is present;
        // failing that, the payment info's URL is used. A null from any path makes play() report
        // an error.
        if (!TextUtils.isEmpty(info.contentUrl)) {
            return info.tvAppData != null ? VodPlayerUtils.getInstance().changeTvAppUrl(info.contentUrl, false) : info.contentUrl;
        }
        return info.paymentInfo != null ? info.paymentInfo.contentUrl : null;
    }

    @Override
    public void onPlayBundle(PlayBundle playBundle) {
        PlayBundle.ePlayType playType = playBundle.getPlayType();
        LogUtil.info(LOGD, "onPlayBundle() " + playType);
        switch (playType) {
            case VOD_REQUEST:
                // A missing object arrives as null, which play() logs and then ignores.
                play((VODContentInfo) playBundle.getObject("DATA_OBJECT_REQUEST_VOD_NATIVE"));
                break;
            case VOD_FROM_MULTIVIEW: {
                VODContentInfo info = (VODContentInfo) playBundle.getObject("DATA_OBJECT_VOD_CONTENT_INFO_FROM_MULTI_VIEW");
                if (info != null) {
                    // The multi-view's start time replaces the content's own; if the bundle has
                    // none, the content keeps its requestStartTime.
                    info.requestStartTime = playBundle.getInteger("DATA_INTEGER_START_TIME", info.requestStartTime);
                }
                play(info);
                break;
            }
            case VOD_TCOMMERCE:
                playTCommerce(playBundle.getString("DATA_STRING_TCOMMERCE_VOD_URL"));
                break;
            case VOD_TV_APP: {
                PlayObject playObject = (PlayObject) playBundle.getObject("DATA_OBJECT_PLAY_OBJECT");
                if (playObject != null) {
                    // TV-app content goes to a new PlayManager whose listener only logs its state;
                    // nothing in this player is reset or attached.
                    new PlayManager(playObject, (state, reason, manager, object) ->
                            LogUtil.info(LOGD, "VOD_TV_APP state : " + state + ", reason : " + reason)).play();
                }
                break;
            }
            case VOD_CHILD_PAUSE:
                mPlayer.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
                break;
            case VOD_CHILD_START:
                mPlayer.controlMedia(BtvMediaPlayer.ControlType.PLAY, 0);
                break;
            case VOD_STOP:
                // Stops when the bundle says a VOD plays or this player holds content. A missing
                // synopsis flag keeps whatever setCallSynopsis set, and stop() still does nothing
                // if neither content nor a commerce VOD is present.
                if (playBundle.getBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", false) || mCurrentVODInfo != null) {
                    mCallSynopsis = playBundle.getBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", mCallSynopsis);
                    stop(STOP_DEFAULT);
                }
                break;
            default:
                LogUtil.info(LOGD, "onPlayBundle() not a VOD play type : " + playType);
                break;
        }
    }

    private void play(VODContentInfo info) {
        String uri = makePlayUri(info);
        // On a missing URI nothing changes: the previous content, state and callback stay, and
        // only the content's requester hears of the error.
        if (uri == null) {
            LogUtil.error(LOGD, "play() no content URL : " + info);
            if (info != null) {
                VodPlayerUtils.getInstance().responseVodPlay(info.playMode, info.playType, State.ERROR);
            }
            return;
        }
        // State is reset before the new content is set, so the intro, next-play and log timings
        // start fresh from now.
        resetState();
        mCurrentVODInfo = info;
        mIsTCommerce = false;
        mPlayerTypeChangeListener.onPlayerTypeChange(PlayerManager.MediaType.VOD, info);
        mGlobal.setCurrentVodPlayerType(info.playType);
        // Creates the play bar on first use and hands it the player before playback starts.
        getPlayBar();
        // The callback is attached before playMedia, so the start and the first time reports reach
        // this player.
        mPlayer.setPlayerCallback(mPlayerCallback);
        mPlayer.playMedia(uri, true, BtvMediaPlayer.PlayerType.Vod);
    }

    private void playTCommerce(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.error(LOGD, "playTCommerce() url is empty");
            return;
        }
        resetState();
        // A commerce VOD has no VODContentInfo, so mIsTCommerce alone marks it as playing. The
        // type-change listener and the play bar are skipped for it.
        mCurrentVODInfo = null;
        mIsTCommerce = true;
        mPlayer.setPlayerCallback(mPlayerCallback);
        mPlayer.playMedia(url, true, BtvMediaPlayer.PlayerType.Vod);
    }

    private void resetState() {
        mHandler.removeCallbacks(mMidRollRunnable);
        mShowingJumpVODIntro = false;
        mJumpedVODIntro = false;
        mShowingPurchasePopup = false;
        mNextChecked = false;
        mNextPopupShown = false;
        mCurrentTime = 0;
        mDuration = 0;
        // mStartTime is the start written to the play log; it is set here, when play is asked for,
        // not when the player reports onStart.
        mStartTime = System.currentTimeMillis();
        mCompleted = false;
        mTrickSpeed = TRICK_SPEED_NONE;
    }

    private VodPlayBar getPlayBar() {
        if (mVodPlayBar == null) {
            ViewGroup root = mActivity.findViewById(R.id.cl_vod_root_layout);
            // Without the VOD root layout no bar is made and callers get null; a later call tries
            // again.
            if (root == null) {
                return null;
            }
            mVodPlayBar = new VodPlayBar(root);
            // The one bar is also registered with FastChannelManager.
            FastChannelManager.Companion.getInstance().setVodPlayBar(mVodPlayBar);
        }
        // The bar is bound to the player again on every call, not only when it is created.
        mVodPlayBar.setMPlayer(mPlayer);
        return mVodPlayBar;
    }

    private InsideUiManager getInsideUiManager() {
        VodPlayBar bar = getPlayBar();
        // Without a bar or a MainActivity, the existing InsideUiManager is returned, and callers
        // still check it for null.
        if (bar == null || !(mActivity instanceof MainActivity)) {
            return InsideUiManager.getInstance();
        }
        return InsideUiManager.getInstance((MainActivity) mActivity, bar, bar.getParentViewGroup());
    }

    @Override
    public void onStopEvent() {
        LogUtil.info(LOGD, "onStopEvent()");
        // Stops without reporting or logging, since stop() does those first; mCallSynopsis is left
        // as it is.
        stopMedia();
        mCurrentVODInfo = null;
        mIsTCommerce = false;
    }

    @Override
    public void resetEvent() {
        LogUtil.info(LOGD, "resetEvent()");
        mHandler.removeCallbacks(mMidRollRunnable);
        hideAdsView();
        mPlayer.setPlayerCallback(null);
        // Unlike stopMedia, this resets the player and leaves the play bar alone; mIsTCommerce is
        // not cleared.
        mPlayer.resetMedia();
        mCurrentVODInfo = null;
        mCallSynopsis = false;
    }

    private void stopMedia() {
        mHandler.removeCallbacks(mMidRollRunnable);
        hideAdsView();
        onHidePlayBar();
        // The callback is detached before the stop, so whatever the player reports afterwards no
        // longer reaches mPlayerCallback.
        mPlayer.setPlayerCallback(null);
        mPlayer.stopMedia();
    }

    public void onStopPromotion() {
        LogUtil.info(LOGD, "onStopPromotion()");
        hideLoadingRollGuide();
        stopMedia();
    }

    /**
     * Stops the VOD that plays (type: VodPlayerUtils.STOP_TYPE). With setCallSynopsis(true) the
     * ending synopsis follows for the play types that have one; otherwise live comes back. False
     * when no VOD was playing.
     */
    public boolean stop(@VodPlayerUtils.STOP_TYPE int type) {
        VODContentInfo info = mCurrentVODInfo;
        // A commerce VOD counts as playing even though mCurrentVODInfo is null.
        if (info == null && !mIsTCommerce) {
            LogUtil.info(LOGD, "stop() nothing plays");
            return false;
        }
        LogUtil.info(LOGD, "stop() type : " + type + ", callSynopsis : " + mCallSynopsis);
        // The flag is copied and cleared first, so only this stop uses it, even if stop() runs
        // again from a callback or a listener.
        boolean callSynopsis = mCallSynopsis;
        mCallSynopsis = false;
        if (mIsTCommerce && mTCommerceListener != null) {
            mTCommerceListener.onStop();
        }
        if (info != null) {
            // pressedStop is true for every type but STOP_DEFAULT, for example STOP_EXIT from
            // stopExit or STOP_STOP from cancelVodPurchase.
            info.pressedStop = type != STOP_DEFAULT;
            VodPlayerUtils.getInstance().responseVodPlay(info.playMode, info.playType, State.STOP);
            // The log goes out before onStopEvent and reads mCurrentTime and mDuration, which the
            // stop does not reset.
            sendStopLog(info);
        }
        onStopEvent();
        // The ending synopsis needs a pending request, content, and a play type that
        // checkStopCallEndingSynopsis accepts; a commerce VOD always returns to live.
        if (callSynopsis && info != null && VodPlayerUtils.getInstance().checkStopCallEndingSynopsis(info.playType)) {
            VodPlayerUtils.getInstance().callEndingSynopsis(info, VodPlayerUtils.getInstance().convertType(type));
        } else {
            PlayBundle live = new PlayBundle(PlayBundle.ePlayType.LIVE);
            live.putBoolean("DATA_BOOLEAN_LIVE_START", true);
            sendBundle(live);
        }
        return true;
    }

    /**
     * The VOD play log (LGS-001) of the content that stops, as MultiViewPlayer sends its VOD's: where it stopped and
     * how much of it was watched; a content watched to its end logs position 0. Nothing when its length is unknown.
     */
    private void sendStopLog(VODContentInfo info) {
        int totalSec = mDuration / 1000;
        int currentSec = mCurrentTime / 1000;
        // A zero length, as before the first time report, or a position past the length sends
        // nothing.
        if (totalSec <= 0 || totalSec < currentSec) {
            return;
        }
        RequestLGS_001 request = new RequestLGS_001();
        request.event_type = VodPlayerSendLgsUtils.EVENT_TYPE.LGS_STRING_VALUE_EVENT_TYPE_PLAY_STOP;
        request.play_end = VodPlayerSendLgsUtils.convertLgsFormat(System.currentTimeMillis());
        // A stop within 4 s of the end counts as watched to the end. With length 3600 s, stopping
        // at 1800 s logs rate 50 (1800*100/3600, integer division) and position 1800, while
        // stopping at 3597 s logs rate 0 and position 0.
        boolean atEnd = currentSec + 4 >= totalSec;
        request.end_rate = atEnd ? "0" : String.valueOf(currentSec * 100 / totalSec);
        request.play_position = String.valueOf(atEnd ? 0 : currentSec);
        VodPlayerSendLgsUtils.sendLGSLog(VodPlayerSendLgsUtils.inputVodInfo(request, info, mStartTime, atEnd ? 0 : currentSec,
                totalSec, mCompleted, VodPlayerUtils.getInstance().isHls(info)));
    }

    public void stopExit() {
        stop(STOP_EXIT);
    }

    public void stopTCommorceVod() {
        // Does nothing unless a commerce VOD plays, so content VOD is never stopped through here.
        if (mIsTCommerce) {
            stop(STOP_DEFAULT);
        }
    }

    /**
     * Ends the commerce VOD; with callLive the channel that was on comes back.
     */
    public void stopTVODModeCallLive(boolean callLive) {
        if (!mIsTCommerce) {
            return;
        }
        if (callLive) {
            stop(STOP_DEFAULT);
        } else {
            if (mTCommerceListener != null) {
                mTCommerceListener.onStop();
            }
            onStopEvent();
        }
    }

    public void setCallSynopsis(boolean callSynopsis) {
        LogUtil.info(LOGD, "setCallSynopsis() " + callSynopsis);
        mCallSynopsis = callSynopsis;
    }

    public void setMute(boolean mute, BtvMediaPlayer.ControlType controlType) {
        LogUtil.info(LOGD, "setMute() " + mute + ", state : " + controlType);
        mPlayer.setVolume(mute ? 0.0F : 1.0F);
        // Unmuting while the given state is PAUSE sends PAUSE again, so the VOD stays paused after
        // the volume change.
        if (!mute && controlType == BtvMediaPlayer.ControlType.PAUSE) {
            mPlayer.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
        }
    }

    public VODContentInfo getCurrentVODInfo() {
        return mCurrentVODInfo;
    }

    /** The play position in ms. */
    public int getVODCurrentTime() {
        return mCurrentTime;
    }

    public PlayBarConst.eContentType getContentType() {
        VODContentInfo info = mCurrentVODInfo;
        if (info == null || info.playType == null) {
            return PlayBarConst.eContentType.NONE;
        }
        // TRAILER and SPECIAL share the trailer bar. Any other play type is a series when its
        // synopsis says so; otherwise it is a movie, which also covers a missing synopsis.
        switch (info.playType) {
            case TRAILER:
            case SPECIAL:
                return PlayBarConst.eContentType.TRAILER;
            case CORNER:
                return PlayBarConst.eContentType.CORNER;
            case CORNER_GROUP:
                return PlayBarConst.eContentType.CORNER_COLLECTION;
            case PREVIEW_LIMIT:
                return PlayBarConst.eContentType.PREVIEW_VOD;
            default:
                return info.synopsis != null && info.synopsis.isSeries
                        ? PlayBarConst.eContentType.SERIES : PlayBarConst.eContentType.MOVIE;
        }
    }

    public NewMenuNaviContentsBodyItem getCurrentVodContentsBody() {
        return VodPlayerUtils.getInstance().getCurrentVodContentsBody(
                NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE.NONE, mCurrentVODInfo);
    }

    /**
     * Logs the play state that the user chose (play, pause, stop) for the content that plays.
     */
    public void setNaviLogForPlayState(BtvMediaPlayer.ControlType type) {
        NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE watchType;
        switch (type) {
            case PLAY: watchType = NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE.START; break;
            case PAUSE: watchType = NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE.PAUSE; break;
            case STOP: watchType = NewMenuNaviEnumData.eNEW_MENU_NAVI_WATCH_TYPE.STOP; break;
            // Other control types, such as trick play, log nothing.
            default: return;
        }
        NewMenuNaviContentsBodyItem body = VodPlayerUtils.getInstance().getCurrentVodContentsBody(watchType, mCurrentVODInfo);
        // A null body sends nothing.
        if (body == null) {
            return;
        }
        NewMenuNaviSendManager.getInstance().processEvent(new NewMenuNaviBuilder()
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY)
                .setVodWatchType(watchType.getId())
                .setContentsBody(body));
    }

    // --- preview, intro and corners ---

    /**
     * True while a limited preview has reached its end (previewVodLimitTime, seconds): control of
     * the player is locked then.
     */
    public boolean checkPreviewLimit() {
        VODContentInfo info = mCurrentVODInfo;
        // mCurrentTime is in ms, so a 180 s limit is reached at 180,000 ms; a limit of 0 or less
        // never locks.
        return info != null && info.previewVodLimitTime > 0 && mCurrentTime / 1000 >= info.previewVodLimitTime;
    }

    /** The end of the opening in seconds, 0 when the content has none. */
    public int getOpeningTime() {
        VODContentInfo info = mCurrentVODInfo;
        return info != null && info.synopsis != null ? info.synopsis.mOpeningTimeTag : 0;
    }

    public boolean isShowingJumpVODIntro() {
        return mShowingJumpVODIntro;
    }

    public boolean isJumpedVODIntro() {
        return mJumpedVODIntro;
    }

    public void hideJumpVODIntro() {
        // The time reports call this once the opening ends. It clears the flag even when there is
        // no bar.
        mShowingJumpVODIntro = false;
        if (mVodPlayBar != null) {
            mVodPlayBar.hideIntroInfo();
            mVodPlayBar.hideIntroInfoBg();
        }
    }

    public void changeControlTypeJumpVODIntro() {
        // Marks the intro as skipped for this content and returns trick speed to normal; the next
        // play clears the mark.
        mJumpedVODIntro = true;
        mTrickSpeed = TRICK_SPEED_NONE;
    }

    public void moveNextCorner(int targetNum) {
        VODContentInfo info = mCurrentVODInfo;
        // targetNum indexes collectionList. Out of range, no list, or no content only logs.
        if (info == null || info.collectionList == null || targetNum < 0 || targetNum >= info.collectionList.size()) {
            LogUtil.info(LOGD, "moveNextCorner() no corner " + targetNum);
            return;
        }
        VodPlayerSendUtil.sendNextAllCorner(info, info.collectionList.get(targetNum), PlayOption.OTHER, info.seeingPath, false, false);
    }

    // --- play bar and keys ---

    public void showVODInfo(boolean isOk) {
        VodPlayBar bar = getPlayBar();
        if (bar != null) {
            // The bar is given the last known position before it shows.
            bar.setGetCurrentTime(mCurrentTime);
            bar.onShowPlaybar();
        }
    }

    public void onHidePlayBar() {
        if (mVodPlayBar != null) {
            mVodPlayBar.onHidePlaybar();
        }
    }

    public void onHidePlaybarIndicator() {
        if (mVodPlayBar != null) {
            mVodPlayBar.setListUiIndicator(false, null, 0);
        }
    }

    public void onSeekMedia(int position) {
        // Seeks are ignored once a preview reaches its limit.
        if (checkPreviewLimit()) {
            return;
        }
        mTrickSpeed = TRICK_SPEED_NONE;
        // Negative targets become 0. mCurrentTime moves at once, so reads before the next time
        // report already see the target.
        mCurrentTime = Math.max(0, position);
        mPlayer.seekMedia(mCurrentTime);
    }

    public void onJumpMedia(BtvMediaPlayer.ControlType type, int jumpPosition) {
        VodPlayBar bar = getPlayBar();
        int duration = mPlayer.getDuration();
        // The bar computes the target when it exists; otherwise the jump is a plain offset in ms.
        // Going back 10,000 from 5,000 gives -5,000, which onSeekMedia turns into 0.
        int target = bar != null
                ? bar.computeJumpTime(type == BtvMediaPlayer.ControlType.FOWARD, jumpPosition, mCurrentTime, duration)
                : mCurrentTime + (type == BtvMediaPlayer.ControlType.FOWARD ? jumpPosition : -jumpPosition);
        onSeekMedia(target);
    }

    /**
     * FAST steps 1.5x, 2x, 4x, 8x, 16x and stays there; SLOW plays at 0.8x; SPECIFIC takes the
     * given speed within 800..16000 (1000 is normal play).
     */
    public void onForwardTrickMode(PlayBarConst.TrickType type, int speed) {
        if (checkPreviewLimit()) {
            return;
        }
        switch (type) {
            case SLOW:
                mTrickSpeed = TRICK_SPEED_MIN;
                break;
            case FAST:
                // From slow play, FAST returns to normal. From normal it climbs to 1500, then
                // 2000, 4000, 8000 and 16000, and stays there because doubling is capped at
                // TRICK_SPEED_MAX.
                if (mTrickSpeed < TRICK_SPEED_NONE) {
                    mTrickSpeed = TRICK_SPEED_NONE;
                } else if (mTrickSpeed == TRICK_SPEED_NONE) {
                    mTrickSpeed = 1500;
                } else if (mTrickSpeed == 1500) {
                    mTrickSpeed = 2000;
                } else {
                    mTrickSpeed = Math.min(mTrickSpeed * 2, TRICK_SPEED_MAX);
                }
                break;
            case SPECIFIC:
                // For example, 32000 becomes 16000 and 500 becomes 800.
                mTrickSpeed = Math.max(TRICK_SPEED_MIN, Math.min(speed, TRICK_SPEED_MAX));
                break;
        }
        // Normal speed is sent as PLAY; every other speed, slow play included, goes as FOWARD with
        // that speed. A type other than the three handled ones sends the current speed again.
        mPlayer.controlMedia(mTrickSpeed == TRICK_SPEED_NONE ? BtvMediaPlayer.ControlType.PLAY : BtvMediaPlayer.ControlType.FOWARD, mTrickSpeed);
        if (mVodPlayBar != null) {
            mVodPlayBar.setCurrentTrickSpeed(mTrickSpeed);
        }
    }

    public void seekForUiControl() {
        // Ends this class's trick count and sets the bar back to the last position and play state.
        mTrickSpeed = TRICK_SPEED_NONE;
        if (mVodPlayBar != null) {
            mVodPlayBar.setGetCurrentTime(mCurrentTime);
            mVodPlayBar.setVODCurrentPlayState();
        }
    }

    public void onPlayPause(boolean play) {
        BtvMediaPlayer.ControlType type = play ? BtvMediaPlayer.ControlType.PLAY : BtvMediaPlayer.ControlType.PAUSE;
        mPlayer.controlMedia(type, 0);
        // The player is told first, and onControlMedia then updates the pause screen and synopsis.
        onControlMedia(type);
    }

    /**
     * A pause that the user asks for shows the pause screen and, over it, the content's synopsis with the time that
     * remains (POPUP_VOD_PAUSE_SYNOPSIS); a key on the pause screen plays on, and so does play, which hides it and
     * closes the synopsis, as NuguNavigationUtil closes it.
     */
    public void onControlMedia(BtvMediaPlayer.ControlType type) {
        VodPlayerPauseScreenManager screen = VodPlayerPauseScreenManager.getInstance();
        if (type == BtvMediaPlayer.ControlType.PLAY) {
            screen.hideScreenPage();
            Popup.clearFragmentForType(mActivity, TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
            return;
        }
        VODContentInfo info = mCurrentVODInfo;
        // Trick types change nothing here, and a pause without content or synopsis shows no
        // screen.
        if (type != BtvMediaPlayer.ControlType.PAUSE || info == null || info.synopsis == null) {
            return;
        }
        // The pause screen resumes playback through PlayerManager, not through this player
        // directly.
        screen.setCallbackListener(() -> PlayerManager.getInstance((MainActivity) mActivity).controlMedia(BtvMediaPlayer.ControlType.PLAY, 0));
        screen.showScreenPage();
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS);
        bundle.putObject(VodPauseSynopsis.VOD_SYNOPSIS_INFO, info.synopsis);
        // The remaining time is in whole seconds: a length of 3,600,000 ms at position 1,200,000
        // ms gives 2400.
        bundle.putObject(VodPauseSynopsis.REMAIN_TIME, AndroidUtil.secToTimeStringFormat((mDuration - mCurrentTime) / 1000));
        sendBundle(bundle);
    }

    public void callKeyEventActionPause() {
        // Pauses the player only; unlike onPlayPause(false), it shows no pause screen and no
        // synopsis.
        mPlayer.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
    }

    public void setSmartSubtitle() {
        if (mVodPlayBar != null) {
            mVodPlayBar.checkMultiCaptionNotice();
        }
    }

    // --- inside ---

    public void showInside() {
        InsideUiManager inside = getInsideUiManager();
        if (inside != null) {
            inside.onShowInside(0, "");
        }
    }

    public void onNuguInside(String type, String param) {
        InsideUiManager inside = getInsideUiManager();
        if (inside != null) {
            inside.onNuguInside(type, param);
        }
    }

    public boolean isInsideVodPlaying() {
        // Uses the existing InsideUiManager without creating one, and needs content to be playing.
        InsideUiManager inside = InsideUiManager.getInstance();
        return mCurrentVODInfo != null && inside != null && inside.isShowInside();
    }

    // --- ads ---

    public void loadMidRoll(long delayMillis) {
        // Removing first keeps at most one mid-roll check pending; each call restarts the delay.
        mHandler.removeCallbacks(mMidRollRunnable);
        mHandler.postDelayed(mMidRollRunnable, delayMillis);
    }

    private void showMidRoll() {
        VODAdManager adManager = VODAdManager.getInstance();
        // Checked when the delay ends. The ad must be a mid-roll and the player must still be
        // playing; otherwise nothing shows and nothing is rescheduled.
        if (adManager != null && adManager.isMidAd() && mPlayer.isPlaying()) {
            adManager.showMidRoll();
        }
    }

    public void loadMidRollCancel() {
        mHandler.removeCallbacks(mMidRollRunnable);
        VODAdManager adManager = VODAdManager.getInstance();
        if (adManager != null) {
            adManager.hideMidRoll();
        }
    }

    public void showLoadingRollGuide() {
        VODAdManager adManager = VODAdManager.getInstance();
        if (adManager != null) {
            adManager.showPlayPreparingIfNeed();
        }
    }

    public void hideLoadingRollGuide() {
        VODAdManager adManager = VODAdManager.getInstance();
        if (adManager != null) {
            adManager.hidePlayPreparing();
        }
    }

    public void hideAdsView() {
        VODAdManager adManager = VODAdManager.getInstance();
        if (adManager != null) {
            adManager.hideMidRoll();
            adManager.hidePlayPreparing();
            adManager.hidePlayPostroll();
        }
    }

    /** Ending ads are skipped when the next series starts: the next content plays at once. */
    public void callEndingAdPlayFromNextSeries() {
        if (mCurrentVODInfo != null) {
            // With no content, as for a commerce VOD, nothing is played.
            VodPlayerSendUtil.findNextFastChAndPlay(mCurrentVODInfo);
        }
    }

    // --- purchase, trailers, commerce, ending synopsis ---

    /** The purchase popup over a clip holds the VOD until it closes. */
    public void showMainPurchasePopup() {
        mShowingPurchasePopup = true;
        mPlayer.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
    }

    public void hideMainPurchasePopup() {
        // Playback resumes only after showMainPurchasePopup paused it, so a hide without a show
        // does not start a VOD that the user paused.
        if (mShowingPurchasePopup) {
            mShowingPurchasePopup = false;
            mPlayer.controlMedia(BtvMediaPlayer.ControlType.PLAY, 0);
        }
    }

    public void cancelVodPurchase() {
        mShowingPurchasePopup = false;
        // The flag is set so that this stop opens the ending synopsis, and STOP_STOP marks
        // pressedStop.
        setCallSynopsis(true);
        stop(STOP_STOP);
    }

    /** After a trailer, the content itself is offered (preview continue). */
    public void sendContinueTrailerVod() {
        // This takes the original content from VodPlayerUtils, not mCurrentVODInfo; if there is
        // none, nothing is sent.
        VODContentInfo info = VodPlayerUtils.getInstance().getOriVodInfo();
        if (info != null) {
            VodPlayerSendUtil.sendContinuePreviewVod(false, info, 0);
        }
    }

    public void setTCommerceListener(TCommerceVODListener listener) {
        mTCommerceListener = listener;
    }

    public void setEndingSynopsisPlayerListener(BtvMediaPlayer.PlayerCallback callback) {
        mEndingSynopsisPlayerListener = callback;
    }

    public void hideWebViewAfterCallEndingSynopsis() {
        if (mActivity instanceof MainActivity) {
            VodPlayerUtils.getInstance().checkPromotionUiHidden((MainActivity) mActivity);
        }
    }

    /**
     * Near the end, the next content (episode, clip, block...) is offered in the next-play popup;
     * without one, the VOD ends at completion.
     */
    private void checkNextPopup(int currentPosition, int duration) {
        VODContentInfo info = mCurrentVODInfo;
        // The check runs in the last 10 s, counted in whole seconds. With length 3,600,000 ms,
        // position 3,590,500 leaves 9 s and asks for the popup, while 3,589,000 leaves 11 s and
        // waits; 10,999 ms left counts as 10 s.
        if (mNextChecked || info == null || duration <= 0 || (duration - currentPosition) / 1000 > NEXT_POPUP_SEC) {
            return;
        }
        // The flag is set before the lookup, so the popup is asked for once per content although
        // time reports keep coming; play() clears it.
        mNextChecked = true;
        VodPlayerUtils.getInstance().findNextPlayItem(info, new VodPlayerUtils.NextPlayItemListener() {
            @Override
            public void findNextVod(Object nextItem, int nextPosition) {
                // Only a found item marks the popup as the one that plays next. With a null item
                // the popup is still asked for, and completion then stops the VOD.
                mNextPopupShown = nextItem != null;
                String quality = info.synopsis != null ? info.synopsis.quality : null;
                Popup.playNextForTime(mActivity, nextItem, nextPosition, info, NEXT_POPUP_SEC, quality,
                        NEXT_FROM_DEFAULT);
            }

            @Override
            public void noNextVod(boolean isSeries) {
                // No next content leaves mNextPopupShown false, so onCompletion stops with the
                // ending synopsis.
                LogUtil.info(LOGD, "checkNextPopup() no next content");
            }
        });
    }

    /**
     * Each event is passed on to mEndingSynopsisPlayerListener when one is set, except onStart for
     * a commerce VOD.
     */
    private final BtvMediaPlayer.PlayerCallback mPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
        @Override
        public void onStart() {
            LogUtil.info(LOGD, "onStart()");
            // For a commerce VOD, onStart only tells its listener; there is no play response,
            // intro hint or mid-roll.
            if (mIsTCommerce) {
                if (mTCommerceListener != null) mTCommerceListener.onStart();
                return;
            }
            VODContentInfo info = mCurrentVODInfo;
            if (info != null) {
                VodPlayerUtils.getInstance().responseVodPlay(info.playMode, info.playType, State.START);
                // The intro hint shows when the opening ends after the start time, both in
                // seconds: opening 90 with start 0 shows it, and start 120 does not.
                mShowingJumpVODIntro = getOpeningTime() > info.requestStartTime;
            }
            // The first mid-roll check runs 5 s after the start.
            loadMidRoll(5000L);
            if (mEndingSynopsisPlayerListener != null) mEndingSynopsisPlayerListener.onStart();
        }

        @Override
        public void onPlayerTimeInfo(int currentPosition, int duration) {
            // Position and length are stored first, because the intro, preview and next-play
            // checks below read them.
            mCurrentTime = currentPosition;
            mDuration = duration;
            if (mVodPlayBar != null) {
                mVodPlayBar.setGetCurrentTime(currentPosition);
            }
            if (mShowingJumpVODIntro && currentPosition / 1000 >= getOpeningTime()) {
                hideJumpVODIntro();
            }
            // Past the preview limit, every time report sends PAUSE again.
            if (checkPreviewLimit()) {
                mPlayer.controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
            }
            checkNextPopup(currentPosition, duration);
            if (mEndingSynopsisPlayerListener != null) mEndingSynopsisPlayerListener.onPlayerTimeInfo(currentPosition, duration);
        }

        @Override
        public void onInfo(int what, int extra) {
            if (mEndingSynopsisPlayerListener != null) mEndingSynopsisPlayerListener.onInfo(what, extra);
        }

        @Override
        public void onError(int what, int extra) {
            LogUtil.error(LOGD, "onError() " + what + ", " + extra);
            if (mIsTCommerce && mTCommerceListener != null) mTCommerceListener.onError(what);
            VODContentInfo info = mCurrentVODInfo;
            if (info != null) {
                VodPlayerUtils.getInstance().responseVodPlay(info.playMode, info.playType, State.ERROR);
            }
            if (mEndingSynopsisPlayerListener != null) mEndingSynopsisPlayerListener.onError(what, extra);
            // After the listeners hear of the error, the VOD stops with whatever synopsis request
            // is pending.
            stop(STOP_DEFAULT);
        }

        @Override
        public void onSeekComplete() {
            if (mEndingSynopsisPlayerListener != null) mEndingSynopsisPlayerListener.onSeekComplete();
        }

        @Override
        public void onCompletion() {
            LogUtil.info(LOGD, "onCompletion()");
            if (mIsTCommerce && mTCommerceListener != null) mTCommerceListener.onCompletion();
            // mCompleted is passed into the stop log.
            mCompleted = true;
            VODContentInfo info = mCurrentVODInfo;
            if (info != null) {
                VodPlayerUtils.getInstance().responseVodPlay(info.playMode, info.playType, State.COMPLETE);
            }
            if (mEndingSynopsisPlayerListener != null) mEndingSynopsisPlayerListener.onCompletion();
            // With the next-play popup up, it plays the next content; otherwise the VOD ends on
            // its ending synopsis.
            if (!mNextPopupShown) {
                setCallSynopsis(true);
                stop(STOP_DEFAULT);
            }
        }

        @Override
        public void onStop() {
            if (mEndingSynopsisPlayerListener != null) mEndingSynopsisPlayerListener.onStop();
        }
    };
}
