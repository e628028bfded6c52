/*
 * Shows a pause advertisement over paused video-on-demand playback. showPauseAd attaches one
 * reused ImageView to the given parent and asks VODAdManager for promotion data. The load callback
 * checks the first ad entry, places the view from its coordinates and requests the WebP media. The
 * media bytes arrive in mHandler, which plays them through AnimatedAd. The load callback, the
 * handler and the animation listener share a string state, and each step goes on only while the
 * state is still READY and the player is still paused, so a hide or a resume in between drops late
 * results.
 */
package com.evtavik.google.tv.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sk.animatedad.AnimatedAd;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.DisplaySize;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.server.ads.ADSEnum;
import com.evtavik.google.tv.server.ads.DownloadPauseAd;
import com.evtavik.navigator.networklib.service.msp.response.ResponseMSP_001;

import java.util.UUID;

public class PauseADManager {
    private static final String LOGD = "PauseADManager";
    /**
     * Assigned only by the constructor, so it is set only after getInstance has run once.
     */
    private static PlayerManager mPlayerManager;
    private static PauseADManager mManager;

    /**
     * Marker for an unset coordinate or size in an ad entry; isValidAdInfo rejects it along with
     * any negative value.
     */
    private static final Integer INVAILED_VALUE = -1;
    private         UUID                    mUUID;
    /**
     * Created once with the application context and moved between parents; every hide detaches it
     * and clears its image.
     */
    private ImageView mPauseAdImageView;
    private AnimatedAd                      mAnimatedAd;

    /**
     * NONE at first, READY while promotion data or media is pending, START once the animation
     * reports it began, END after any failure, stop or forced hide. Comparisons use == against the
     * constants, which holds because mState is only ever assigned these constants.
     */
    String mState = PauseADManagerState.NONE;
    public @interface PauseADManagerState {
        String NONE  = "NONE";
        String READY = "READY";
        String START = "START";
        String END   = "END";
    }

    /**
     * mHandler is a field initializer, so it is bound to the Looper of the thread that runs this
     * constructor, and download results are handled on that thread.
     */
    private PauseADManager() {
        STBGlobal globalApp = STBGlobal.getInstance();
        Context actConext = globalApp.getApplicationContext();
        mPauseAdImageView = new ImageView(actConext);
        mAnimatedAd = new AnimatedAd();
        mPlayerManager = PlayerManager.getInstance(globalApp.getMainActivity());
    }

    public static PauseADManager getInstance() {
        if (mManager == null) mManager = new PauseADManager();
        return mManager;
    }

    public interface OnPauseAdListener {
        public void onCompletionPauseAd();
    }
    private OnPauseAdListener mOnPauseAdListener;
    public void setPauseAdListener(OnPauseAdListener pauseAdListener) {
        mOnPauseAdListener = pauseAdListener;
    }
    /**
     * True while a load or download is pending (READY) or while the ad is playing (START).
     */
    public boolean isBusy() {
        return mState == PauseADManagerState.READY | mState == PauseADManagerState.START;
    }
    public boolean isShowing() {
        return mState == PauseADManagerState.START;
    }
    /**
     * Clears any previous ad without cancelling its request. It then returns with the state
     * unchanged if the parent is null, VODAdManager has no pause ad, or no VOD info is current.
     */
    public void showPauseAd(ViewGroup parentView) {
        hidePauseAd(false);
        LogUtil.debug(LOGD, "showPauseAd. parentView: " + parentView);

        if (parentView == null) {
            LogUtil.debug(LOGD, "target parentview is null");
            return;
        }

        if (VODAdManager.getInstance().isPauseAd() == false) {
            LogUtil.debug(LOGD, "empty pause ad.");
            return;
        }

        final VODContentInfo vodContentInfo = mPlayerManager.getCurVODInfo();
        if (vodContentInfo == null) {
            LogUtil.debug(LOGD, "empty cur vod info");
            return;
        }

        // Guards addView, which fails for a child that still has another parent.
        ViewGroup currentParent = (ViewGroup)mPauseAdImageView.getParent();
        if (currentParent != null && parentView != currentParent) {
            currentParent.removeView(mPauseAdImageView);
        }
        parentView.addView(mPauseAdImageView);

        String promotionType = vodContentInfo.isPromotionBlock ? "0" : "1";
        // READY is set before the asynchronous load so that the callback and the handler can tell
        // whether a forced hide or a failed step ended this attempt meanwhile.
        mState = PauseADManagerState.READY;
        int curPositionInSec = mPlayerManager.getVODCurrentTime();
        VODAdManager.getInstance().loadVODPromotion("btv/vod-pause", promotionType, curPositionInSec, vodContentInfo, new VODAdManager.OnVODPromotionLoadEvent() {
            @Override
            public void onVODPromotionLoaded(String eventKey) {
                // A forced hide sets END, so data that arrives after it is ignored.
                if (mState != PauseADManagerState.READY) {
                    LogUtil.debug(LOGD, "showPauseAd. cur state(" + mState + ") is not READY.");
                    return;
                }

                // Playback may have resumed during the load; the attempt then ends without showing
                // anything.
                BtvMediaPlayer.ControlType curControlType = mPlayerManager.getCurrentControlType();
                if (curControlType != BtvMediaPlayer.ControlType.PAUSE) {
                    LogUtil.debug(LOGD, "showPauseAd. cur control type(" + curControlType + ") is not PAUSE.");
                    mState = PauseADManagerState.END;
                    return;
                }

                if (eventKey != "btv/vod-pause") {
                    LogUtil.debug(LOGD, "type(" + eventKey + ") is not PAUSE.");
                    mState = PauseADManagerState.END;
                    return;
                }

                ResponseMSP_001 adInfo = VODAdManager.getInstance().getAdInfo();
                if (isValidAdInfo(adInfo) == false) {
                    mState = PauseADManagerState.END;
                    return;
                }

                ResponseMSP_001.AdInfo ad_info = adInfo.ad_infos.get(0);
                int x = ad_info.x;
                int y = ad_info.y;
                int width = ad_info.width;
                int height = ad_info.height;
                LogUtil.debug(LOGD, "hint info. " + ad_info.tracking_id + "x: " + x + ",y: " + y + ", width: " + width + ", height: " + height);
                // The cast needs the parent to have produced FrameLayout params when the view was
                // added. Margins and size are taken as given, e.g. x=100, y=50, width=400,
                // height=300 puts a 400x300 box 100 across and 50 down inside the parent.
                FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams)mPauseAdImageView.getLayoutParams();
                imgParams.leftMargin = x;
                imgParams.topMargin = y;
                imgParams.width = width;
                imgParams.height = height;
                mPauseAdImageView.setLayoutParams(imgParams);

                String webpURL = ad_info.media_file;
                if (webpURL == null || webpURL.equalsIgnoreCase("")) {
                    LogUtil.debug(LOGD, "showPauseAd. webp url is null");
                    mState = PauseADManagerState.END;
                    return;
                }

                // The downloaded media is delivered as a Message to mHandler, which carries the
                // flow on.
                VODAdManager.getInstance().requestPauseAd(mHandler, webpURL);
                LogUtil.debug(LOGD, "ImageView Info. visible: " + mPauseAdImageView.getVisibility()
                        + ", info: " + mPauseAdImageView);
            }
            @Override
            public void onVODPromotionFailed() {
                mState = PauseADManagerState.END;
                LogUtil.debug(LOGD, "onVODPromotionFailed");
            }
        });
    }

    /**
     * With false, only the animation and the view are cleared and the state is kept, so a pending
     * READY attempt can still finish. With true, the state becomes END and the pending request is
     * cancelled, so later callbacks stop at their state check.
     */
    public void hidePauseAd(boolean stopCurRequest) {
        LogUtil.debug(LOGD, "hidePauseAd. force: " + stopCurRequest);
        mAnimatedAd.stop();
        if (stopCurRequest) {
            mState = PauseADManagerState.END;
            VODAdManager.getInstance().requestCancel();
        }

        if (mPauseAdImageView != null) {
            mPauseAdImageView.setImageDrawable(null);
            mPauseAdImageView.setVisibility(View.INVISIBLE);
        }

        ViewGroup parent = (ViewGroup)mPauseAdImageView.getParent();
        if (parent != null) parent.removeView(mPauseAdImageView);
    }
    /**
     * Reports animation progress: onStart moves the state to START and records the start time.
     * onStop ends the attempt, removes the view and tells the registered listener the ad is done.
     */
    private AnimatedAd.OnAnimateListener mOnAnimateListener = new AnimatedAd.OnAnimateListener(){
        @Override
        public void onStart() {
            LogUtil.debug(LOGD, "OnAnimateListener. onStart. ");
            VODAdManager.getInstance().sendVODPromotionLog("0");
            VODAdManager.getInstance().setLastFrameStartTime(SystemClock.elapsedRealtime());

            mState = PauseADManagerState.START;
        }

        @Override
        public void onStop() {
            LogUtil.debug(LOGD, "OnAnimateListener. onStop");
            VODAdManager.getInstance().sendVODPromotionLog("60");
            mState = PauseADManagerState.END;
            hidePauseAd(false);

            if (mOnPauseAdListener != null) {
                mOnPauseAdListener.onCompletionPauseAd();
            }

            // Detached after each run; the handler attaches it again right before the next start.
            mAnimatedAd.setOnAnimateListener(null);
        }
    };
    /**
     * Handles the download result in msg.obj. The request is cancelled first, then the READY state
     * and the pause status are checked again before anything is shown. Any exception forces a
     * hide, which sets END.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                LogUtil.debug(LOGD, "showPauseAd. Handler.");

                VODAdManager.getInstance().requestCancel();
                if (mState != PauseADManagerState.READY) {
                    LogUtil.debug(LOGD, "showPauseAd. cur state(" + mState + ") is not READY.");
                    return true;
                }

                BtvMediaPlayer.ControlType curControlType = mPlayerManager.getCurrentControlType();
                if (curControlType != BtvMediaPlayer.ControlType.PAUSE) {
                    LogUtil.debug(LOGD, "showPauseAd. Handler." + "cur control type(" + curControlType + ") is not PAUSE.");
                    mState = PauseADManagerState.END;
                    return true;
                }

                DownloadPauseAd.Return itfRet = AndroidUtil.checkClassCast(msg.obj, DownloadPauseAd.Return.class);
                if (itfRet.mediaData == null || itfRet.mediaData.length == 0) {
                    LogUtil.debug(LOGD, "showPauseAd. Handler." + "Byte data is empty");
                    mState = PauseADManagerState.END;
                    return true;
                }

                mAnimatedAd.setOnAnimateListener(mOnAnimateListener);
                // The view is made visible here, but the state stays READY until AnimatedAd calls
                // onStart.
                mPauseAdImageView.setVisibility(View.VISIBLE);
                boolean animateRet = mAnimatedAd.start(mPauseAdImageView, itfRet.mediaData);

                LogUtil.debug(LOGD, "showPauseAd. Handler." + "Animation Start. ret: " + animateRet);
                // A false result means the animation never began, so no onStart or onStop will
                // move the state.
                if (!animateRet) {
                    mState = PauseADManagerState.END;
                }
            } catch (Exception e) {
                LogUtil.debug(LOGD, "showPauseAd. Handler. " + "Exception. e: " + e);
                hidePauseAd(true);
                e.printStackTrace();
            } finally {
                return true;
            }
        }
    });

    /**
     * Accepts only a response whose pause flag is "Y" in any case and whose list is non-empty. Its
     * first entry must be a pause slot with WebP media and must fit on the current display. Only
     * the geometry check also sends an error log with code E1024; the other rejections just log
     * locally.
     */
    private boolean isValidAdInfo(ResponseMSP_001 adInfo) {
        if (adInfo == null) {
            LogUtil.debug(LOGD, "isValidAdInfo. adInfo is null");
            return false;
        }

        if ("Y".equalsIgnoreCase(adInfo.pause_yn) == false) {
            LogUtil.debug(LOGD, "isValidAdInfo. not exist pauseAD Info.");
            return false;
        }

        if (adInfo.ad_infos == null || adInfo.ad_infos.size() == 0) {
            LogUtil.debug(LOGD, "isValidAdInfo. empty list");
            return false;
        }

        ResponseMSP_001.AdInfo ad_info = adInfo.ad_infos.get(0);

        // 슬롯타입
        if (ADSEnum.SlotType.PAUSE.getCode().equalsIgnoreCase(ad_info.ad_type) == false) {
            LogUtil.debug(LOGD, "slot type( " + ad_info.ad_type + " ) is not PAUSE.");
            return false;
        }

        // 이미지 타입 - webp only
        if (ADSEnum.MediaPauseAdType.WEBP.getCode().equalsIgnoreCase(ad_info.media_type) == false) {
            LogUtil.debug(LOGD, "isValidAdInfo. hint type(" + ad_info.media_type + ") is not WEBP.");
            return false;
        }

        STBGlobal globalApp = STBGlobal.getInstance();
        MainActivity activity = globalApp.getMainActivity();
        if (activity == null) {
            LogUtil.debug(LOGD, "isValidAdInfo. activity is null");
            return false;
        }

        DisplaySize displaySize = DisplayUtil.getDisplaySize(activity);
        int maxDispWidth = displaySize.getWidth();
        int maxDispHeight = displaySize.getHeight();
        int x = ad_info.x;
        int y = ad_info.y;
        int width = ad_info.width;
        int height = ad_info.height;

        // Example on a 1920x1080 display: x=1600 with width=400 gives 2000 > 1920 and is rejected,
        // while x=1500 gives 1900 and passes. A box ending exactly at 1920 is still accepted.
        if (x == INVAILED_VALUE || x < 0
                || y == INVAILED_VALUE || y < 0
                || width == INVAILED_VALUE || width <= 0
                || height == INVAILED_VALUE || height <= 0
                || (x + width) > maxDispWidth
                || (y + height) > maxDispHeight) {

            String msg = "isValidAdInfo. x(" + x + ") + width(x`" + width + "): " + (x + width) + ", y(" + y + ") + height(" + height + "): " + (y + height);
            LogUtil.debug(LOGD, msg);
            String nexaLog = "VOD pause ads";
            String nexaErr = "Pause ads play fail.";
            PlayerManager.sendSOSLog("E1024", nexaLog, nexaErr + ", UI Module.");
            return false;
        }
        return true;
    }

}
