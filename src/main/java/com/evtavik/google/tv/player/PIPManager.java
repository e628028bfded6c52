/*
 * Runs a second, picture-in-picture BtvMediaPlayer: it places one SurfaceView inside either a
 * normal or a sign-language RelativeLayout, starts live, URL or sign-language playback, and relays
 * player events to a callback the caller supplies. A caller opens a session with set(x, y, width,
 * height[, isSign]), which returns a new id. Every id-taking method then ignores calls whose id is
 * not the latest one. The requested full-size layout is kept in mLastLayoutParams. Play methods
 * first show it one pixel shorter, and the player's onInfo event 10000/20008 reapplies the full
 * size. Receive and decode info codes are counted to trigger OnRetryToPlay, while stop and clear
 * tear the session down.
 */
package com.evtavik.google.tv.player;

import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.bluelight.BluelightManager;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.soundeffect.SoundEffectUtils;

import java.util.Locale;

public final class PIPManager {

    private final String LOGD = "PIPManager";

    /**
     * Set to `this` by the constructor, so getInstance returns null until one PIPManager is built,
     * and the most recently built one after that.
     */
    private static PIPManager mPIPManager;
    private final BtvMediaPlayer mPIPMediaPlayer;
    private final SurfaceView mPIPPlayerView;
    private final View mBlankView;
    private final MainActivity mMainActivity;
    /**
     * Session id. It starts at 0 and only set(x, y, width, height, isSign) increments it. stop
     * treats 0 as "no session was ever opened".
     */
    private int mId;
    /**
     * Id passed to the last clear call, or -1 before any. onReset only tears down views when this
     * equals the current mId.
     */
    private int mClearId;
    /**
     * Full-size layout from the last set call. The play methods copy and dereference it, so a set
     * call must come before any play.
     */
    private RelativeLayout.LayoutParams mLastLayoutParams;
    private int mCurrentServiceId;
    private LivePlayer.ProgramChange mCurrentChannelProgramChange;
    private BtvMediaPlayer.PlayerCallback mPIPManagerCallback;
    private OnRetryToPlay mOnRetryToPlay = null;
    /**
     * Consecutive receive-problem reports (info extra 1001). Any other handled receive/decode code
     * and each play call reset it.
     */
    private int mBadReceivingCount = 0;
    /**
     * Decode-problem reports (info extra 1002). Only the session-opening set() resets it, not the
     * play methods.
     */
    private int mBadDecodingCount = 0;
    /**
     * Last speed passed to controlMedia; it is only read back by getTrickSpeed.
     */
    private int mTrickSpeed;
    private RelativeLayout mPipNormalLayout;
    private RelativeLayout mPipSignLanguageLayout;

    /**
     * PIP player callback
     */
    private BtvMediaPlayer.PlayerCallback mPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
        @Override
        public void onStart() {
            // UI is rechecked before the caller hears onStart, and only when this player carries
            // the audio.
            if (mPIPAudio) {
                UIControlManager.getInstance(mMainActivity).checkUI();
            }
            if (mPIPManagerCallback != null) {
                mPIPManagerCallback.onStart();
            }
        }

        @Override
        public void onStop() {
            // PIP audio is stopped before the caller is notified, so the caller's onStop already
            // sees audio released.
            if (mPIPAudio) {
                PlayerManager.getInstance(mMainActivity).stopPIPAudio();
            }
            if (mPIPManagerCallback != null) {
                mPIPManagerCallback.onStop();
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            if (mPIPManagerCallback != null) {
                mPIPManagerCallback.onInfo(what, extra);
            }

            // Only info events with what 10000 are handled here; everything is forwarded to the
            // caller first.
            if (what == 10000) {
                switch (extra) {
                    case 1000:
                        mBadReceivingCount = 0;
                        break;
                    case 1001:
                        // The count is compared before it is incremented. From 0, reports see 0,
                        // 1, 2, 3, so the fourth consecutive 1001 triggers a retry and restarts
                        // the count.
                        if (mBadReceivingCount++ >= 3) {
                            mBadReceivingCount = 0;
                            if (mOnRetryToPlay != null) {
                                mOnRetryToPlay.onRetryToPlay();
                            }
                        }
                        break;
                    case 1002:
                        mBadReceivingCount = 0;
                        // Also compared before incrementing: the first three 1002 reports of a
                        // session retry (0, 1, 2) and later ones are ignored until set() zeroes
                        // the count.
                        if (mBadDecodingCount++ < 3) {
                            // try channel change
                            if (mOnRetryToPlay != null) {
                                mOnRetryToPlay.onRetryToPlay();
                            }
                        }
                        break;
                    case 1003:
                        mBadReceivingCount = 0;
                        if (mOnRetryToPlay != null) {
                            mOnRetryToPlay.onRetryToPlay();
                        }
                        break;
                    // Reapplies the unshrunk mLastLayoutParams after a play method applied a
                    // height one pixel smaller. The container is chosen by mSignLanguage from
                    // set(), not by which play method ran. mIsMinusSize only changes logging here.
                    case 20008:
                        if (mIsMinusSize) {
                            mIsMinusSize = false;
                            LogUtil.info(LOGD, String.format(Locale.getDefault(), "onInfo() 20008 setLayoutParams plus size"));
                        }
                        LogUtil.info(LOGD, String.format(Locale.getDefault(), "onInfo() 20008 setLayoutParams x: %d, y: %d, w: %d, h: %d",
                                mLastLayoutParams.leftMargin, mLastLayoutParams.topMargin, mLastLayoutParams.width, mLastLayoutParams.height));

                        setPlayerLayout(mLastLayoutParams, mSignLanguage);

                        break;


                }
            }
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onError(int what, int extra) {
            if (mPIPAudio) {
                PlayerManager.getInstance(mMainActivity).stopPIPAudio();
            }
            if (mPIPManagerCallback != null) {
                mPIPManagerCallback.onError(what, extra);
            }
        }

        @Override
        public void onCompletion() {
            if (mPIPAudio) {
                PlayerManager.getInstance(mMainActivity).stopPIPAudio();
            }
            if (mPIPManagerCallback != null) {
                mPIPManagerCallback.onCompletion();
            }
        }

        @Override
        public void onPlayerTimeInfo(int currentTime, int totalTime) {
            if (mPIPManagerCallback != null) {
                mPIPManagerCallback.onPlayerTimeInfo(currentTime, totalTime);
            }
        }
    };

    /**
     * Registered on the player in the constructor and fired after clear() calls resetMedia.
     */
    private BtvMediaPlayer.OnResetListener mOnResetListener = new BtvMediaPlayer.OnResetListener() {
        @Override
        public void onReset() {

            String LOGD = "PIPManager";

            LogUtil.info(LOGD, "onReset");

            // A set() after clear() raises mId past mClearId, so a late reset leaves the new
            // session's views attached.
            if (mClearId != mId) {
                return;
            }

            // Hides and detaches the player view from whichever container holds it.
            // setPlayerLayout reattaches it when that container is empty again.
            if (mPipNormalLayout.getChildCount() > 0) {
                mPIPPlayerView.setVisibility(View.GONE);
                mPipNormalLayout.removeAllViews();
                LogUtil.info(LOGD, "onReset mPipNormalLayout.removeAllViews");
            }

            if (mPipSignLanguageLayout.getChildCount() > 0) {
                mPIPPlayerView.setVisibility(View.GONE);
                mPipSignLanguageLayout.removeAllViews();
                LogUtil.info(LOGD, "onReset mPipSignLanguageLayout.removeAllViews");
            }
        }
    };

    /**
     * program change callback
     */
    private LivePlayer.ProgramChange mProgramChange = (currentServiceId) -> {
        if (mCurrentChannelProgramChange != null
                && mCurrentServiceId == currentServiceId) {
            mCurrentChannelProgramChange.onProgramChange(currentServiceId);
        }
    };

    private boolean mPIPAudio = false;
    private boolean mSignLanguage = false;
    private boolean mIsMinusSize = false;
    /**
     * Holds the delayed stopPIPAudio posted by stop(id, true). Every play method cancels it so a
     * pending stop cannot silence the next session's audio.
     */
    private Handler mStopPipAudioHandler = new Handler();

    /**
     * Registers the program-change and reset listeners once. mId 0 and mClearId -1 mean onReset
     * does nothing until a clear for a real session.
     */
    public PIPManager(BtvMediaPlayer pipMediaPlayer, SurfaceView pipPlayerView, View blankView,
                       RelativeLayout normalLayout, RelativeLayout signLanguageLayout, MainActivity activity) {
        mPIPManager = this;
        mPIPMediaPlayer = pipMediaPlayer;
        mPIPPlayerView = pipPlayerView;
        mPipNormalLayout = normalLayout;
        mPipSignLanguageLayout = signLanguageLayout;
        mBlankView = blankView;
        mMainActivity = activity;
        mId = 0;
        mClearId = -1;
        TVSManager tvs = TVSManager.getInstance();
        tvs.setPIPProgramChangeInfo(mProgramChange);
        mPIPMediaPlayer.setOnResetListener(mOnResetListener);
    }

    public static PIPManager getInstance() {
        return mPIPManager;
    }

    /**
     * Looks the service up in the normal channel list, or in the all-channel list when isGigaOnly
     * is true. Services whose getRes() returns 2 or 3 are not played, only logged.
     */
    public void playLiveTV(int id, int serviceId, BtvMediaPlayer.PlayerCallback callback,
                           LivePlayer.ProgramChange programChange, boolean isVod, boolean isPipAudio, boolean isGigaOnly) {
        LogUtil.info(LOGD, "play");
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }

        TVSManager mngr = TVSManager.getInstance();
        if (mngr == null) {
            LogUtil.info(LOGD, "TVSManager is null");
            return;
        }

        AVDvbService svcInfo;
        if (isGigaOnly == false) {
            svcInfo = mngr.getChannelInfoByServiceId(serviceId);
        } else {
            svcInfo = mngr.getChannelInfoOfAllListByserviceId(serviceId);
        }

        if (svcInfo == null) {
            LogUtil.info(LOGD, "getChannelInfo is null");
            return;
        }

        int videoResolution = svcInfo.getRes();
        if (videoResolution != 2 && videoResolution != 3) {
            playLiveTV(svcInfo, callback, programChange, isVod, isPipAudio);
        } else {
            LogUtil.info(LOGD, "PIP VideoResolution is Uhd" + videoResolution);
        }
    }


    /**
     * Shared live-play path: it records the service and callbacks, builds the URL, starts playback
     * and then applies a one-pixel-shorter layout until info 20008 restores it.
     */
    private void playLiveTV(AVDvbService channelInfo, BtvMediaPlayer.PlayerCallback callback,
                            LivePlayer.ProgramChange programChange, boolean isVod, boolean isPipAudio) {

        if (channelInfo == null) return;

        mCurrentServiceId = channelInfo.getSid();
        // A new channel starts its receive-problem count from zero; the decode count is kept.
        mBadReceivingCount = 0;
        mCurrentChannelProgramChange = programChange;
        mPIPManagerCallback = callback;
        mPIPMediaPlayer.setPlayerCallback(mPlayerCallback);
        String playUrl = channelInfo.getChannelUri();
        if (isVod == false) {
            STBGlobal stbGlobal = STBGlobal.getInstance();
            AVDvbService curSvc = stbGlobal.getCurrentChannelInfo();

            if (PlayerManager.MediaType.LIVE == stbGlobal.getCurrentPlayerType() &&
                    curSvc != null) {
                // With a live main channel the list holds both service ids, for example main 11
                // and PIP 25 gives "11|25"; otherwise only the PIP id.
                stbGlobal.setCurrentMultiChannelNumList(curSvc.getSid() + "|" + mCurrentServiceId);

            } else {
                stbGlobal.setCurrentMultiChannelNumList(Integer.toString(mCurrentServiceId));
            }

            // Live PIP URLs always get these parameters. "&ae=1" is appended only when this player
            // carries the audio, and VOD URLs get neither.
            playUrl += "&lf=0&p=pip";
            setPIPAudio(isPipAudio);
            if (isPipAudio) {
                playUrl += "&ae=1";
            }
            if (isPipAudio) {
                SoundEffectUtils.setContent(channelInfo);
            }

        } else {
            setPIPAudio(false);
        }


        // Cancels a delayed stopPIPAudio left by stop(id, true) before playback starts.
        mStopPipAudioHandler.removeCallbacksAndMessages(null);

        playUrl += PlayerManager.addChannelNameParam(channelInfo);
        LogUtil.info(LogUtil.CH_LOG, "[com.evtavik.google.tv][" + LOGD + "][Info]Channel change (" + channelInfo.getCh() + ", " + channelInfo.getName() + ")");
        mPIPMediaPlayer.playMedia(playUrl, false, 0);
        // Copies the stored layout and shortens it by one pixel, for example a height of 540
        // becomes 539. mLastLayoutParams itself keeps the full height for the 20008 handler.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(mLastLayoutParams);
        newParams.height--;

        mIsMinusSize = true;
        LogUtil.info(LOGD, String.format(Locale.getDefault(), "setLayoutParams minus size"));

        // Always uses the normal container here, even when set() chose sign language.
        setPlayerLayout(newParams, false);


        // BluelightManager gets the shortened params, and the 20008 handler does not update it.
        BluelightManager.getInstance().setPipLayoutParams(newParams);
        LogUtil.info(LOGD, String.format(Locale.getDefault(), "setLayoutParams x: %d, y: %d, w: %d, h: %d",
                mLastLayoutParams.leftMargin, mLastLayoutParams.topMargin, mLastLayoutParams.width, mLastLayoutParams.height));
        // The blank view is shown only when the stored height equals changeDP2Pixel(539.5). The
        // URL play method compares against 1079 pixels instead.
        if (mLastLayoutParams != null && AndroidUtil.changeDP2Pixel((float) 539.5) == mLastLayoutParams.height) {
            mBlankView.setVisibility(View.VISIBLE);
        } else {
            mBlankView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays an arbitrary URL with the same shrink-then-restore layout as live play. No service is
     * recorded, so mProgramChange forwards nothing. autoPlay and playPosition go straight to
     * playMedia.
     */
    public void play(int id, String url, BtvMediaPlayer.PlayerCallback callback,
                     boolean autoPlay, boolean isVod, boolean isPipAudio, int playPosition) {
        LogUtil.info(LOGD, "play");
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }

        // -1 unlinks this session from program-change callbacks for any service id used earlier.
        mCurrentServiceId = -1;
        mBadReceivingCount = 0;
        mCurrentChannelProgramChange = null;
        mPIPManagerCallback = callback;
        mPIPMediaPlayer.setPlayerCallback(mPlayerCallback);
        String playUrl = url;
        if (isVod == false) {
            playUrl += "&lf=0&p=pip";
            setPIPAudio(isPipAudio);
            if (isPipAudio) {
                playUrl += "&ae=1";
            }
        } else {
            setPIPAudio(false);
        }

        mStopPipAudioHandler.removeCallbacksAndMessages(null);

        mPIPMediaPlayer.playMedia(playUrl, autoPlay, playPosition);
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(mLastLayoutParams);
        newParams.height--;

        mIsMinusSize = true;

        setPlayerLayout(newParams, false);

        BluelightManager.getInstance().setPipLayoutParams(newParams);
        LogUtil.info(LOGD, String.format("setLayoutParams x: %d, y: %d, w: %d, h: %d",
                mLastLayoutParams.leftMargin, mLastLayoutParams.topMargin, mLastLayoutParams.width, mLastLayoutParams.height));
        if (mLastLayoutParams != null && 1079 == mLastLayoutParams.height) {
            mBlankView.setVisibility(View.VISIBLE);
        } else {
            mBlankView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the service's sign-language video URL in the sign-language container, at full size
     * with no one-pixel shrink. mIsMinusSize is left unchanged and PIP audio is forced off.
     */
    public void playSignLanguage(int id, int serviceId, BtvMediaPlayer.PlayerCallback callback,
                                 LivePlayer.ProgramChange programChange) {
        LogUtil.info(LOGD, "play");
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }

        TVSManager mngr = TVSManager.getInstance();
        if (mngr == null) {
            return;
        }

        AVDvbService svcInfo = mngr.getChannelInfoByServiceId(serviceId);
        if (svcInfo == null) {
            return;
        }

        mCurrentServiceId = svcInfo.getSid();
        mBadReceivingCount = 0;
        mCurrentChannelProgramChange = programChange;
        mPIPManagerCallback = callback;
        mPIPMediaPlayer.setPlayerCallback(mPlayerCallback);
        String playUrl = svcInfo.getSignLangVideoUrl();

        STBGlobal stbGlobal = STBGlobal.getInstance();
        AVDvbService curSvc = stbGlobal.getCurrentChannelInfo();

        if (PlayerManager.MediaType.LIVE == stbGlobal.getCurrentPlayerType() &&
                curSvc != null) {
            stbGlobal.setCurrentMultiChannelNumList(curSvc.getSid() + "|" + mCurrentServiceId);

        } else {
            stbGlobal.setCurrentMultiChannelNumList(Integer.toString(mCurrentServiceId));
        }
        playUrl += "&lf=0&p=pip";
        // The flag is assigned directly and no "&ae=1" is added, so this path never carries audio.
        mPIPAudio = false;

        LogUtil.info(LogUtil.CH_LOG, "[com.evtavik.google.tv][" + LOGD + "][Info]Channel change (" + svcInfo.getCh() + ", " + svcInfo.getName() + ")");
        mPIPMediaPlayer.playMedia(playUrl, false, 0);

        // Passing true moves the player view out of the normal container if it was there.
        setPlayerLayout(mLastLayoutParams, true);


        BluelightManager.getInstance().setPipLayoutParams(mLastLayoutParams);
        LogUtil.info(LOGD, String.format(Locale.getDefault(), "setLayoutParams x: %d, y: %d, w: %d, h: %d",
                mLastLayoutParams.leftMargin, mLastLayoutParams.topMargin, mLastLayoutParams.width, mLastLayoutParams.height));

        mBlankView.setVisibility(View.GONE);


    }

    /**
     * Convenience overload: non-VOD playback without PIP audio and without autoPlay.
     */
    public void play(int id, String url, BtvMediaPlayer.PlayerCallback callback, int playPosition) {
        play(id, url, callback, false, false, false, playPosition);
    }

    public void play(int id, String url, BtvMediaPlayer.PlayerCallback callback, boolean autoPlay, int playPosition) {
        this.play(id, url, callback, autoPlay, false, false, playPosition);
    }


    /**
     * Convenience overload: live play from the normal channel list, without PIP audio.
     */
    public void playLiveTV(int id, int serviceId, BtvMediaPlayer.PlayerCallback callback,
                           LivePlayer.ProgramChange programChange) {

        playLiveTV(id, serviceId, callback, programChange, false, false, false);
    }

    public void stop(int id) {
        stop(id, false);
    }

    /**
     * Ends the current session: it restores the multi-channel list, releases PIP audio now or
     * after 200 ms, drops every callback, shrinks the view to 1x1 and stops the player.
     */
    public void stop(int id, boolean delayStopPipAudio) {
        LogUtil.info(LOGD, "stop " + id + " mId : " + mId);

        // mId is 0 until the first set(), so a stop before any session is ignored.
        if(mId == 0) {
            LogUtil.info(LOGD, "stop() pip first start! ignore stop process.");
            return;
        }

        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }
        STBGlobal stbGlobal = STBGlobal.getInstance();
        // Outside multiview, the list is reset to the main channel's id alone, undoing the
        // "main|pip" value written by the play methods.
        if(PlayerManager.MediaType.MULTIVIEW != stbGlobal.getCurrentPlayerType()) {
            AVDvbService curSvc = stbGlobal.getCurrentChannelInfo();
            if (curSvc != null) {
                stbGlobal.setCurrentMultiChannelNumList(Integer.toString(curSvc.getSid()));
            }

        }

        if (mPIPAudio) {
            // Any earlier pending stop is cancelled, so only one delayed stopPIPAudio is queued. A
            // play call within the 200 ms cancels it as well.
            if (delayStopPipAudio) {
                mStopPipAudioHandler.removeCallbacksAndMessages(null);
                mStopPipAudioHandler.postDelayed(() -> {
                    LogUtil.info(LOGD, "stop() stopPIPAudio() in mStopPipAudioHandler");
                    PlayerManager.getInstance(mMainActivity).stopPIPAudio();
                }, 200);
            } else {
                PlayerManager.getInstance(mMainActivity).stopPIPAudio();
            }
        }
        setPIPAudio(false);
        mPIPMediaPlayer.setPlayerCallback(null);
        mPIPManagerCallback = null;
        // The retry listener is dropped, so a caller must call setOnRetryToPlay again for its next
        // session.
        mOnRetryToPlay = null;
        mCurrentServiceId = -1;
        mCurrentChannelProgramChange = null;

        // The view stays attached but is shrunk to 1x1, keeping the last margins; without stored
        // params it is 1x1 at the origin.
        RelativeLayout.LayoutParams zeroLayoutParams;
        if (mLastLayoutParams != null) {
            zeroLayoutParams = new RelativeLayout.LayoutParams(mLastLayoutParams);
            zeroLayoutParams.width = 1;
            zeroLayoutParams.height = 1;
        } else {
            zeroLayoutParams = new RelativeLayout.LayoutParams(1, 1);
        }

        setPlayerLayout(zeroLayoutParams, mSignLanguage);

        mBlankView.setVisibility(View.GONE);
        BluelightManager.getInstance().setPipLayoutParams(zeroLayoutParams);
        LogUtil.info(LOGD, String.format("setLayoutParams x: %d, y: %d, w: %d, h: %d",
                zeroLayoutParams.leftMargin, zeroLayoutParams.topMargin, zeroLayoutParams.width, zeroLayoutParams.height));
        mPIPMediaPlayer.setPlayerCallback(null);
        mPIPMediaPlayer.stopMedia();
    }

    /**
     * @param layoutParams
     * @param isSignLanguageLayout true : sign language layout , false: normal layout
     */
    private void setPlayerLayout(RelativeLayout.LayoutParams layoutParams, boolean isSignLanguageLayout) {

        if (isSignLanguageLayout) {
            mPipSignLanguageLayout.setLayoutParams(layoutParams);

            if (mPipSignLanguageLayout.getChildCount() == 0)//Add the player view only if it is not attached yet
            {
                if (mPipNormalLayout.getChildCount() > 0) {
                    mPipNormalLayout.removeAllViews();
                    LogUtil.info(LOGD, "setPlayerLayout mPipNormalLayout.removeAllViews");
                }

                mPIPPlayerView.setVisibility(View.VISIBLE);
                mPipSignLanguageLayout.addView(mPIPPlayerView);
            }
        } else {
            mPipNormalLayout.setLayoutParams(layoutParams);
            if (mPipNormalLayout.getChildCount() == 0)//Add the player view only if it is not attached yet
            {
                if (mPipSignLanguageLayout.getChildCount() > 0) {
                    mPipSignLanguageLayout.removeAllViews();
                    LogUtil.info(LOGD, "setPlayerLayout mPipSignLanguageLayout.removeAllViews");
                }

                mPIPPlayerView.setVisibility(View.VISIBLE);
                mPipNormalLayout.addView(mPIPPlayerView);
            }
        }


        // The view gets only the width and height, with no margins. The container carries the
        // position, so the view sits at the container's top-left.
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width,
                layoutParams.height);
        mPIPPlayerView.setLayoutParams(viewLayoutParams);

    }

    public void set(int id, int x, int y, int width, int height) {
        set(id, x, y, width, height, false);
    }

    /**
     * Repositions or resizes the current session without raising mId. The result becomes the new
     * mLastLayoutParams, but mSignLanguage is not changed.
     */
    public void set(int id, int x, int y, int width, int height, boolean isSign) {
        LogUtil.info(LOGD, "setLayout");
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.width = width;
        layoutParams.height = height;
        LogUtil.info(LOGD, String.format("setLayoutParams x: %d, y: %d, w: %d, h: %d", layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height));

        setPlayerLayout(layoutParams, isSign);

        mBlankView.setVisibility(View.GONE);
        BluelightManager.getInstance().setPipLayoutParams(layoutParams);

        mLastLayoutParams = layoutParams;
    }

    public int set(int x, int y, int width, int height) {
        return set(x, y, width, height, false);
    }

    /**
     * Opens a new session. It stores the sign-language choice, places the container at x and y,
     * resets the decode count and returns the incremented id, so the first call returns 1.
     */
    public int set(int x, int y, int width, int height, boolean isSign) {
        LogUtil.info(LOGD, "setLayout");
        mSignLanguage = isSign;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        // The container and BluelightManager receive these params while width and height are still
        // 0.
        setPlayerLayout(layoutParams, isSign);

        mBlankView.setVisibility(View.GONE);
        BluelightManager.getInstance().setPipLayoutParams(layoutParams);

        LogUtil.info(LOGD, String.format("setLayoutParams x: %d, y: %d, w: %d, h: %d", layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height));

        // Width and height are written afterwards into the same object, which is kept for the play
        // methods to copy.
        layoutParams.width = width;
        layoutParams.height = height;
        mLastLayoutParams = layoutParams;
        mBadDecodingCount = 0;
        return ++mId;
    }

    /**
     * Marks this session as cleared before resetMedia, so the resulting onReset detaches the
     * player view.
     */
    public void clear(int id) {
        LogUtil.info(LOGD, "clear");
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }
        mClearId = id;
        mOnRetryToPlay = null;
        mPIPMediaPlayer.resetMedia();

    }

    public int getDuration() {
        return mPIPMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPIPMediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mPIPMediaPlayer.isPlaying();
    }

    /**
     * Id-guarded pass-through; a stale id leaves the volume unchanged.
     */
    public void setVolume(int id, float volume) {
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }
        mPIPMediaPlayer.setVolume(volume);
    }

    public void selectAudioTrack(int id, int trackIndex) {
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }
        mPIPMediaPlayer.selectAudioTrack(trackIndex);
    }

    /**
     * Records the speed even though the result of controlMedia is not checked, so getTrickSpeed
     * reports the last requested speed.
     */
    public void controlMedia(int id, BtvMediaPlayer.ControlType controlId, int speed) {
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }
        mTrickSpeed = speed;
        mPIPMediaPlayer.controlMedia(controlId, speed);
    }

    public int getTrickSpeed() {
        return mTrickSpeed;
    }

    public void seekMedia(int id, int position) {
        if (mId != id) {
            LogUtil.info(LOGD, "Invalid ID");
            return;
        }

        mPIPMediaPlayer.seekMedia(position);
    }

    /**
     * Asks PlayerManager to switch audio only when a switch is needed: true while audio is not on
     * PIP, or false while it is.
     */
    public void changeAudio(boolean audiovideo) {
        if (audiovideo) {
            if (mPIPAudio == false) {
                PlayerManager.getInstance(mMainActivity).changeAudio(true);
            }
        } else {
            if (mPIPAudio == true) {
                PlayerManager.getInstance(mMainActivity).changeAudio(false);
            }
        }
    }

    /**
     * Only records the flag. The URL parameter and actually stopping audio are handled by the play
     * and stop methods.
     */
    public void setPIPAudio(boolean isPipAudio) {
        if (mPIPAudio == isPipAudio) {
            return;
        }
        mPIPAudio = isPipAudio;
    }

    /**
     * Reports false whenever the player is not playing, whatever the flag holds.
     */
    public boolean isPIPAudio() {
        if (mPIPMediaPlayer.isPlaying() == false) {
            return false;
        }

        return mPIPAudio;
    }

    /**
     * Not id-guarded; it applies to whatever the player is currently doing.
     */
    public void setKeepLastFrame(boolean keep) {
        mPIPMediaPlayer.setKeepLastFrame(keep);
    }

    public void setOnRetryToPlay(OnRetryToPlay listener) {
        mOnRetryToPlay = listener;
    }

    /**
     * Invoked from the info handler on repeated receive or decode problems. stop and clear clear
     * it.
     */
    public interface OnRetryToPlay {
        void onRetryToPlay();
    }

    public interface OnStartListener {
        void onStart();
    }

}
