package com.evtavik.google.tv.player;

import android.content.Intent;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.bluelight.BluelightManager;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingIndicatorManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.contextual.ContextualData;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import java.util.List;

public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {

    private final MainActivity mMainActivity;

    private final int mScreenWidth;
    private final int mScreenHeight;

    private VODPlayer mVODPlayer;
    public LivePlayer mLivePlayer;
    private PIPLivePlayer mPIPLivePlayer;

    private BtvMediaPlayer mMainMediaPlayer;
    private BtvMediaPlayer mPIPMediaPlayer;

    private boolean mMuteMainPlayer;
    private boolean mBackWebHistory;
    private boolean mBackMultiView;
    private boolean mChangeExitVirtualChannel;
    private boolean mIsPlayTcommerceVOD;

    private RelativeLayout.LayoutParams mMainPlayerLayoutParams;
    private SurfaceView mMainPlayerView;

    private RelativeLayout mMultiViewLayout;
    private RelativeLayout mPromotionLayout;
    private ConstraintLayout mVODLayout;

    private int mLastState;
    private BtvMediaPlayer.ControlType mCurrentControlType;

    private long mLastChangeChannelTime;

    public enum MediaType {
        PROMOTION_HOME,
        PROMOTION_VOD_START,
        PROMOTION_VOD_MID,
        PROMOTION_VOD_END,
        VOD,
        LIVE,
        MULTIVIEW,
        VIRTUAL_CHANNEL,
        APP_CHANNEL,
        NONE
    }

    private void changePipChannel(int type) {

        // ignore channel changes requested within 150 ms of the previous one
        long currentTime = SystemClock.elapsedRealtime();
        // Calls arriving sooner than 150 ms after the last accepted change are dropped, and only
        // an accepted change moves the timestamp forward. Holding a key down therefore steps the
        // picture-in-picture channel at most about six or seven times a second instead of queuing
        // a request for every repeat.
        if (currentTime < mLastChangeChannelTime + 150) {
            return;
        }
        mLastChangeChannelTime = currentTime;

        List<AVDvbService> channelList = TVSManager.getInstance().getChannelInfoList();
        if (channelList == null || channelList.size() <= 0) {
            LogUtil.info("PlayerManager", "changePipChannel: channelList is empty");
            return;
        }

        // The next channel is found relative to the one the picture-in-picture player is showing
        // now. If that service id no longer matches any channel in the list, nothing is requested.
        final int lastServiceId = mPIPLivePlayer.getServiceId();
        AVDvbService lastChannel = TVSManager.getInstance().getChannelInfoByServiceId(lastServiceId);
        if (lastChannel == null) {
            LogUtil.info("PlayerManager", "changePipChannel: fail to get last channel info");
            return;
        }

        if (channelList.size() <= 0) {
            LogUtil.info("PlayerManager", "changePipChannel: channelList is empty");
            return;
        }

        AVDvbService nextChannel = LiveTvChannelManager.getChannelInfo(channelList, lastChannel, type, false);
        if (nextChannel == null) {
            LogUtil.info("PlayerManager", "changePipChannel: fail to get next channel info");
            return;
        }

        final int serviceId = nextChannel.getSid();

        // The change is not applied directly here; a PIP_LIVE bundle carrying the new service id
        // as a decimal string is sent on, so the usual play path handles it.
        final PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.PIP_LIVE);
        playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(serviceId));
        sendBundle(playBundle);
    }

    private void showIndicatorUI(MediaType mediaType, KeyEventBundle bundle) {

        LiveWingIndicatorManager manager = LiveWingIndicatorManager.getInstance(mMainActivity);

        if (manager.isAvailableLiveWing(true, true) == false) {
            LogUtil.info("PlayerManager", "LiveWing is not available");
            return;
        }

        // The sign language and miniview checks apply to every key except DPAD_UP, so DPAD_UP can
        // still open the indicator while either of them would block other keys.
        if (bundle.getKeyEventType() != KeyEventBundle.eKeyEventType.DPAD_UP) {
            if (isPlayingSignLanguage() && "SPLIT".equals(STBAPIManager.getInstance().getSignLanguageType())) {
                // While the dock menu holds focus, the key is ignored without a toast, so the user
                // is not warned about split mode while working in the menu.
                if (DockMenuManager.Companion.getInstance().getHasFocus()) {
                    return;
                }
                AndroidUtil.showToast(mMainActivity, R.string.sign_language_split_mode_block);
                return;
            }

            if (isHiddenPIPLayout() == false) {
                AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_available_during_miniview_playing);
                return;
            }
        }

        if (DockMenuManager.Companion.getInstance().getState() == DockMenuManager.DockMenuState.DOCKMENU) {
            return;
        }

        LiveWingIndicatorManager.getInstance(mMainActivity).showIndicatorUI(bundle.getKeyEventType());
        // Marking the bundle as processed happens only after the indicator is shown; every early
        // return above leaves the key free for other observers.
        bundle.setAlreadyProcess(true);
    }

    public void removeLeftRightKey() {
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OK, this);
    }

    public boolean isMainPlaying() {
        if (mMainMediaPlayer != null) {
            return mMainMediaPlayer.isPlaying();
        }
        return false;
    }

    public void setFullSizeMainPlayer() {
        setFullSizeMainPlayer(true);
    }

    /**
     * The full size is a fixed 960x540 dp frame at margin zero, which is also the size
     * checkFullSizePlayer treats as full. New layout params are built only when the current width
     * or height differs from that.
     */
    public void setFullSizeMainPlayer(boolean isStartSignLanguage) {
        final RelativeLayout.LayoutParams orgLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        LogUtil.debug("PlayerManager", "resizeMainPlayer is full");

        final int tizenPlayerWidth = AndroidUtil.changeDP2Pixel(960);
        final int tizenPlayerHeight = AndroidUtil.changeDP2Pixel(540);

        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        // The live player is told it is full size on every call, even when the view size already
        // matches and no new layout params are set.
        mLivePlayer.resize(true, null);

        if (tizenPlayerWidth != orgLayoutParams.width || tizenPlayerHeight != orgLayoutParams.height) {
            mMainPlayerLayoutParams = new RelativeLayout.LayoutParams(tizenPlayerWidth, tizenPlayerHeight);
            mMainPlayerLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(0);
            mMainPlayerLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(0);

            // In multiview the main surface keeps its current layout params, but the stored params
            // and the bluelight layout are still updated to full size. resetMainPlayerSize can
            // apply the stored size later.
            if (MediaType.MULTIVIEW != mediaType) {
                mMainPlayerView.setLayoutParams(mMainPlayerLayoutParams);
            }

            BluelightManager.getInstance().setPlayerLayoutParams(mMainPlayerLayoutParams);
        }

        setPlayerLayout(mediaType);

        // Sign language reopens only on full-size live playback when the current channel supports
        // it and the setting is "1". Hiding and then showing the caption surface afterwards
        // appears to place captions above the sign language layer.
        if (isStartSignLanguage && (mediaType == MediaType.LIVE) && isSignLangOn(STBGlobal.getInstance().getCurrentChannelInfo()) && "1".equals(STBAPIManager.getInstance().getSignLanguage())) {
            PlayerManager.getInstance(mMainActivity).openSignLanguage();

            mMainMediaPlayer.hideCCSurface();
            mMainMediaPlayer.showCCSurface();
        }
    }

    public void resetBackKeyMultiViewHistory() {
        mBackMultiView = false;
    }

    public void resetBackKeyWebHistory() {
        mBackWebHistory = false;
    }

    public void setBackKeyWebHistory() {
        mBackWebHistory = true;
    }

    public void resetChangeExitVirtualChannel() {
        mChangeExitVirtualChannel = false;
    }

    public void setChangeExitVirtualChannel(boolean change) {
        mChangeExitVirtualChannel = change;
    }

    public BtvMediaPlayer.PlaybackState getPlaybackState() {
        BtvMediaPlayer.PlaybackState state = BtvMediaPlayer.PlaybackState.Error;
        if (mMainMediaPlayer != null) {
            state = mMainMediaPlayer.getPlaybackState();
        }
        return state;
    }

    public void resetMainPlayerSize() {
        // This reapplies the last size that setFullSizeMainPlayer or resizeMainPlayer stored. It
        // must not be called before one of them has set mMainPlayerLayoutParams.
        LogUtil.debug("PlayerManager", "resetMainPlayerSize() " + "width " + mMainPlayerLayoutParams.width + ", " + "height : " + mMainPlayerLayoutParams.height);
        mMainPlayerView.setLayoutParams(mMainPlayerLayoutParams);
    }

    public boolean resizeMainPlayer(int x, int y, int width, int height) {
        return resizeMainPlayer(x, y, width, height, false);
    }

    public boolean resizeMainPlayer(int x, int y, int width, int height, boolean isTizenFullSize) {
        LogUtil.info("PlayerManager", "resizeMainPlayer() " + "x : " + x + ", " + "y : " + y + ", " + "width : " + width + ", " + "height : " + height);

        // The rectangle must lie fully on screen and have a positive size. For example, on a
        // 1920x1080 screen, x 1000 with width 1000 fails because 2000 > 1920. A rejected rectangle
        // leaves the current layout as it is and returns false.
        if ((0 > x) || (0 > y) || (mScreenWidth <= x) || (mScreenHeight <= y) || (0 >= width) || (0 >= height) || (x + width > mScreenWidth) || (y + height > mScreenHeight)) {
            LogUtil.info("PlayerManager", "resizeMainPlayer() return");
            return false;
        }

        final RelativeLayout.LayoutParams orgLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        // The stored params are replaced with the requested rectangle even when nothing changes,
        // so a later resetMainPlayerSize uses this size.
        mMainPlayerLayoutParams = new RelativeLayout.LayoutParams(width, height);

        boolean isChange = false;
        if ((width != orgLayoutParams.width) || (height != orgLayoutParams.height)) {
            isChange = true;
        }

        if ((x != orgLayoutParams.leftMargin) || (y != orgLayoutParams.topMargin)) {
            isChange = true;
        }

        mMainPlayerLayoutParams.leftMargin = x;
        mMainPlayerLayoutParams.topMargin = y;

        LogUtil.debug("PlayerManager", "resizeMainPlayer is not full. isChange : " + isChange);
        // Side effects run only when the size or position really changes: sign language stops, the
        // live player resizes, and the promotion, VOD and multiview overlays are hidden. Repeating
        // the same rectangle only returns true.
        if (isChange) {
            mMainPlayerView.setLayoutParams(mMainPlayerLayoutParams);

            // The isTizenFullSize flag lets a caller place the view at an explicit rectangle while
            // the live player still acts as full size and sign language keeps running.
            if (!isTizenFullSize) {
                stopSignLanguage(false);
                mLivePlayer.resize(false, mMainPlayerLayoutParams);
            } else {
                mLivePlayer.resize(true, null);
            }

            BluelightManager.getInstance().setPlayerLayoutParams(mMainPlayerLayoutParams);

            mPromotionLayout.setVisibility(View.GONE);
            mVODLayout.setVisibility(View.GONE);
            mMultiViewLayout.setVisibility(View.GONE);
        }
        return true;
    }

    public void setState(int state) {
        // A broadcast goes out only when the state actually changes, so the receiving package
        // never gets the same state twice in a row.
        if (state == mLastState) {
            return;
        }

        mLastState = state;

        LogUtil.info("TargetAD", "State: " + state);
        Intent intent = new Intent("tv.anypoint.STATE_CHANGE");
        intent.setPackage("com.evtavik.addradagent");
        intent.putExtra("STATE", state);
        mMainActivity.sendBroadcast(intent);
    }

    public int getState() {
        return mLastState;
    }

    public void sendTriggerReport(int event) {
        LogUtil.info("TargetAD", "sendTriggerReport: " + event);
        Intent intent = new Intent("tv.anypoint.AD_TRIGGER_REPORT");
        intent.setPackage("com.evtavik.addradagent");
        intent.putExtra("index", event);
        mMainActivity.sendBroadcast(intent);
    }

    public boolean checkFullSizePlayer() {
        LogUtil.debug("PlayerManager", "checkFullSizePlayer called");
        final RelativeLayout.LayoutParams orgLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        final int width = AndroidUtil.changeDP2Pixel(960);
        final int height = AndroidUtil.changeDP2Pixel(540);
        LogUtil.debug("PlayerManager", "checkFullSizePlayer :: layoutParams.width : " + orgLayoutParams.width + " layoutPrarams.heigt: " + orgLayoutParams.height);

        LogUtil.debug("PlayerManager", "checkFullSizePlayer :: width : " + width + " height: " + height);

        // MATCH_PARENT on both sides (-1) also counts as full size, along with the 960x540 dp
        // frame.
        if (orgLayoutParams.width == -1 && orgLayoutParams.height == -1)
            return true;
        if (width == orgLayoutParams.width && height == orgLayoutParams.height)
            return true;
        return false;
    }

    public boolean passedAuthChannel() {
        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        if (MediaType.LIVE == mediaType) {
            if (mLivePlayer.hasAdultAuth()) {
                return true;
            }
        }
        return false;
    }

    public int getPIPServiceId() {
        if (mPIPLivePlayer == null) {
            return -1;
        }
        return mPIPLivePlayer.getServiceId();
    }

    public boolean isHiddenPIPLayout() {
        return mPIPLivePlayer == null || mPIPLivePlayer.isHiddenLayout();
    }

    public void changeAudio(boolean isMuteAudio) {
        // Audio moves to the picture-in-picture player only while it is playing. Otherwise, even
        // when muting was asked for, control falls to the main player branch.
        if (isMuteAudio && mPIPMediaPlayer.isPlaying()) {
            mPIPMediaPlayer.setVolume(1.0f);
            mPIPMediaPlayer.selectAudioTrack(0);

            PIPManager.getInstance().setPIPAudio(true);

        } else {
            MediaType audioType = STBGlobal.getInstance().getCurrentPlayerType();

            // Promotion playback always gets its audio back, whatever mMuteMainPlayer says. Other
            // media types restore audio only when the main player is not muted.
            if ((audioType == MediaType.PROMOTION_HOME) || (audioType == MediaType.PROMOTION_VOD_START) || (audioType == MediaType.PROMOTION_VOD_MID) || (audioType == MediaType.PROMOTION_VOD_END)) {
                mMainMediaPlayer.setVolume(1.0f);
                mMainMediaPlayer.selectAudioTrack(0);

            } else {
                if (!mMuteMainPlayer) {
                    // Live playback restores its own last audio selection instead of forcing track
                    // 0.
                    if (audioType == MediaType.LIVE) {
                        mLivePlayer.setLastAudio();

                    } else {
                        mMainMediaPlayer.setVolume(1.0f);
                        mMainMediaPlayer.selectAudioTrack(0);
                    }
                }
            }
            PIPManager.getInstance().setPIPAudio(false);
        }

        UIControlManager.getInstance(mMainActivity).checkUI();
    }

    public void stopPIPAudio() {
        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        // When live is playing, the live player handles PIP audio itself and PIPManager is not
        // updated here. For every other type, main audio comes back through changeAudio(false).
        if (mediaType != null && mediaType.equals(MediaType.LIVE)) {
            mLivePlayer.stopPIPAudio();
            return;
        }
        changeAudio(false);
    }

    public void setTCommerceListener(TCommerceVODListener listener) {
        if (mVODPlayer != null) {
            mVODPlayer.setTCommerceListener(listener);
        }
    }

    public boolean isPlayTcommerceVOD() {
        return mIsPlayTcommerceVOD;
    }

    public void setPlayTcommerceVOD(boolean yes) {
        mIsPlayTcommerceVOD = yes;
    }

    public void resume() {
        mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;
        mMainMediaPlayer.resume();
    }

    public void controlMedia(BtvMediaPlayer.ControlType type, int position) {
        boolean isCheckLimitVod = false;

        // Pause and stop are refused while the preview limit lock is active, so the user cannot
        // hold playback at the end of a preview. Play and other control types skip this check.
        if ((BtvMediaPlayer.ControlType.PAUSE.equals(type) || BtvMediaPlayer.ControlType.STOP.equals(type))) {
            if (mVODPlayer != null) {
                isCheckLimitVod = mVODPlayer.checkPreviewLimit();
            }
        }

        if (isCheckLimitVod) {
            LogUtil.info("PlayerManager", "controlMedia() isCheckLimitVod() is Lock. return");
            return;
        }

        mCurrentControlType = type;

        mMainMediaPlayer.controlMedia(type, position);

        if (MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType() && UIControlManager.getInstance(mMainActivity).isUIVisibility()) {
            mVODPlayer.setNaviLogForPlayState(type);
        }

        VODContentInfo currentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();

        if (currentInfo != null && PlayType.PROMOTION != currentInfo.playType) {
            ContextualData.CtVod ctVod = new ContextualData.CtVod(type);
            Contextual.sendStatus(ctVod);
        }

        // Any pending mid-roll load is cancelled on every control action. Only a PLAY during VOD
        // schedules it again, passing 5000.
        mVODPlayer.loadMidRollCancel();

        if (type.equals(BtvMediaPlayer.ControlType.PLAY) && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            mVODPlayer.loadMidRoll(5000);
        }
    }

    /**
     * A seek is refused whenever the preview limit is active. After a seek the player counts as
     * playing.
     */
    public void seekMedia(int position) {

        boolean isPreviewLimit = false;

        if (mVODPlayer != null) {
            isPreviewLimit = mVODPlayer.checkPreviewLimit();
        }

        if (isPreviewLimit) {
            LogUtil.info("PlayerManager", "seekMedia() isPreviewLimit is return");
            return;
        }
        mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;
        mMainMediaPlayer.seekMedia(position);

        if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            mVODPlayer.loadMidRoll(5000);
            mVODPlayer.seekForUiControl();
        }
    }

    public void processTcommerceBackKey() {
        STBGlobal.getInstance().initializeRestartCommerce();
        final MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        LogUtil.debug("PlayerManager", "processTcommerceBackKey | " + mLivePlayer + " | " + mediaType);
        if (mLivePlayer != null && (mediaType == MediaType.LIVE)) {
            mLivePlayer.processBackKey();
        }
    }

    public void stopMediaTcommerce() {
        LogUtil.debug("PlayerManager", "stopMediaTcommerce");
        if (mMainActivity != null) {
            // Stopping the commerce VOD is posted to the UI thread, and mVODPlayer is read when
            // that code runs, not when this method is called.
            mMainActivity.runOnUiThread(() -> {
                if (mVODPlayer != null) {
                    mVODPlayer.stopTCommorceVod();
                }
            });
        }
    }

}
