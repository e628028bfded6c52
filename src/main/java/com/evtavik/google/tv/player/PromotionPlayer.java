/*
 * Drives home-screen promotion playback: a PROMOTION_HOME play bundle switches the player type and
 * asks HomeAdManager to start a promotion, and HomeAdManager calls back into mAdPlayerControll
 * with a path to play on the BtvMediaPlayer. mPromotionCallback, attached after each playMedia
 * call, reacts to completion, errors and one info pair by logging the end and asking HomeAdManager
 * for the next promotion, so playback repeats until a stop or reset detaches the callback.
 * mStartHomePromotionHandler retries a start after a short delay when a downloaded file is
 * unusable, and every start path is skipped while STBGlobal reports CTS mode. mDelayStart carries
 * a start offset from the bundle to the next playMedia call only.
 */
package com.evtavik.google.tv.player;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.system.CompanionData;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.ad.BaseAdManager;
import com.evtavik.google.tv.ad.HomeAdManager;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

import java.io.File;

public class PromotionPlayer extends BasePlayer {
    private static final String LOGD = "PromotionPlayer";

    private final BtvMediaPlayer mPlayer;
    private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;
    private final SurfaceView mPlayerView;
    private final HomeAdManager mHomeAdManager;
    /**
     * Start delay read from the bundle; the next PlayPromotion call passes it to playMedia and
     * resets it to 0, so later promotions start without delay.
     */
    private int mDelayStart = 0;

    /**
     * Message what used for delayed promotion restarts on mStartHomePromotionHandler.
     */
    public static final int START_PROMOTION_PROCESS = 0;
    public static final int END_PROMOTION_PROCESS = 1;
    /**
     * Created with Handler(), so it is bound to the looper of the thread that constructs this
     * object; any message restarts the home promotion unless CTS mode is on.
     */
    private Handler mStartHomePromotionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (STBGlobal.getInstance().isCTSMode()) {
                LogUtil.info(LOGD, "Skip Promotion Play on CTS MODE");
                return;
            }
            mHomeAdManager.startHomePromotion();
            super.handleMessage(msg);
        }
    };

    /**
     * HomeAdManager receives mAdPlayerControll here; Java runs field initialisers after
     * super(controller) and before this body, so that object already exists.
     */
    public PromotionPlayer(BaseController controller, BtvMediaPlayer player, PlayerManager.OnPlayerTypeChangeListener listener, SurfaceView surfaceView) {
        super(controller);
        mPlayer = player;
        mPlayerTypeChangeListener = listener;
        mPlayerView = surfaceView;

        //promotion
        mHomeAdManager = HomeAdManager.getInstance(mActivity, mAdPlayerControll, (ViewGroup) controller.getActivity().findViewById(R.id.id_a_main_ad_relativelayout), (ViewGroup) controller.getActivity().findViewById(R.id.id_a_main_pip_ad_relativelayout));
    }

    @Override
    public void onPlayBundle(PlayBundle playBundle) {
        // Bundles of any other play type are ignored by this player.
        if (playBundle.getPlayType().equals(PlayBundle.ePlayType.PROMOTION_HOME)) {
            // Cancels a pending delayed restart so it cannot start a second promotion on top of
            // this one.
            mStartHomePromotionHandler.removeMessages(START_PROMOTION_PROCESS);
            // The player type change is announced even in CTS mode, before the skip check.
            mPlayerTypeChangeListener.onPlayerTypeChange(PlayerManager.MediaType.PROMOTION_HOME, null);
            if (STBGlobal.getInstance().isCTSMode()) {
                LogUtil.info(LOGD, "Skip Promotion Play on CTS MODE");
                return;
            }
            mDelayStart = playBundle.getInteger("DATA_INTEGER_DELAY_START", 0);
            // Copies the surface's current layout params and sets the height one unit smaller.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPlayerView.getLayoutParams());
            params.height = params.height - 1;
            mPlayerView.setLayoutParams(params);
            mHomeAdManager.startHomePromotion();
        }
    }


    @Override
    public void onStopEvent() {
        LogUtil.debug(LOGD, "onStopEvent called");
        // Stop and reset share one order: cancel any pending restart, end the promotion view,
        // detach the callback, then stop the media.
        mStartHomePromotionHandler.removeMessages(START_PROMOTION_PROCESS);
        hideAdsView();
        mPlayer.setPlayerCallback(null);
        mPlayer.stopMedia();
    }

    @Override
    public void resetEvent() {
        LogUtil.debug(LOGD, "resetEvent called");
        mStartHomePromotionHandler.removeMessages(START_PROMOTION_PROCESS);
        hideAdsView();
        mPlayer.setPlayerCallback(null);
        // Calling resetMedia instead of stopMedia is the only difference from onStopEvent.
        mPlayer.resetMedia();
    }

    public void hideAdsView() {
        if (mHomeAdManager != null) {
            mHomeAdManager.endHomePromotion(null);
        }
    }

    /**
     * Completion, errors and the info pair 10000/1002 each end the current promotion log and,
     * outside CTS mode, start the next promotion at once.
     */
    BtvMediaPlayer.PlayerCallback mPromotionCallback = new BtvMediaPlayer.PlayerCallback() {
        @Override
        public void onPlayerTimeInfo(int currentPosition, int duration) {

        }

        @Override
        public void onCompletion() {
            LogUtil.debug(LOGD, "Promotion onCompletion");
            mStartHomePromotionHandler.removeMessages(START_PROMOTION_PROCESS);
            mHomeAdManager.sendHomePromotionLog(HomeAdManager.eHomePromotionLogType.PROMOTION_HOME_LOG_END);
            if (STBGlobal.getInstance().isCTSMode()) {
                LogUtil.info(LOGD, "Skip Promotion Play on CTS MODE");
                return;
            }
            mHomeAdManager.startHomePromotion();
        }

        @Override
        public void onStart() {
            KidszoneManager.getInstance().getKidszone();

            LogUtil.debug(LOGD, "Promotion onStart");
            STBAPIManager stbapiManager = STBAPIManager.getInstance();
            // Publishes companion properties with play mode 2 and a zeroed channel number, name
            // and genre; onStop sends the same fields with play mode 3.
            CompanionData companionData = new CompanionData();
            int channelNumber = 0;
            int playerType = 2;
            String channelName = "";
            int genreCode = 0;
            companionData.setChannelNum(channelNumber);
            companionData.setChannelName(channelName);
            companionData.setGenreCode(genreCode);
            companionData.setPlayMode(playerType);
            stbapiManager.setCompanionProperties(companionData);
            LogUtil.debug("CompanionProperty", String.format("PlayMode:%s", playerType));
            // The start log is sent via runOnUiThread, while the other log calls here run on
            // whichever thread delivers the callback.
            mActivity.runOnUiThread(() -> mHomeAdManager.sendHomePromotionLog(HomeAdManager.eHomePromotionLogType.PROMOTION_HOME_LOG_START));
        }

        @Override
        public void onStop() {
            STBAPIManager stbapiManager = STBAPIManager.getInstance();
            CompanionData companionData = new CompanionData();
            int channelNumber = 0;
            int playerType = 3;
            String channelName = "";
            int genreCode = 0;
            companionData.setChannelNum(channelNumber);
            companionData.setChannelName(channelName);
            companionData.setGenreCode(genreCode);
            companionData.setPlayMode(playerType);
            stbapiManager.setCompanionProperties(companionData);
            LogUtil.debug("CompanionProperty", String.format("PlayMode:%s", playerType));
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onError(int what, int extra) {
            LogUtil.debug(LOGD, "Promotion onError [" + what + "][" + extra + "]");
            mStartHomePromotionHandler.removeMessages(START_PROMOTION_PROCESS);
            mHomeAdManager.errorHomePromotion();
            mHomeAdManager.sendHomePromotionLog(HomeAdManager.eHomePromotionLogType.PROMOTION_HOME_LOG_END);
            // Unlike completion, an error also resets the main player size before the next
            // promotion starts.
            PlayerManager.getInstance((MainActivity) mActivity).resetMainPlayerSize();
            if (STBGlobal.getInstance().isCTSMode()) {
                LogUtil.info(LOGD, "Skip Promotion Play on CTS MODE");
                return;
            }
            mHomeAdManager.startHomePromotion();
        }

        @Override
        public void onInfo(int what, int extra) {
            // Pair 10000/1002 is handled like an error but without resizing, pair 10000/20008 only
            // resets the main player size, and all other pairs are ignored.
            if (10000 == what && 1002 == extra) {
                LogUtil.debug(LOGD, "Promotion onInfo [" + what + "][" + extra + "]");
                mStartHomePromotionHandler.removeMessages(START_PROMOTION_PROCESS);
                mHomeAdManager.errorHomePromotion();
                mHomeAdManager.sendHomePromotionLog(HomeAdManager.eHomePromotionLogType.PROMOTION_HOME_LOG_END);
                if (STBGlobal.getInstance().isCTSMode()) {
                    LogUtil.info(LOGD, "Skip Promotion Play on CTS MODE");
                    return;
                }
                mHomeAdManager.startHomePromotion();
            } else if (what == 10000 && extra == 20008) {
                PlayerManager.getInstance((MainActivity) mActivity).resetMainPlayerSize();
            }
        }
    };

    BaseAdManager.PromotionPlayerControll mAdPlayerControll = new BaseAdManager.PromotionPlayerControll() {
        @Override
        public void PlayPromotion(String path, BaseAdManager.ePromotionPlayType mPromotionType) {
            LogUtil.debug(LOGD, "Promotion onPlayBundle [" + path + "]");
            // A null path returns without playing or scheduling a restart.
            if (path == null) {
                return;
            }

            if (mPromotionType == BaseAdManager.ePromotionPlayType.RESOURCE_STREAMING) {
                mPlayer.playMedia(path, false, mDelayStart, 1);
                mDelayStart = 0;
                // The callback is attached only after playMedia is called, and the delay is
                // cleared so only the first promotion after a bundle is delayed.
                mPlayer.setPlayerCallback(mPromotionCallback);
            } else if (mPromotionType == BaseAdManager.ePromotionPlayType.RESOURCE_DOWNLOAD) {
                File file = new File(path);
                // A missing or zero-length file is skipped: the end log is sent and a restart is
                // posted after 100 ms, replacing any pending one, so HomeAdManager is asked for
                // another promotion.
                if (file.exists() && file.length() > 0) {
                    mPlayer.playMedia("skbfile://" + path, false, mDelayStart, 0);
                    mDelayStart = 0;
                    mPlayer.setPlayerCallback(mPromotionCallback);
                } else {
                    LogUtil.debug(LOGD, "Promotion skip");
                    mStartHomePromotionHandler.removeMessages(START_PROMOTION_PROCESS);
                    mHomeAdManager.sendHomePromotionLog(HomeAdManager.eHomePromotionLogType.PROMOTION_HOME_LOG_END);
                    mStartHomePromotionHandler.sendEmptyMessageDelayed(START_PROMOTION_PROCESS, 100);
                }
            }
        }
    };
}
