/*
 * Plays a home-screen banner video in a PIPManager window and can enlarge it to full screen. play
 * looks up the stream through HomeAdManager and opens a window; setFull resizes it, notifies
 * HomeAdManager and stops a running VOD; stop closes the window, leaves full mode and sends the
 * end log. The player callback stops on stop, error and non-full completion, replays in full mode,
 * and sends the start log for one info code. mPIPID of -1 means no window is open.
 */
package com.evtavik.google.tv.player;

import com.evtavik.google.tv.ad.HomeAdManager;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

public class PIPBannerPlayer {

    private final static String LOGD = "PIPBannerPlayer";

    private String mLastPlayUri;
    private int mPIPID = -1;
    private boolean mFull = false;
    private MainActivity mMainActivity;

    /**
     * Set by the constructor, so getInstance returns the most recently built player and null
     * before any is built.
     */
    private static PIPBannerPlayer mPIPBannerPlayer;

    public PIPBannerPlayer(MainActivity mainActivity) {
        mPIPBannerPlayer = this;

        mMainActivity = mainActivity;
    }

    public static PIPBannerPlayer getInstance() {
        return mPIPBannerPlayer;
    }

    /**
     * Clears mFull before validating, so even a rejected call leaves full mode off. A null id, a
     * non-positive size or an id without a URI returns before PIPManager is touched.
     */
    public void play(String itemId, int x, int y, int width, int height, boolean playAudio) {
        mFull = false;
        LogUtil.info(LOGD, "play");

        if (itemId == null || width <= 0 || height <= 0) {
            LogUtil.info(LOGD, "invalid parameter");
            return;
        }

        mLastPlayUri = HomeAdManager.getInstance().getBannerPlayUri(itemId);
        if (mLastPlayUri == null) {
            LogUtil.info(LOGD, "invalid item ID");
            return;
        }

        PIPManager pipManager = PIPManager.getInstance();
        int pid = pipManager.set(x, y, width, height);
        mPIPID = pid;
        pipManager.play(pid, mLastPlayUri, mPlayerCallback, false, true, playAudio, 1);
    }

    public void setFull() {
        PIPManager pipManager = PIPManager.getInstance();
        // Fixed full-screen rectangle for the current window; play must have opened one first,
        // since mPIPID is not checked.
        pipManager.set(mPIPID, 0, 0, 1920, 1079);
        mFull = true;

        HomeAdManager.getInstance().startFullBanner();

        PlayerManager.MediaType currentType = STBGlobal.getInstance().getCurrentPlayerType();

        // Matched by enum name, so every media type whose name contains VOD is stopped.
        if( currentType != null && currentType.name().contains("VOD") ) {
            if( mMainActivity != null ) {
                PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
                mMainActivity.processBundle(playBundle);
            }
        }
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean error) {
        stop(error, false);
    }

    /**
     * Does nothing without an open window, so repeated calls have no effect. Leaving full mode
     * returns to the G2_WEB screen when no UI is visible, unless playerChange is true.
     */
    public void stop(boolean error, boolean playerChange) {
        if (mPIPID < 0) {
            return;
        }

        PIPManager pipManager = PIPManager.getInstance();
        pipManager.stop(mPIPID);
        pipManager.clear(mPIPID);
        mPIPID = -1;

        if (mFull) {
            mFull = false;
            HomeAdManager.getInstance().endFullBanner();
            if( !playerChange ) {
                if (mMainActivity != null && !mMainActivity.isUIVisibility()) {
                    mMainActivity.processBundle(new TransitionBundle(TransitionBundle.eFragmentType.G2_WEB));
                }
            }

        }

        if( mMainActivity != null ) {
            // The end log is posted to the UI thread.
            mMainActivity.runOnUiThread(() -> {
                HomeAdManager.getInstance().sendHomePromotionLog(HomeAdManager.eHomePromotionLogType.PROMOTION_HOME_LOG_END);
            });
        }
    }

    public boolean isFull() {
        return mFull;
    }

    public boolean isPlaying() {
        if (mPIPID < 0) {
            return false;
        }
        // Asks PIPManager as a whole, not about mPIPID.
        return PIPManager.getInstance().isPlaying();
    }

    public void changeAudio(boolean on) {
        // Audio changes are ignored without a window and in full mode.
        if (mPIPID < 0 || mFull) {
            return;
        }

        PIPManager.getInstance().changeAudio(on);
    }

    public int getPid() {
        return mPIPID;
    }

    private BtvMediaPlayer.PlayerCallback mPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
            stop();
        }

        @Override
        public void onCompletion() {
            if (mFull) {
                // 전체 화면 배너는 반복 재생
                PIPManager.getInstance().play(mPIPID, mLastPlayUri, mPlayerCallback, false, true, true, 1);
            } else {
                stop();
            }
        }

        @Override
        public void onError(int what, int extra) {
            stop(true);
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onPlayerTimeInfo(int curPosition, int duration) {
        }

        @Override
        public void onInfo(int what, int extra) {
            switch (extra) {
                // Only this extra code sends the start log, on the UI thread; other codes are
                // ignored.
                case 20008:
                    if( mMainActivity == null ) {
                        return;
                    }
                    mMainActivity.runOnUiThread(() -> {
                        HomeAdManager.getInstance().sendHomePromotionLog(HomeAdManager.eHomePromotionLogType.PROMOTION_HOME_LOG_START);
                    });
                    break;
            }
        }
    };
}
