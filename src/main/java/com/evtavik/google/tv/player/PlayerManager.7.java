package com.evtavik.google.tv.player;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.CollectionInfo;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.config.SSMEnumData;

public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver
{
    private final int mScreenWidth;
    private final int mScreenHeight;

    private final MainActivity mMainActivity;

    // play control association
    private BtvMediaPlayer.ControlType mCurrentControlType;

    private boolean mIsAudioStopBundle;

    public static enum MediaType {
        PROMOTION_HOME, PROMOTION_VOD_START, PROMOTION_VOD_MID, PROMOTION_VOD_END, VOD, LIVE, MULTIVIEW, VIRTUAL_CHANNEL, APP_CHANNEL, NONE
    }

    // player association
    private SurfaceView mMainPlayerView;
    private BtvMediaPlayer mMainMediaPlayer;
    public LivePlayer mLivePlayer;
    private VODPlayer mVODPlayer;
    private MultiViewPlayer mMultiViewPlayer;
    private PIPBannerPlayer mPIPBannerPlayer;
    private PIPLivePlayer mPIPLivePlayer;

    public void stopVODPlayer() { stopVODPlayer(0); }
    public void stopVODPlayer(@VodPlayerUtils.STOP_TYPE int type) {
        LogUtil.info("PlayerManager", "stopVODPlayer()");
        // The player type is read and the stop runs on the UI thread, so callers on any thread see
        // the type as it is when the stop actually happens.
        mMainActivity.runOnUiThread(() -> {
            STBGlobal stbGlobal = STBGlobal.getInstance();
            MediaType currentType = stbGlobal.getCurrentPlayerType();
            String subType = stbGlobal.getSubPlayType();
            LogUtil.debug("PlayerManager", "stopVodPlayer() mediaType : " + currentType + ", sub : " + subType + ", stopType : " + type);
            // Any player type whose enum name contains "VOD" counts, so the PROMOTION_VOD_* types
            // stop the VOD player too. A LIVE type counts only when the sub play type is one of
            // the commerce VOD/LIVE values.
            if ((currentType != null && currentType.name().contains("VOD")) || ((MediaType.LIVE == currentType) && checkSubPlayTypeTComVod(subType))) {
                mVODPlayer.stop(type);
            }
        });
    }

    private boolean checkSubPlayTypeTComVod(@STBGlobal.SUB_PLAY_TYPE String typeStr) {
        return "STOA_VOD".equals(typeStr) || "STOA_LIVE".equals(typeStr)
                || "T_COM_VOD".equals(typeStr);
    }

    public void stopVODPlayer(boolean callHome) { stopVODPlayer(callHome, 0);}
    public void stopVODPlayer(boolean callHome, @VodPlayerUtils.STOP_TYPE int type) {
        LogUtil.info("PlayerManager", "stopVODPlayer() callSynopsis : " + callHome);
        if (mVODPlayer != null) {
            // The synopsis flag has to be set before the stop, because the stop itself runs later
            // on the UI thread and reads the state then.
            mVODPlayer.setCallSynopsis(callHome);
        }
        stopVODPlayer(type);
    }
    public int getCurrentPositionTcommerce() {
        if(     (mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW ||
                        mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA)
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
            if (mMainMediaPlayer != null)
                return mMainMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDurationTcommerce() {
        if(     (mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW ||
                        mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA)
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
            if (mMainMediaPlayer != null)
                return mMainMediaPlayer.getDuration();
        }
        return 0;
    }

    public void seekMediaTcommerce(int time){
        int position;
        int duration;
        LogUtil.info("PlayerManager", "seekMediaTcommerce ["+time+"]");
        // Unlike the two getters above, this condition has no parentheses around the two fragment
        // checks. Because && binds tighter than ||, the LIVE check applies only to the
        // POPUP_CS_STOA branch.
        if(     mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW ||
                        mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
            if (mMainMediaPlayer != null) {
                position = mMainMediaPlayer.getCurrentPosition();
                // A negative time seeks backwards. The value is relative to the current position,
                // not absolute.
                position = position + time;
                duration = mMainMediaPlayer.getDuration();
                LogUtil.debug("PlayerManager", "seekMediaTcommerce() position : " + position + ", duration : " + duration);
                // The position is clamped into [0, duration]. An overshoot lands 3 units before
                // the end rather than at it: with duration 600000 and a requested 650000, the seek
                // goes to 599997.
                if(position < 0){
                    position = 0;
                }else if(position > duration){
                    position = duration - 3;
                }
                mMainMediaPlayer.seekMedia(position);
            }
        }
    }

    public boolean isScrambled() {
        // Only LIVE playback can be scrambled. Every other type reports false without touching the
        // live player.
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isScrambled();
    }

    public boolean isRatingScrambled() {
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isRatingScrambled();
    }

    public boolean isLicenseScrambled() {
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isLicenseScrambled();
    }

    public boolean isLiveScrambleShowUI() {
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isLiveScrambleShowUI();
    }

    public void clearPIPLive() {
        // Hiding and stopping happen only while the PIP layout is visible, so a repeated call does
        // nothing.
        if (mPIPLivePlayer.isHiddenLayout() == false) {
            mPIPLivePlayer.hideLayout();
            mPIPLivePlayer.onStopEvent();
        }
    }

    public void clearPIPBanner() {
        // Only a playing banner in full mode is stopped.
        if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {
            mPIPBannerPlayer.stop(false, true);
        }
    }

    public void clearAllPIP() {
        clearPIPLive();
        clearPIPBanner();
    }

    public BtvMediaPlayer.ControlType getCurrentControlType() {
        return mCurrentControlType;
    }

    public void resetPlayerFragment() {
        mLivePlayer.resetPlayerFragment();
    }

    public void setStopAudioBundle(boolean isStop){
        mIsAudioStopBundle = isStop;
    }
    public boolean IsStopAudioBunle(){
        LogUtil.info("PlayerManager","Audio Stop Bundle Flag : "+mIsAudioStopBundle);
        return mIsAudioStopBundle;
    }

    public GeneralPopupFragment.ResultBundleConsumer getRefreshCallback(){
        if(mMultiViewPlayer != null){
            return mMultiViewPlayer.getRefreshCallback();
        }
        return null;
    }


    public boolean isShownMultiViewMenu() {
        return mMultiViewPlayer.isShownMenu();
    }

    public boolean isRunningMultiView() {
        return mMultiViewPlayer.isRunning();
    }

    // multi-view audio channel
    public void restoreAudioChannel() {
        if (mLivePlayer != null) mLivePlayer.restoreAudioChannel();
    }

    public void errorAudioChannel() {
        if (mLivePlayer != null) mLivePlayer.errorAudioChannel();
    }

    /**
     * This is true only while multi-view is the current type and the multi-view player holds VOD
     * content.
     */
    public boolean isVODMultiView() {
        return mMultiViewPlayer != null
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.MULTIVIEW
                && mMultiViewPlayer.isVOD();
    }

    public boolean isFastChannel() {
        MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
        if(currentPlayerType == null){
            return false;
        }

        UIControlManager uiMgr = UIControlManager.getInstance(mMainActivity);

        // A fast channel counts only when the player is on a VOD-named type, or when the password
        // popup is the visible fragment.
        if(FastChannelManager.Companion.isFastChannel()
                && (currentPlayerType.name().contains("VOD")
                || (uiMgr.isUIVisibility() && uiMgr.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH))){
            return true;
        }

        return false;
    }
    public void onSeekMedia(final int position) {
        // A focused VOD pane in multi-view takes the seek. Otherwise it goes to the main VOD
        // player, which then syncs its UI controls.
        if (isVODMultiView() && mMultiViewPlayer.isFocusedVODPlayer()) {
            mMultiViewPlayer.onSeekMedia(position);
        } else {
            if (mVODPlayer != null) {
                mVODPlayer.onSeekMedia(position);
                mVODPlayer.seekForUiControl();
            }
        }
    }

    public void onJumpMedia(final BtvMediaPlayer.ControlType type, final int jumpPosition) {
        if (isVODMultiView() && mMultiViewPlayer.isFocusedVODPlayer()) {
            mMultiViewPlayer.onJumpMedia(type, jumpPosition);
        } else {
            if (mVODPlayer != null) {
                mVODPlayer.onJumpMedia(type, jumpPosition);
            }
        }

    }
    public void onRequestPlay(boolean bForward){
        if(mVODPlayer == null)return;

        VODContentInfo cInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
        SynopsisInfo sInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
        if(cInfo == null)return;
        if(sInfo == null)return;
        if(sInfo.isSeries == false)return;

        PlayBarConst.eContentType type = mVODPlayer.getContentType();

        // The episode id is turned into a string so it can be compared case-insensitively with the
        // collection ids below.
        String requestEpisodeResolutionId = "" + sInfo.episodeResolutionId;

        switch(type){
            case SERIES:
            case CORNER:
                //시리즈
                {
                    int selIndex = sInfo.seriesIndex;
                    // A null or empty series list counts as zero, so the method returns before any
                    // index into the list.
                    int listCount = AndroidUtil.isListEmpty(sInfo.seriesInfoList) ? 0 : sInfo.seriesInfoList.size();

                    if(listCount == 0)return;

                    // bForward moves one step forward, otherwise one step back. isPlayble decides
                    // whether nextIndex is usable for a list of listCount entries.
                    int nextIndex = selIndex + (bForward ? 1 : -1);

                    if(!isPlayble(selIndex, nextIndex, listCount)) return;

                    VodPlayerSendUtil.sendNextSeries(cInfo, sInfo.seriesInfoList.get(nextIndex), PlayOption.OTHER, SSMEnumData.eSeeingPathType.VOD_FROM_PLAY_BAR, true);
                }
                break;

            case CORNER_COLLECTION:
                {
                    // The index stays -1 when no collection entry matches the current episode. In
                    // that case nextIndex is 0 or -2, and isPlayble gets that case to judge.
                    int selIndex = -1;

                    int listCount = AndroidUtil.isListEmpty(cInfo.collectionList) ? 0 : cInfo.collectionList.size();

                    CollectionInfo cCInfo = null;

                    for(int i = 0 ; i < listCount; i++){
                        cCInfo = cInfo.collectionList.get(i);
                        if(requestEpisodeResolutionId.equalsIgnoreCase(cCInfo.episodeResolutionId)){
                            // On a match the position is taken from the synopsis series index, not
                            // from the loop counter i.
                            selIndex = sInfo.seriesIndex;
                            break;
                        }
                    }

                    int nextIndex = selIndex + (bForward ? 1 : -1);
                    if(!isPlayble(selIndex, nextIndex, listCount)) return;

                    // cCInfo is the matched entry, or the last entry checked if nothing matched.
                    // It stays null only when the collection list is empty.
                    if(cCInfo != null)
                        VodPlayerSendUtil.sendNextAllCorner(cInfo, cCInfo, PlayOption.NEXT, SSMEnumData.eSeeingPathType.VOD_FROM_PLAY_BAR, false, !bForward);

                }
                break;
            default:
                break;
        }
    }

    public void onForwardTrickMode(final PlayBarConst.TrickType type, final int trickModeForward) {
        if (isVODMultiView() && mMultiViewPlayer.isFocusedVODPlayer()) {
            mMultiViewPlayer.onForwardTrickMode(type, trickModeForward);
        } else {
            if (mVODPlayer != null) {
                mVODPlayer.onForwardTrickMode(type, trickModeForward);
            }
        }
    }

    /**
     * Duration is reported only for plain VOD. Promotions and live get 0.
     */
    public int getVODDuration() {
        if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            if (mMainMediaPlayer != null) return mMainMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getVodCurrentTime() {
        if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            if (mMainMediaPlayer != null) return mMainMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Unlike getVodCurrentTime, this asks the VOD player itself and ignores the current player
     * type.
     */
    public int getVODCurrentTime(){
        return mVODPlayer != null ? mVODPlayer.getVODCurrentTime() : 0;
    }

    public VODContentInfo getCurVODInfo(){
        return mVODPlayer != null ? mVODPlayer.getCurrentVODInfo() : null;
    }

    public void hideMainPurchasePopup(){
        if(mVODPlayer != null)
            mVODPlayer.hideMainPurchasePopup();
    }

    public void cancelVodPurchase(){
        if(mVODPlayer != null)
            mVODPlayer.cancelVodPurchase();
    }

    public void showMainPurchasePopup(){
        if(mVODPlayer != null)
            mVODPlayer.showMainPurchasePopup();
    }

    public void setSmartSubtitle(){
        if(mVODPlayer != null)
            mVODPlayer.setSmartSubtitle();
    }

    public void onShowLiveSchedule(boolean bShow) {
        final MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        LogUtil.debug("PlayerManager", "onShowLiveSchedule() : type : " + mediaType + " isShow : " + bShow);
        // The mid-roll load is cancelled while the schedule is shown and rescheduled with a 5000
        // ms delay once it is hidden.
        if(mediaType == MediaType.VOD) {
            if (bShow) {
                mVODPlayer.loadMidRollCancel();
            } else {
                mVODPlayer.loadMidRoll(5000L);
            }
        } else if(mediaType == MediaType.PROMOTION_VOD_START) {
            if (bShow) {
                mVODPlayer.hideLoadingRollGuide();
            } else {
                mVODPlayer.showLoadingRollGuide();
            }
        }
    }

    public void onShowInside(boolean bShow) {
        final MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        LogUtil.debug("PlayerManager", "onShowInside() : type : " + mediaType + " isShow : " + bShow);
        if(mediaType == MediaType.VOD) {
            if (bShow) {
                mVODPlayer.loadMidRollCancel();
            } else {
                mVODPlayer.loadMidRoll(5000L);
            }
        }
    }

    /**
     * Full screen means the surface fills the screen exactly with zero left and top margins. With
     * no surface view it reports true.
     */
    public boolean isFullScreen() {
        if( mMainPlayerView != null ) {
            // The cast assumes the surface sits inside a RelativeLayout. Any other parent's params
            // would throw ClassCastException.
            RelativeLayout.LayoutParams altPlayerParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
            if (altPlayerParams.width != mScreenWidth || altPlayerParams.height != mScreenHeight
                    || altPlayerParams.leftMargin != 0 || altPlayerParams.topMargin != 0) {
                return false;
            }
        }
        return true;
    }

    public void callEndAdPlayFromNextSeries() {
        LogUtil.info("PlayerManager", "callEndAdPlayFromNextSeries()");
        if (mVODPlayer != null) mVODPlayer.callEndingAdPlayFromNextSeries();
    }

    public void stopMediaTcommerceNoLive() {
        LogUtil.debug("PlayerManager", "stopMediaTcommerceNoLive");
        // This stops the TVOD mode and goes back to live with false. It runs on the UI thread and
        // expects the VOD player to exist.
        mMainActivity.runOnUiThread(()->mVODPlayer.stopTVODModeCallLive(false));
    }

    public void showMiniSynopInfoLivePlayer() {
        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();

        if (channelInfo != null) {
            // Open popups are cleared before the mini EPG is shown, so it opens on top of no other
            // popup.
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
            TransitionBundle toMiniEpg = new TransitionBundle(TransitionBundle.eFragmentType.LIVE_MINI_EPG);
            // Channel number and service id are passed as strings, with Favorite always false.
            toMiniEpg.putString("ChannelNumber", String.valueOf(channelInfo.getCh()));
            toMiniEpg.putString("ChannelServiceId", String.valueOf(channelInfo.getSid()));
            toMiniEpg.putString("Epgtime", STBAPIManager.getInstance().getLiveChannelInfo());
            toMiniEpg.putBoolean("Favorite", false);

            sendBundle(toMiniEpg);
        }
    }
}
