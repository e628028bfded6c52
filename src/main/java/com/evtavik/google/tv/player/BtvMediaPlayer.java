/*
 * Wraps three players behind one control surface: a DVB service player, a VOD player for skbhttp
 * and other non-http URIs, and an android.media.MediaPlayer for URIs starting with http. All three
 * share one SurfaceView and an optional caption TextureView. Public calls update a few fields on
 * the caller's thread and post the real player work to a private HandlerThread, so player calls
 * run in posting order and a sleep or wait inside one task holds up every later one. Two small
 * state managers, one for the DVB/VOD pair and one for the Android player, keep the playback state
 * and a session id that grows on each move to Idle; prepare callbacks compare the id saved at
 * prepare time to drop results of requests that were superseded. Player events are relayed to the
 * registered callbacks, mostly through runOnUiThread, and the surface lifecycle callbacks create,
 * release and replay the players.
 */
package com.evtavik.google.tv.player;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.IntDef;

import com.evtavik.btv.framework.media.DvbServicePlayer;
import com.evtavik.btv.framework.media.VodPlayer;
import com.evtavik.btv.framework.media.WebVTT;
import com.evtavik.btv.framework.media.core.MediaPlayer;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.ExtPlayerManager;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.tvapp.TvAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// MediaPlayer Object 생성 및 관리
public class BtvMediaPlayer {

    // player type
    @IntDef({PlayerType.Dvb, PlayerType.Vod})
    public @interface PlayerType {
        // Selects between the DVB service player and the VOD player. In playMedia a URI starting
        // with http overrides this choice and goes to the Android player, while the given type is
        // still stored as the current type.
        int Dvb = 0;
        int Vod = 1;
    }

    /**
     * Finer play type kept in mPlaySubType: VodHls for VOD URIs starting with skbhttp, VodRtsp for
     * other non-empty VOD URIs, VodAndroid for the http path and Dvb for tuning;
     * gonePlayerSurfaceView acts only while it is VodHls.
     */
    @IntDef({PlayType.Dvb, PlayType.VodRtsp, PlayType.VodHls, PlayType.VodAndroid})
    private @interface PlayType {
        int Dvb = 0;
        int VodRtsp = 1;
        int VodHls = 2;
        int VodAndroid = 3;
    }

    /**
     * Fired from mStartedHandler OnStartedInterval (1000 ms) after a successful start. A new play,
     * a stop, a reset, an error or a completion removes the pending message, so a start that ends
     * within that second never reaches this listener.
     */
    public interface OnStartedListener {
        void onStarted();
    }

    /**
     * onStopped runs on the player thread at the end of stopMedia(true) or stopMediaAndroid(true),
     * after the resets in that task; onWaiting is posted on the surface view about 100 ms after
     * waitMedia starts blocking the player thread, so it runs on the UI thread.
     */
    public interface OnStoppedListener {
        void onStopped();

        void onWaiting();
    }

    /**
     * Called on the UI thread after resetMedia has torn down and recreated the DVB and VOD players
     * on the player thread.
     */
    public interface OnResetListener {
        void onReset();
    }

    /**
     * Forwarded from the VOD player only while the current type is Vod, on whatever thread the VOD
     * player reports from.
     */
    public interface OnWebVTTUpdatedListener {
        void onWebVTTUpdated(final List<WebVTT> data);
    }

    /**
     * Forwarded from the DVB player's caption listener only while the current type is Dvb.
     */
    public interface OnCCUpdatedListener {
        void onCCUpdated(final String data);
    }

    /**
     * Most events arrive on the UI thread through runOnUiThread. onStop is the exception:
     * stopMediaForVod, resetMedia, stopMediaAndroid and surfaceDestroyed call it directly on their
     * own thread, and only stopMedia routes it through the UI thread. onPlayerTimeInfo comes from
     * the refresh timer about once a second while the active player is playing and time info was
     * requested.
     */
    public interface PlayerCallback {
        public void onStart();

        public void onPlayerTimeInfo(final int currentPosition, final int duration);

        public void onInfo(final int what, final int extra);

        public void onError(final int what, final int extra);

        public void onSeekComplete();

        public void onCompletion();

        public void onStop();
    }

    /**
     * Relayed from the media SurfaceHolder callback right after this class has queued its own
     * player work for the same event, so that work may not have run yet when the callback fires.
     */
    public interface PlayerSurfaceCallback {
        public void surfaceCreated(final SurfaceHolder holder);

        public void surfaceDestroyed();
    }

    /**
     * controlMedia acts on PLAY, PAUSE, FOWARD and REWIND; STOP matches no case there and does
     * nothing. controlMediaAndroid acts on PLAY and PAUSE only.
     */
    public enum ControlType {
        PLAY, PAUSE, FOWARD, REWIND, STOP
    }

    /**
     * A move to Idle is the only transition that advances the session id. prepareAsync sets
     * Preparing, the prepared listener sets Prepared and then Started, the completion and error
     * listeners set Completed and Error, and releasing the players sets End.
     */
    public enum PlaybackState {
        Ready, Preparing, Prepared, Started, Completed, Error, Idle, End
    }

    public static final int SKB_EXTRA_PLAY_INFO_VOD_SERVER_IP = 10001;
    public static final int SKB_EXTRA_PLAY_INFO_VOD_SERVER_PORT = 10002;
    /**
     * In onError a what of SKB_WHAT_ERROR together with an extra of 100 takes the
     * report-and-refresh path instead of the player reset path.
     */
    public static final int SKB_WHAT_ERROR = 10000;
    public static final int SKB_EXTRA_PLAY_INFO_PLAY_BAD_DECODING = 1002;
    public static final int SKB_WHAT_PLAY_INFO_PLAY_DECODE_ERROR = 1004;

    /**
     * Serves both as log tag and as the player thread's name; the constructor adds the PIP prefix
     * before the thread is built, so both carry it.
     */
    private String LOGD = "BtvMediaPlayer";
    /**
     * True while the Android player owns playback. It is set on the player thread when an http
     * play task runs and cleared by stop, completion, error, destroy and surfaceCreated. Most
     * public calls test it first to route to their Android variants.
     */
    private boolean mIsAndroidPlayer = false;
    /**
     * Created on the player thread by resetMediaPlayer and released and nulled by surfaceDestroyed
     * and destroy; while it is null, playMedia for a DVB request returns without tuning.
     */
    private DvbServicePlayer mDvbMediaPlayer;
    private VodPlayer mVodPlayer;

    /**
     * Type asked for by the latest playMedia, written at once on the caller's thread, while
     * mCurrentPlayerType is written by the posted play task. onError handles an error only when
     * both agree and match the reporting player, so an error from the old player that arrives
     * between the two writes is ignored.
     */
    private
    @PlayerType
    int mRequestPlayerType = PlayerType.Dvb;
    private
    @PlayerType
    int mCurrentPlayerType = PlayerType.Dvb;
    private
    @PlayType
    int mPlaySubType = PlayType.Dvb;

    /**
     * The one video surface for all three players; its holder is handed to whichever player is
     * about to prepare.
     */
    private final SurfaceView mMediaPlayerSurfaceView;
    /**
     * May be null; each caption step checks it before touching the view.
     */
    private final TextureView mCCTextureView;
    private final MainActivity mMainActivity;

    /**
     * Chooses the second-instance player constructors in resetMediaPlayer, prefixes the log tag
     * and enables the delayed retry in playMedia on OS12.
     */
    private final boolean mIsPIP;
    private HandlerThread mPlayerHandlerThread;
    /**
     * Handler on the player thread through which every player call is made. destroy sets it to
     * null inside its last task, and from then on every method that posts skips its work without
     * notice.
     */
    private Handler mPlayerHandler;

    private final RefreshTimer mRefreshTimer;
    /**
     * Last requested trick speed in thousandths, so 1000 is normal speed and 2000 double; 0 also
     * means normal play. controlMedia stores the requested speed even when it maps to no trick
     * level.
     */
    private int mTrickSpeed;
    /**
     * URI of the current request, written on the caller's thread. Replays compare against it, the
     * prepared listeners use its http prefix to tell the two paths apart, and stop paths null it
     * so a pending replay finds nothing to replay.
     */
    private String mContentURI;
    /**
     * Kept beside mContentURI so a replay through mPlayMediaHandler restarts the refresh timer the
     * same way as the original request.
     */
    private boolean mNeedTimeInfo;
    private PlayerCallback mPlayerCallback;
    private OnStartedListener mOnStartedListener;
    private OnStoppedListener mOnStoppedListener;
    private OnResetListener mOnResetListener;
    private OnWebVTTUpdatedListener mOnWebVTTUpdatedListener;
    private OnCCUpdatedListener mOnCCUpdatedListener;

    private final PlaybackStateManager mPlaybackStateManager;
    /**
     * Session id saved just before prepareAsync; onPrepared goes on only while the manager's id
     * still equals it. It starts at -1, a value the id never takes, so a prepare callback before
     * the first play is dropped.
     */
    private int mPrepareId;

    /**
     * Elapsed-realtime stamp taken right after prepareAsync returns. onPrepared subtracts it to
     * set mPreparingTime; for example a stamp of 50000 and a callback at 50800 give 800 ms.
     */
    private long mTimeToPrepare;
    private long mPreparingTime;

    /**
     * Returned from both error listeners as the handled flag. For the Android player a false
     * return also lets android.media.MediaPlayer go on to call the completion listener.
     */
    private boolean mIsPIPPlayer;
    private PlayerSurfaceCallback mPlayerSurfaceCallback;

    /**
     * Set by surfaceDestroyed and cleared by surfaceCreated and surfaceChanged; callers read it
     * through getIsSurfaceDestroyed.
     */
    private boolean mIsSurfaceDestroyed = false;

    /**
     * Builds the wrapper and the player thread but no DVB or VOD player; those are created on the
     * player thread once the surface is first created. The handlers made in field initializers
     * bind to the looper of the thread running this constructor, as a no-argument Handler takes
     * the current thread's looper, so it has to run on a looper thread, normally the UI thread.
     */
    public BtvMediaPlayer(final boolean isMute, final boolean isPIP, final SurfaceView mediaPlayerSurfaceView, final TextureView ccTextureView,
                          final MainActivity mainActivity, final boolean isPIPPlayer) {

        LogUtil.info(LOGD, "BtvMediaPlayer");

        // Field initializers, including the one for mIsMute, run before this body, so this
        // assignment is the value that stays.
        mIsMute = isMute;
        mIsPIP = isPIP;
        // The prefix is added before the HandlerThread is made, so the thread's name carries it as
        // well.
        if(mIsPIP) {
            LOGD = "PIP" + LOGD;
        }
        mMediaPlayerSurfaceView = mediaPlayerSurfaceView;
        mCCTextureView = ccTextureView;
        // When the caption surface becomes available, setCCSurface binds the current player's
        // caption output to this view.
        if (mCCTextureView != null) {
            mCCTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
        mMainActivity = mainActivity;

        // A dedicated looper thread runs all player work one task at a time; any task that sleeps
        // or waits, as playMedia and waitMedia can, holds up everything queued behind it, stops
        // included.
        mPlayerHandlerThread = new HandlerThread(LOGD);
        mPlayerHandlerThread.start();
        mPlayerHandler = new Handler(mPlayerHandlerThread.getLooper());

        mRefreshTimer = new RefreshTimer();
        mTrickSpeed = 0;
        mPlaybackStateManager = new PlaybackStateManager();
        mPrepareId = -1;
        mIsPIPPlayer = isPIPPlayer;

        // Registering the holder callback makes the surface lifecycle drive player creation,
        // replay and release; the holder is requested with a transparent pixel format.
        mMediaPlayerSurfaceHolder = mMediaPlayerSurfaceView.getHolder();
        mMediaPlayerSurfaceHolder.addCallback(mMediaPlayerSurfaceHolderCallback);
        mMediaPlayerSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // The Android state manager's id starts at 0 and its prepare id at -1, so no Android
        // prepare callback can match before the first http play.
        mAndroidMediaPlaybackStateManager = new AndroidMediaPlaybackStateManager();
        mAndroidMediaPlayerPrepareId = -1;
    }

    /**
     * Releases all players and stops the player thread's looper on that thread, after all tasks
     * already posted. Tasks posted later are dropped because the handler is set to null.
     */
    public void destroy() {
        LogUtil.info(LOGD, "destroy");
        final Runnable r = () -> {
            if (mDvbMediaPlayer != null) {
                LogUtil.info(LOGD, "[destroy] before DvbServicePlayer.release()");
                mDvbMediaPlayer.release();
                LogUtil.info(LOGD, "[destroy] after DvbServicePlayer.release()");
                mDvbMediaPlayer = null;
            }

            if (mVodPlayer != null) {
                LogUtil.info(LOGD, "[destroy] before VodPlayer.release()");
                mVodPlayer.release();
                LogUtil.info(LOGD, "[destroy] after VodPlayer.release()");
                mVodPlayer = null;
            }

            if (mAndroidMediaPlayer != null) {
                LogUtil.info(LOGD, "[destroy] before android MediaPlayer.release()");
                mAndroidMediaPlayer.release();
                LogUtil.info(LOGD, "[destroy] after android MediaPlayer.release()");
                mAndroidMediaPlayer = null;
            }
            mIsAndroidPlayer = false;

            mPlaybackStateManager.setState(PlaybackState.End);
            mSetListener = false;

            if (mMediaPlayerSurfaceHolder != null) {
                mMediaPlayerSurfaceHolder.removeCallback(mMediaPlayerSurfaceHolderCallback);
                mMediaPlayerSurfaceHolder = null;
            }
            // Quitting the looper discards every message still queued behind this task, so work
            // posted after destroy was called but before this point never runs.
            try {
                mPlayerHandler.getLooper().quit();
            } catch (Exception e) {
                LogUtil.info(LOGD, "[destroy] looper quit error");
            }
            mPlayerHandler = null;
            mPlayerHandlerThread = null;
        };
        // Cleared on the caller's thread at once, so a replay already queued in mPlayMediaHandler
        // finds mContentURI null and returns.
        mContentURI = null;
        mNeedTimeInfo = false;
        mLastRequestUri = null;
        // Once the first destroy task has run the handler is null and any later call posts
        // nothing.
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    public void setPlayerCallback(final PlayerCallback callback) {
        LogUtil.info(LOGD, "setPlayerCallback callback " + ((callback == null) ? "is null." : ""));
        mPlayerCallback = callback;
    }

    public void setOnStartedListener(final OnStartedListener listener) {
        mOnStartedListener = listener;
    }

    public void setOnStoppedListener(final OnStoppedListener listener) {
        mOnStoppedListener = listener;
    }

    public void setOnResetListener(final OnResetListener listener) {
        mOnResetListener = listener;
    }

    public void setOnWebVTTUpdatedListener(final OnWebVTTUpdatedListener listener) {
        mOnWebVTTUpdatedListener = listener;
    }

    public void setOnCCUpdatedListener(final OnCCUpdatedListener listener) {
        mOnCCUpdatedListener = listener;
    }

    public void setPlayerSurfaceCallback(final PlayerSurfaceCallback callback) {
        LogUtil.info(LOGD, "setPlayerSurfaceCallback");
        mPlayerSurfaceCallback = callback;
    }

    /**
     * Plays at once with reset false, which means a previous player of the other type is always
     * reset.
     */
    public void playMedia(final String contentUri, final boolean needTimeInfo, final @PlayerType int playerType) {
        playMedia(contentUri, needTimeInfo, 0L, playerType);
    }

    public void playMedia(final String contentUri, final boolean needTimeInfo, final long delayedMillis, final @PlayerType int playerType) {
        playMedia(contentUri, needTimeInfo, delayedMillis, false, playerType);
    }

    /**
     * Routes http URIs to the Android player and all others to the DVB or VOD player. The state
     * goes to Idle and the request fields are set at once on the caller's thread; the posted task
     * picks the player, detaches the other one when the type changes, attaches listeners and the
     * surface, tunes or sets the data source and calls prepareAsync. With reset true the previous
     * other-type player is kept from being reset unless a prepare was still running.
     */
    public void playMedia(final String contentUri, final boolean needTimeInfo, final long delayedMillis, final boolean reset, final @PlayerType int playerType) {

        LogUtil.info(LOGD, "playMedia");
        // The http prefix also matches https; skbhttp does not match and stays on the VOD path.
        if (contentUri != null && contentUri.startsWith("http")) {
            playMediaAndroidPlayer(contentUri, needTimeInfo, delayedMillis, playerType);
            return;
        }

        // Leaving an Android session: its reset and flag clearing are queued before this request's
        // task, so they finish first on the player thread.
        if (mContentURI != null && mContentURI.startsWith("http")) {
            stopMediaAndroid(false);
        }

        // On the SMART3_MINI_OS10 configuration gonePlayerSurfaceView may have hidden the surface,
        // so it is made visible again before playing.
        if (STBConfig.SMART3_MINI_OS10) {
            visiblePlayerSurfaceView();
        }

        LogUtil.info(LOGD, "playMedia ContentURI: " + contentUri + ", TimeInfo: " + needTimeInfo + "MilliSec : " + delayedMillis);
        // Drops the onStarted notice still pending from the previous session.
        mStartedHandler.removeMessages(WhatStarted);

        // isPreparing has to be read before the move to Idle. The move to Idle also advances the
        // session id, so an onPrepared for the older request fails the id check; for example id 5
        // becomes 6 and a callback saved with 5 is dropped.
        final boolean isPreparing = mPlaybackStateManager.getState() == PlaybackState.Preparing;
        mPlaybackStateManager.setState(PlaybackState.Idle);
        // True only for a VOD to VOD request where checkDiffRtspHls reports a change, such as rtsp
        // to skbhttp, or where there was no previous URI; the VOD player is then detached and
        // reset before taking the new source.
        final boolean isDiff = (mCurrentPlayerType == PlayerType.Vod && playerType == PlayerType.Vod) && checkDiffRtspHls(contentUri, mContentURI);

        // Written before posting so that stop, replay and error checks running on other threads
        // see the new request at once.
        mContentURI = contentUri;
        mNeedTimeInfo = needTimeInfo;
        mLastRequestUri = mContentURI;
        mRequestPlayerType = playerType;
        final Runnable r = () -> {
            MediaPlayer player;
            MediaPlayer otherPlayer = null;

            // otherPlayer is set only when the type changes: current Dvb with a Vod request gives
            // the DVB player. For a same-type request it stays null and only the chosen player is
            // touched.
            if (playerType == PlayerType.Vod) {
                LogUtil.info(LOGD, "[playMedia] use VodPlayer");
                player = mVodPlayer;
                if (mCurrentPlayerType == PlayerType.Dvb) {
                    otherPlayer = mDvbMediaPlayer;
                }
            } else if (playerType == PlayerType.Dvb) {
                LogUtil.info(LOGD, "[playMedia] use DvbServicePlayer");
                player = mDvbMediaPlayer;
                if (mCurrentPlayerType == PlayerType.Vod) {
                    otherPlayer = mVodPlayer;
                }
            } else {
                return;
            }

            // The current type changes here even when the chosen player turns out to be null
            // below.
            mCurrentPlayerType = playerType;

            if (mCurrentPlayerType == PlayerType.Dvb) {
                mPlaySubType = PlayType.Dvb;
            } else {
                // An empty VOD URI leaves mPlaySubType as it was.
                if (!TextUtils.isEmpty(contentUri)) {
                    if (contentUri.startsWith("skbhttp")) {
                        mPlaySubType = PlayType.VodHls;
                    } else {
                        mPlaySubType = PlayType.VodRtsp;
                    }
                }
            }

            // The players exist only after surfaceCreated has run resetMediaPlayer, so an earlier
            // play ends here. On OS12 in PIP mode, when this is still the latest request, the
            // activity is active and the surface is visible, a replay is scheduled one second
            // later through mPlayMediaHandler.
            if (player == null) {
                LogUtil.info(LOGD, "[playMedia] player is null");

                if (STBConfig.OS12 && mIsPIP) {
                    if (mLastRequestUri != null && mLastRequestUri.equals(contentUri)) {
                        if (mMainActivity != null) {
                            if (mMainActivity.isActive()) {
                                if (null != mMediaPlayerSurfaceView && mMediaPlayerSurfaceView.getVisibility() == View.VISIBLE) {
                                    mContentURI = contentUri;
                                    mNeedTimeInfo = needTimeInfo;
                                    // Only one replay is kept pending; clearing the queue first
                                    // discards any earlier one.
                                    mPlayMediaHandler.removeCallbacksAndMessages(null);
                                    Message msg = mPlayMediaHandler.obtainMessage();
                                    msg.obj = contentUri;
                                    mPlayMediaHandler.sendMessageDelayed(msg, 1000);
                                }
                            }
                        }
                    }
                }
                return;
            }

            // The refresh timer is torn down for every request and started again only when time
            // info was asked for.
            mTrickSpeed = 0;

            mRefreshTimer.reset();

            if (needTimeInfo) {
                mRefreshTimer.set();
            }

            try {
                // The delay sleeps on the player thread, so every task queued behind this one, a
                // stop included, waits for it.
                if (0L < delayedMillis) {
                    Thread.sleep(delayedMillis);
                }
                // MediaPlayer init
                if (otherPlayer != null) {
                    // The previous player loses its listeners first, so its late prepare, info,
                    // error and completion events cannot reach the callbacks of the new session.
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnPreparedListener(null)");
                    otherPlayer.setOnPreparedListener(null);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnPreparedListener(null)");
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnInfoListener(null)");
                    otherPlayer.setOnInfoListener(null);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnInfoListener(null)");
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnErrorListener(null)");
                    otherPlayer.setOnErrorListener(null);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnErrorListener(null)");
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnCompletionListener(null)");
                    otherPlayer.setOnCompletionListener(null);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnCompletionListener(null)");
                    // A VOD predecessor also loses its WebVTT and seek-completion listeners.
                    if (otherPlayer instanceof VodPlayer) {
                        LogUtil.info(LOGD, "[playMedia] before VodPlayer.setOnWebVTTUpdateListener(null)");
                        ((VodPlayer) otherPlayer).setOnWebVTTUpdateListener(null);
                        LogUtil.info(LOGD, "[playMedia] after VodPlayer.setOnWebVTTUpdateListener(null)");
                        LogUtil.info(LOGD, "[playMedia] before VodPlayer.setOnSeekCompletionListener(null)");
                        ((VodPlayer) otherPlayer).setOnSeekCompletionListener(null);
                        LogUtil.info(LOGD, "[playMedia] after VodPlayer.setOnSeekCompletionListener(null)");
                    } else if (player instanceof DvbServicePlayer){
                        LogUtil.info(LOGD, "[playMedia] before setOnCCDataListner(null)");
                        player.setOnCCDataListner(null);
                        LogUtil.info(LOGD, "[playMedia] after setOnCCDataListner(null)");
                    }
                    // Clearing the flag forces the full listener attach below for the newly chosen
                    // player.
                    mSetListener = false;
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setDisplay(null)");
                    otherPlayer.setDisplay(null);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setDisplay(null)");
                } else {
                    // For a same-type request the surface is detached from the chosen player
                    // before it is pointed at the new source.
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setDisplay(null)");
                    player.setDisplay(null);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setDisplay(null)");
                }

                // The previous other-type player is reset unless the caller passed reset true
                // while no prepare was running; reset true during Preparing still resets it. The
                // caption view is hidden in the same cases and shown again two seconds after
                // prepare starts.
                if (!reset || isPreparing) {
                    if (mCCTextureView != null) {
                        hideCCSurface();
                    }

                    if (otherPlayer != null) {
                        LogUtil.info(LOGD, "[playMedia] before prev MediaPlayer.reset()");
                        otherPlayer.reset();
                        LogUtil.info(LOGD, "[playMedia] after prev MediaPlayer.reset()");
                    }
                }

                if (isDiff) {
                    LogUtil.info(LOGD, "[playMedia] isTypeDiff before MediaPlayer.setDisplay(null)");
                    player.setDisplay(null);
                    LogUtil.info(LOGD, "[playMedia] isTypeDiff after MediaPlayer.setDisplay(null)");
                    LogUtil.info(LOGD, "[playMedia] isTypeDiff before MediaPlayer.reset()");
                    player.reset();
                    LogUtil.info(LOGD, "[playMedia] isTypeDiff after MediaPlayer.reset()");
                }

                // Listeners are attached when the type just changed or when nothing has attached
                // them since the last teardown; once mSetListener is true, later same-type
                // requests skip this block.
                if (otherPlayer != null || !mSetListener) {
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnPreparedListener()");
                    player.setOnPreparedListener(mOnPreparedListener);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnPreparedListener()");
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnInfoListener()");
                    player.setOnInfoListener(mOnInfoListener);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnInfoListener()");
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnErrorListener()");
                    player.setOnErrorListener(mOnErrorListener);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnErrorListener()");
                    LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setOnCompletionListener()");
                    player.setOnCompletionListener(mOnCompletionListener);
                    LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setOnCompletionListener()");
                    if (player instanceof VodPlayer) {
                        LogUtil.info(LOGD, "[playMedia] before VodPlayer.setOnWebVTTUpdateListener()");
                        ((VodPlayer) player).setOnWebVTTUpdateListener(mOnWebVTTUpdateListener);
                        LogUtil.info(LOGD, "[playMedia] after VodPlayer.setOnWebVTTUpdateListener()");
                        LogUtil.info(LOGD, "[playMedia] before VodPlayer.setOnSeekCompletionListener()");
                        ((VodPlayer) player).setOnSeekCompletionListener(mOnSeekCompleteListener);
                        LogUtil.info(LOGD, "[playMedia] after VodPlayer.setOnSeekCompletionListener()");
                    } else if (player instanceof DvbServicePlayer) {
                        LogUtil.info(LOGD, "[playMedia] before setOnCCDataListner()");
                        player.setOnCCDataListner(mOnCCDataListener);
                        LogUtil.info(LOGD, "[playMedia] after setOnCCDataListner()");
                    }
                    mSetListener = true;
                }

                LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setDisplay(SurfaceHolder)");
                player.setDisplay(mMediaPlayerSurfaceHolder);
                LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setDisplay(SurfaceHolder)");

                LogUtil.info(LOGD, "[playMedia] before MediaPlayer.setDataSource()");
                // The DVB player takes the URI through tune and the VOD player through
                // setDataSource; both then prepare through the state manager.
                if (player instanceof DvbServicePlayer) {
                    ((DvbServicePlayer) player).tune(contentUri);
                } else if (player instanceof VodPlayer) {
                    ((VodPlayer) player).setDataSource(contentUri);
                }
                LogUtil.info(LOGD, "[playMedia] after MediaPlayer.setDataSource()");

                // The id saved here is what onPrepared compares against; any later move to Idle,
                // from a new play, a stop or a reset, makes this session's prepare result be
                // ignored.
                mPrepareId = mPlaybackStateManager.getId();
                LogUtil.info(LOGD, "[playMedia] before MediaPlayer.prepareAsync()");
                mPlaybackStateManager.prepareAsync(player);
                LogUtil.info(LOGD, "[playMedia] after MediaPlayer.prepareAsync()");
                // The stamp follows prepareAsync, so mPreparingTime leaves out the time spent
                // inside that call.
                mTimeToPrepare = SystemClock.elapsedRealtime();

                // showCCSurface waits two seconds on the constructor thread before making the
                // caption view visible and binding it.
                if (mCCTextureView != null) {
                    showCCSurface();
                }
            } catch (Exception e) {
                // A failure before prepareAsync leaves the state at Idle and one after it leaves
                // Preparing; either way it is only logged and nothing is reported to the
                // callbacks.
                LogUtil.info(LOGD, "[playMedia] exception MediaPlayer");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Prepares the VOD player again with the source it already holds, with no detach, reset or new
     * data source; the URI is recorded only for replay and stop checks. The move to Idle advances
     * the id first, so a prepare still running from before is ignored when it completes.
     */
    public void restartHls(final String contentUri) {
        if (mStartedHandler != null) {
            mStartedHandler.removeMessages(WhatStarted);
        }
        if (mPlaybackStateManager != null) {
            mPlaybackStateManager.setState(PlaybackState.Idle);
        }
        mContentURI = contentUri;
        mLastRequestUri = mContentURI;
        final Runnable r = () -> {
            try {
                mPrepareId = mPlaybackStateManager.getId();
                LogUtil.info(LOGD, "[restartHls] before MediaPlayer.prepareAsync()");
                mPlaybackStateManager.prepareAsync(mVodPlayer);
                LogUtil.info(LOGD, "[restartHls] after MediaPlayer.prepareAsync()");
                mTimeToPrepare = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                LogUtil.info(LOGD, "[restartHls] exception " + e);
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    public void stopMediaForVod() {
        LogUtil.info(LOGD, "stopMediaForVod() currentPlayerType : " + mCurrentPlayerType);
        // Acts only while the current type is Vod and a VOD player exists; during DVB playback it
        // does nothing at all.
        if (mCurrentPlayerType == PlayerType.Vod && mVodPlayer != null) {
            mStartedHandler.removeMessages(WhatStarted);
            // An Android session is stopped through its own path, and an http URI without the
            // Android flag returns with nothing stopped.
            if (mIsAndroidPlayer) {
                stopMediaAndroid(false);
                return;
            }

            if (mContentURI != null && mContentURI.startsWith("http")) {
                LogUtil.info(LOGD, "stopMediaForVod mContentURI is startWith http");
                return;
            }

            if (mPlayerCallback != null) {
                mPlayerCallback.onStop();
            }
            mPlaybackStateManager.setState(PlaybackState.Idle);
            mRefreshTimer.reset();

            final Runnable r = () -> {
                // The type is checked again on the player thread because a play queued earlier may
                // have switched to DVB by then; in that case the VOD reset is skipped.
                final int playerType = mCurrentPlayerType;
                if (playerType != PlayerType.Vod) {
                    LogUtil.info(LOGD, "[stopMediaForVod] currentPlayerType : " + mCurrentPlayerType + " return;");
                    return;
                }

                if (mCCTextureView != null) {
                    hideCCSurface();
                }

                // Here the request fields are cleared only when this task runs, not on the
                // caller's thread as in stopMedia.
                mContentURI = null;
                mNeedTimeInfo = false;
                mLastRequestUri = null;
                if (mVodPlayer != null) {
                    try {
                        LogUtil.info(LOGD, "[stopMediaForVod] before VodPlayer.reset()");
                        mVodPlayer.reset();
                        LogUtil.info(LOGD, "[stopMediaForVod] after VodPlayer.reset()");

                        // Outside OS12 the DVB player is handed the surface again after the VOD
                        // reset.
                        if (!STBConfig.OS12) {
                            if (mDvbMediaPlayer != null) {
                                LogUtil.info(LOGD, "[stopMediaForVod] before DvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                                mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                                LogUtil.info(LOGD, "[stopMediaForVod] after DvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                            }
                        }

                    } catch (Exception e) {
                        LogUtil.info(LOGD, "[stopMediaForVod] exception VodPlayer.reset()");
                    }
                }
            };
            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }
        }
    }

    /**
     * Stops the DVB player through ExtPlayerManager without changing the state, the timer, the URI
     * or the callbacks. Android sessions and http URIs are left untouched.
     */
    public void earlyStopMedia() {
        LogUtil.info(LOGD, "earlyStopMedia");
        if (mIsAndroidPlayer) {
            return;
        }

        if (mContentURI != null && mContentURI.startsWith("http")) {
            LogUtil.info(LOGD, "stopMedia mContentURI is startWith http");
            return;
        }

        final Runnable r = () -> {
            if (mDvbMediaPlayer != null) {
                try {
                    LogUtil.info(LOGD, "[earlyStopMedia] before DvbServicePlayer.stop()");
                    ExtPlayerManager.INSTANCE.stop(mDvbMediaPlayer);
                    LogUtil.info(LOGD, "[earlyStopMedia] after DvbServicePlayer.stop()");
                } catch (Exception e) {
                    LogUtil.info(LOGD, "[earlyStopMedia] exception DvbServicePlayer.stop()");
                }
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Stops DVB or VOD playback. The state goes to Idle at once, advancing the id, the timer stops
     * and onStop is sent through the UI thread; the posted task resets both players. With wait
     * true, onStopped runs at the end of that task on the player thread, after the resets.
     */
    public void stopMedia(final boolean wait) {
        LogUtil.info(LOGD, "stopMedia");
        mStartedHandler.removeMessages(WhatStarted);
        if (mIsAndroidPlayer) {
            stopMediaAndroid(wait);
            return;
        }

        // An http URI without the Android flag returns with nothing stopped and the URI kept.
        if (mContentURI != null && mContentURI.startsWith("http")) {
            LogUtil.info(LOGD, "stopMedia mContentURI is startWith http");
            return;
        }

        mPlaybackStateManager.setState(PlaybackState.Idle);
        mRefreshTimer.reset();

        if (mMainActivity != null && mPlayerCallback != null) {
            mMainActivity.runOnUiThread(() -> {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onStop();
                }
            });
        }

        final Runnable r = () -> {
            if (mCCTextureView != null) {
                hideCCSurface();
            }

            // Outside OS12 the surface goes to DVB after its reset, to VOD before the VOD reset
            // and to DVB again at the end, so DVB holds the surface when this task finishes.
            if (mDvbMediaPlayer != null) {
                try {
                    LogUtil.info(LOGD, "[stopMedia] before DvbServicePlayer.reset()");
                    mDvbMediaPlayer.reset();
                    LogUtil.info(LOGD, "[stopMedia] after DvbServicePlayer.reset()");

                    if (!STBConfig.OS12) {
                        LogUtil.info(LOGD, "[stopMedia] before mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                        mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                        LogUtil.info(LOGD, "[stopMedia] after mDvbMediaPlayer.setDisplay()");
                    }
                } catch (Exception e) {
                    LogUtil.info(LOGD, "[stopMedia] exception DvbServicePlayer.reset()");
                }
            }

            if (!STBConfig.OS12) {
                if (mVodPlayer != null) {
                    try {
                        LogUtil.info(LOGD, "[stopMedia] before VodPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                        mVodPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                        LogUtil.info(LOGD, "[stopMedia] after VodPlayer.setDisplay()");
                    } catch (Exception e) {
                        LogUtil.info(LOGD, "[stopMedia] exception VodPlayer.setDisplay()");
                    }
                }
            }

            if (mVodPlayer != null) {
                try {
                    LogUtil.info(LOGD, "[stopMedia] before VodPlayer.reset()");
                    mVodPlayer.reset();
                    LogUtil.info(LOGD, "[stopMedia] after VodPlayer.reset()");
                } catch (Exception e) {
                    LogUtil.info(LOGD, "[stopMedia] exception VodPlayer.reset()");
                }
            }

            if (!STBConfig.OS12) {
                if (mDvbMediaPlayer != null) {
                    try {
                        LogUtil.info(LOGD, "[stopMedia] before mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                        mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                        LogUtil.info(LOGD, "[stopMedia] after mDvbMediaPlayer.setDisplay()");
                    } catch (Exception e) {
                        LogUtil.info(LOGD, "[stopMedia] exception mDvbMediaPlayer.setDisplay()");
                    }
                }
            }

            if (wait && mOnStoppedListener != null) {
                mOnStoppedListener.onStopped();
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }

        // Cleared after posting; the task reads none of these fields, and a replay pending in
        // mPlayMediaHandler now finds mContentURI null.
        mContentURI = null;
        mNeedTimeInfo = false;
        mLastRequestUri = null;
    }

	/**
	 * Stops without the onStopped notice.
	 */
	public void stopMedia() {
		stopMedia(false);
	}

    /**
     * Seeks the VOD player, or the Android player while that path is active. A player that is not
     * playing is started first with mTrickSpeed cleared; a playing one in trick mode is set back
     * to X010, the level controlMedia uses for speed 1000, before seekTo, and mTrickSpeed is left
     * as it was in that branch.
     */
    public void seekMedia(final int seekTime) {
        if (mIsAndroidPlayer) {
            seekMediaAndroid(seekTime);
            return;
        }

        if (mCurrentPlayerType != PlayerType.Vod) {
            LogUtil.info(LOGD, "not VodPlayer");
            return;
        }

        LogUtil.info(LOGD, "seekMedia: " + seekTime);
        final Runnable r = () -> {
            try {
                if (mVodPlayer != null) {
                    if (mVodPlayer.isPlaying()) {
                        if (mTrickSpeed != 0) {
                            LogUtil.info(LOGD, "[seekMedia] before VodPlayer.trick()");
                            mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X010);
                            LogUtil.info(LOGD, "[seekMedia] after VodPlayer.trick()");
                        }
                    } else {
                        mTrickSpeed = 0;
                        LogUtil.info(LOGD, "[seekMedia] before VodPlayer.start()");
                        mVodPlayer.start();
                        LogUtil.info(LOGD, "[seekMedia] after VodPlayer.start()");
                    }

                    LogUtil.info(LOGD, "[seekMedia] before VodPlayer.seekTo()");
                    mVodPlayer.seekTo(seekTime);
                    LogUtil.info(LOGD, "[seekMedia] after VodPlayer.seekTo()");
                }
            } catch (Exception e) {
                LogUtil.info(LOGD, "seekMedia error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Sets the VOD player back to X010 and starts it, clearing mTrickSpeed; the Android path
     * ignores resume and DVB playback is refused.
     */
    public void resume() {
        if (mIsAndroidPlayer) {
            LogUtil.info(LOGD, "[resume] isAndroidPlayer");
            return;
        }

        if (mCurrentPlayerType != PlayerType.Vod) {
            LogUtil.info(LOGD, "not VodPlayer");
            return;
        }

        final Runnable r = () -> {
            try {
                if (mVodPlayer == null) {
                    return;
                }

                mTrickSpeed = 0;
                LogUtil.info(LOGD, "[resume] before trick()");
                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X010);
                LogUtil.info(LOGD, "[resume] after trick()");

                LogUtil.info(LOGD, "[resume] before MediaPlayer.start()");
                mVodPlayer.start();
                LogUtil.info(LOGD, "[resume] after MediaPlayer.start()");
            } catch (Exception e) {
                LogUtil.info(LOGD, "resume error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Applies PLAY, PAUSE, FOWARD or REWIND to the VOD player on the player thread; Android
     * sessions go to controlMediaAndroid and DVB playback is refused. PLAY on a player that is
     * already playing drops trick mode instead of calling start again.
     */
    public void controlMedia(final ControlType type, final int speed) {
        if (mIsAndroidPlayer) {
            controlMediaAndroid(type);
            return;
        }

        if (mCurrentPlayerType != PlayerType.Vod) {
            LogUtil.info(LOGD, "not VodPlayer");
            return;
        }

        LogUtil.info(LOGD, "controlMedia Type: " + type.toString() + ", Speed: " + speed);
        final Runnable r = () -> {
            try {
                if (mVodPlayer == null) {
                    return;
                }
                switch (type) {
                    case PLAY:
                        mTrickSpeed = 0;
                        if (mVodPlayer.isPlaying()) {
                            LogUtil.info(LOGD, "[controlMedia] before VodPlayer.trick()");
                            mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X010);
                            LogUtil.info(LOGD, "[controlMedia] after VodPlayer.trick()");
                        } else {
                            LogUtil.info(LOGD, "[controlMedia] before VodPlayer.start()");
                            mVodPlayer.start();
                            LogUtil.info(LOGD, "[controlMedia] after VodPlayer.start()");
                        }
                        break;
                    case PAUSE: {
                        mTrickSpeed = 0;
                        if (mVodPlayer.isPlaying()) {
                            LogUtil.info(LOGD, "[controlMedia] before VodPlayer.pause()");
                            mVodPlayer.pause();
                            LogUtil.info(LOGD, "[controlMedia] after VodPlayer.pause()");
                        }
                        break;
                    }
                    case FOWARD:
                        // A paused player is started before the trick level is applied.
                        if (!mVodPlayer.isPlaying()) {
                            LogUtil.info(LOGD, "[controlMedia] before VodPlayer.start()");
                            mVodPlayer.start();
                            LogUtil.info(LOGD, "[controlMedia] after VodPlayer.start()");
                        }
                        // The speed is stored before mapping. For example 1500 selects X015 and
                        // 800 selects X008, while 0 and 1000 both give X010; a speed that is not
                        // listed, such as 3000, changes nothing on the player but is still kept in
                        // mTrickSpeed.
                        mTrickSpeed = speed;
                        LogUtil.info(LOGD, "[controlMedia] before VodPlayer.trick()");

                        // speed: 배속 x 1000
                        switch (speed) {
                            case 0:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X010);
                                break;
                            case 1000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X010);
                                break;
                            case 1200:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X012);
                                break;
                            case 1500:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X015);
                                break;
                            case 2000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X020);
                                break;
                            case 4000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X040);
                                break;
                            case 8000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X080);
                                break;
                            case 16000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X160);
                                break;
                            case 800:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.X008);
                                break;
                        }
                        LogUtil.info(LOGD, "[controlMedia] after VodPlayer.trick()");
                        break;
                    case REWIND:
                        if (!mVodPlayer.isPlaying()) {
                            LogUtil.info(LOGD, "[controlMedia] before VodPlayer.start()");
                            mVodPlayer.start();
                            LogUtil.info(LOGD, "[controlMedia] after VodPlayer.start()");
                        }
                        // Rewind maps only 2000, 4000, 8000 and 16000 to the BX levels; any other
                        // speed, 1000 included, leaves the player as it was while mTrickSpeed
                        // still takes the value.
                        mTrickSpeed = speed;
                        LogUtil.info(LOGD, "[controlMedia] before VodPlayer.trick()");

                        switch (speed) {
                            case 2000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.BX020);
                                break;
                            case 4000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.BX040);
                                break;
                            case 8000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.BX080);
                                break;
                            case 16000:
                                mVodPlayer.trick(MediaPlayer.TRICK_SPEED.BX160);
                                break;
                        }
                        LogUtil.info(LOGD, "[controlMedia] after VodPlayer.trick()");
                        break;
                }
            } catch (Exception e) {
                LogUtil.info(LOGD, "controlMedia error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * True while a waitMedia task is blocking the player thread; notifyMedia does nothing unless
     * it is set.
     */
    private boolean mIsLock = false;

    /**
     * Parks the player thread for up to three seconds so that work queued after it waits, unless
     * notifyMedia wakes it sooner. mIsLock is set only once the task starts running, so it filters
     * calls made while a wait is in progress.
     */
    public void waitMedia() {
        LogUtil.info(LOGD, "waitMedia");
        if (mIsLock) {
            return;
        }
        final Runnable r = () -> {
            if (mPlayerHandler == null) {
                return;
            }
            synchronized (mPlayerHandler) {
                try {
                    LogUtil.info(LOGD, "[waitMedia] Lock");
                    mIsLock = true;
                    if (mOnStoppedListener != null) {
                        // Posting on the surface view runs onWaiting on the UI thread about 100 ms
                        // after the wait begins.
                        mMediaPlayerSurfaceView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnStoppedListener.onWaiting();
                            }
                        }, 100);
                    }
                    // wait gives up the monitor on mPlayerHandler, so notifyMedia can take it and
                    // call notify from another thread; the 3 * 1000 ms timeout bounds the stall.
                    mPlayerHandler.wait(3 * 1000);
                    mIsLock = false;
                    LogUtil.info(LOGD, "[waitMedia] Unlock");
                } catch (Exception e) {
                    ;
                }
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Wakes the waiting player thread. It has to be called from a different thread, since the
     * player thread is the one blocked, and it needs the same monitor that waitMedia waits on.
     */
    public void notifyMedia() {
        LogUtil.info(LOGD, "notifyMedia");
        if (!mIsLock) {
            return;
        }
        if (mPlayerHandler == null) {
            return;
        }
        synchronized (mPlayerHandler) {
            mPlayerHandler.notify();
        }
    }

    public int getTrickSpeed() {
        return mTrickSpeed;
    }

    /**
     * Tears down and recreates the DVB and VOD players on the player thread and then tells the
     * reset listener on the UI thread. The state moves to Idle and the timer stops at once; the
     * Android player is rebuilt too when that path is active.
     */
    public void resetMedia() {

        LogUtil.info(LOGD, "resetMedia");

        mStartedHandler.removeMessages(WhatStarted);
        mPlaybackStateManager.setState(PlaybackState.Idle);

        mRefreshTimer.reset();

        if (mPlayerCallback != null) {
            mPlayerCallback.onStop();
        }

        final Runnable r = () -> {

            if (mCCTextureView != null) {
                hideCCSurface();
            }

            LogUtil.info(LOGD, "[resetMedia] before");
            resetMediaPlayer();
            LogUtil.info(LOGD, "[resetMedia] after");
            if (mIsAndroidPlayer) {
                LogUtil.info(LOGD, "[resetMedia] before androidPlayer");
                // resetAndroidMediaPlayer also returns early when the flag is clear, so the check
                // here matches its own guard.
                resetAndroidMediaPlayer();
                LogUtil.info(LOGD, "[resetMedia] after androidPlayer");
            }

            if (mOnResetListener != null && mMainActivity != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mOnResetListener != null) {
                        mOnResetListener.onReset();
                    }
                });
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }

        mContentURI = null;
        mNeedTimeInfo = false;
        mLastRequestUri = null;
    }

    /**
     * Asks the player of the active path directly on the caller's thread rather than through the
     * player thread; a missing player or any exception reads as not playing.
     */
    public boolean isPlaying() {
        if (mIsAndroidPlayer) {
            if (mAndroidMediaPlayer != null) {
                try {
                    return mAndroidMediaPlayer.isPlaying();
                } catch (Exception e) {
                    LogUtil.info(LOGD, "isPlaying mAndroidMediaPlayer error");
                    return false;
                }
            }
        } else {
            switch (mCurrentPlayerType) {
                case PlayerType.Dvb:
                    if (mDvbMediaPlayer != null) {
                        try {
                            return mDvbMediaPlayer.isPlaying();
                        } catch (Exception e) {
                            LogUtil.info(LOGD, "isPlaying error");
                            return false;
                        }
                    }
                    break;
                case PlayerType.Vod:
                    if (mVodPlayer != null) {
                        try {
                            return mVodPlayer.isPlaying();
                        } catch (Exception e) {
                            LogUtil.info(LOGD, "isPlaying error");
                            return false;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Returns 0 unless the active path's state is Started; during Preparing or after Completed,
     * for example, the duration reads as 0 even when the player knows it.
     */
    public int getDuration() {
        if (mIsAndroidPlayer) {
            if (mAndroidMediaPlayer != null && mAndroidMediaPlaybackStateManager != null &&
                    PlaybackState.Started == mAndroidMediaPlaybackStateManager.getState()) {
                try {
                    return mAndroidMediaPlayer.getDuration();
                } catch (Exception e) {
                    LogUtil.info(LOGD, "getDuration android player error");
                    return 0;
                }
            }
        } else if (PlaybackState.Started == mPlaybackStateManager.getState()) {
            switch (mCurrentPlayerType) {
                case PlayerType.Dvb:
                    if (mDvbMediaPlayer != null) {
                        try {
                            return mDvbMediaPlayer.getDuration();
                        } catch (Exception e) {
                            LogUtil.info(LOGD, "getDuration error");
                            return 0;
                        }
                    }
                    break;
                case PlayerType.Vod:
                    if (mVodPlayer != null) {
                        try {
                            return mVodPlayer.getDuration();
                        } catch (Exception e) {
                            LogUtil.info(LOGD, "getDuration error");
                            return 0;
                        }
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * Uses the same gate as getDuration: a position is read only in Started and is 0 otherwise.
     */
    public int getCurrentPosition() {
        if (mIsAndroidPlayer) {
            if (mAndroidMediaPlayer != null && mAndroidMediaPlaybackStateManager != null &&
                    PlaybackState.Started == mAndroidMediaPlaybackStateManager.getState()) {
                try {
                    return mAndroidMediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    LogUtil.info(LOGD, "getCurrentPosition android player error");
                    return 0;
                }
            }
        } else if (PlaybackState.Started == mPlaybackStateManager.getState()) {
            switch (mCurrentPlayerType) {
                case PlayerType.Dvb:
                    if (mDvbMediaPlayer != null) {
                        try {
                            return mDvbMediaPlayer.getCurrentPosition();
                        } catch (Exception e) {
                            LogUtil.info(LOGD, "getCurrentPosition error");
                            return 0;
                        }
                    }
                    break;
                case PlayerType.Vod:
                    if (mVodPlayer != null) {
                        try {
                            return mVodPlayer.getCurrentPosition();
                        } catch (Exception e) {
                            LogUtil.info(LOGD, "getCurrentPosition error");
                            return 0;
                        }
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * Null for Android and DVB sessions, for a missing VOD player and when the VOD call throws;
     * the argument goes to the VOD player unchanged and the call runs on the caller's thread.
     */
    public ArrayList<String> getLanguageList(final int IsSubTitle) {
        if (mIsAndroidPlayer) {
            return null;
        }

        if (mCurrentPlayerType != PlayerType.Vod) {
            return null;
        }

        if (mVodPlayer != null) {
            try {
                return mVodPlayer.getLanguageList(IsSubTitle);
            } catch (Exception e) {
                LogUtil.info(LOGD, "getLanguageList error");
            }
        }
        return null;
    }

    /**
     * The routing checks run on the caller's thread and the call itself later on the player
     * thread, so a type change queued before it is already in effect when it runs.
     */
    public void setTrackLanguage(final int trackIndex, final String language) {
        if (mIsAndroidPlayer || mCurrentPlayerType != PlayerType.Vod || mVodPlayer == null) {
            LogUtil.debug(LOGD, "setTrackLanguage() stop. do nothing.");
            return;
        }

        final Runnable r = () -> {
            try {
                LogUtil.debug(LOGD, "setTrackLanguage() index: " + trackIndex + ", language: " + language);
                mVodPlayer.setTrackLanguage(trackIndex, language);
            } catch (Exception e) {
                LogUtil.info(LOGD, "setTrackLanguage() error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Shifts VOD subtitle timing by the given offset on the player thread; Android and DVB
     * sessions are refused.
     */
    public void adjustSubtitleOffset(final long iofs) {
        if (mIsAndroidPlayer || mCurrentPlayerType != PlayerType.Vod || mVodPlayer == null) {
            LogUtil.debug(LOGD, "adjustSubtitleOffset() stop. do nothing.");
            return;
        }

        final Runnable r = () -> {
            try {
                mVodPlayer.adjustSubtitleOffset(iofs);
            } catch (Exception e) {
                LogUtil.info(LOGD, "adjustSubtitleOffset error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Enables or disables a VOD track on the player thread under the same routing checks as
     * setTrackLanguage.
     */
    public void setTrackDisable(final int trackIndex, final boolean flag) {
        if (mIsAndroidPlayer || mCurrentPlayerType != PlayerType.Vod || mVodPlayer == null) {
            LogUtil.debug(LOGD, "setTrackDisable() stop. do nothing.");
            return;
        }

        final Runnable r = () -> {
            try {
                LogUtil.debug(LOGD, "setTrackDisable() index: " + trackIndex + ", flag: " + flag);
                mVodPlayer.setTrackDisable(trackIndex, flag);
            } catch (Exception e) {
                LogUtil.info(LOGD, "adjustSubtitleOffset error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Selects the audioIndex-th audio track, counting from 0, on the current DVB or VOD player,
     * and only while the state is Started; all checks run on the player thread.
     */
    public void selectAudioTrack(final int audioIndex) {
        LogUtil.info(LOGD, "selectAudioTrack Index: " + audioIndex);
        final Runnable r = () -> {
            MediaPlayer player;
            if (mCurrentPlayerType == PlayerType.Dvb) {
                player = mDvbMediaPlayer;
            } else if (mCurrentPlayerType == PlayerType.Vod) {
                player = mVodPlayer;
            } else {
                return;
            }

            if (null == player) {
                LogUtil.info(LOGD, "selectAudioTrack: mediaPlayer is null");
                return;
            }

            if (PlaybackState.Started != mPlaybackStateManager.getState()) {
                LogUtil.info(LOGD, "selectAudioTrack: PlaybackState is " + mPlaybackStateManager.getState());
                return;
            }

            try {
                final MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
                if (null == trackInfo) {
                    LogUtil.info(LOGD, "selectAudioTrack: getTrackInfo() is null");
                    return;
                }

                // audioIndex 번째 오디오 트랙(track type 2)의 전체 트랙 인덱스를 찾는다.
                int index = -1;
                int audioNum = -1;
                boolean found = false;
                // Example: track types [1, 2, 3, 2] with audioIndex 1. The first audio entry
                // brings audioNum to 0 at index 1, the second brings it to 1 at index 3, so track
                // 3 is selected. audioNum grows only for audio entries because && skips the
                // increment otherwise.
                for (final MediaPlayer.TrackInfo ti : trackInfo) {
                    ++index;
                    if ((2 == ti.getTrackType()) && (audioIndex == ++audioNum)) {
                        found = true;
                        break;
                    }
                }
                // Without a match index would hold the last position, so it is forced to -1; an
                // empty track array also ends at -1.
                if (!found) {
                    index = -1;
                }
                if (-1 == index) {
                    LogUtil.info(LOGD, "selectAudioTrack: MEDIA_TRACK_TYPE_AUDIO is not found");
                    return;
                }

                LogUtil.info(LOGD, "[selectAudioTrack] before MediaPlayer.selectTrack(): " + index);
                player.selectTrack(index);
                LogUtil.info(LOGD, "[selectAudioTrack] after MediaPlayer.selectTrack()");
            } catch (Exception e) {
            }
        };

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Last volume the player accepted, starting at 1.0; it changes only after setVolume returned
     * without throwing on the player thread.
     */
    private float mLastVolume = 1.0f;

    public float getLastVolume() {
        return mLastVolume;
    }

    /**
     * Sets the volume on the DVB or VOD player chosen by the current type; the Android player is
     * not addressed here.
     */
    public void setVolume(final float volume) {
        LogUtil.info(LOGD, "setVolume Volume: " + volume);
        final Runnable r = () -> {

            MediaPlayer player;
            if (mCurrentPlayerType == PlayerType.Dvb) {
                player = mDvbMediaPlayer;
            } else if (mCurrentPlayerType == PlayerType.Vod) {
                player = mVodPlayer;
            } else {
                return;
            }

            if (player == null) {
                return;
            }
            try {
                LogUtil.info(LOGD, "[setVolume] before MediaPlayer.setVolume()");
                player.setVolume(volume);
                mLastVolume = volume;
                LogUtil.info(LOGD, "[setVolume] after MediaPlayer.setVolume()");
            } catch (Exception e) {
                LogUtil.info(LOGD, "[setVolume] exception MediaPlayer.setVolume()");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Length of the last accepted prepare in milliseconds, on whichever path last completed one.
     */
    public long getPreparingTime() {
        return mPreparingTime;
    }

    /**
     * Reads the Android state manager while that path is active and the DVB/VOD one otherwise.
     */
    public PlaybackState getPlaybackState() {
        if (mIsAndroidPlayer) {
            if (mAndroidMediaPlaybackStateManager == null) {
                return PlaybackState.Idle;
            }
            return mAndroidMediaPlaybackStateManager.getState();
        }
        return mPlaybackStateManager.getState();
    }

    /**
     * Setting Idle through here advances the session id just like an internal stop, so a pending
     * prepare result is then ignored.
     */
    public void setPlaybackState(final PlaybackState playbackState) {
        if (mIsAndroidPlayer) {
            if (mAndroidMediaPlaybackStateManager != null) {
                mAndroidMediaPlaybackStateManager.setState(playbackState);
                return;
            }
        }
        mPlaybackStateManager.setState(playbackState);
    }

    /**
     * Replays the current request when the delayed message fires. The message carries the URI it
     * was queued for, and the replay runs only if mContentURI still equals it and the current
     * player is not playing. It runs on the constructor thread's looper.
     */
    private final Handler mPlayMediaHandler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            LogUtil.info(LOGD, "mPlayMediaHandler");

            if (mContentURI == null) {
                return;
            }

            if (!mContentURI.equals(msg.obj)) {
                return;
            }

            try {
                switch (mCurrentPlayerType) {
                    case PlayerType.Dvb:
                        if (mDvbMediaPlayer != null && mDvbMediaPlayer.isPlaying()) {
                            return;
                        }
                        break;
                    case PlayerType.Vod:
                        if (mVodPlayer != null && mVodPlayer.isPlaying()) {
                            return;
                        }
                        break;
                    default:
                        return;
                }
            } catch (Exception e) {
                // If isPlaying throws, the replay still goes ahead.
                LogUtil.info(LOGD, "mPlayMediaHandler error");
            }

            // The replay uses the short playMedia, so it has no delay and reset false.
            playMedia(mContentURI, mNeedTimeInfo, mCurrentPlayerType);
        }
    };

    /**
     * Pushes position and duration to onPlayerTimeInfo about once a second: a single-thread
     * scheduler ticks, each tick sends a message to a handler on the constructor thread, and that
     * handler hops to the UI thread to read the active player.
     */
    private class RefreshTimer {

        private int delayTime = 1000;
        /**
         * reset nulls this field after shutdown; a shut-down executor rejects new tasks, so set
         * builds a fresh one when the field is null.
         */
        private ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor();

        public RefreshTimer() {
        }

        /**
         * Calling set twice without reset in between schedules two repeating ticks on the same
         * executor.
         */
        public void set() {
            try {
                if (mTimer == null) {
                    mTimer = Executors.newSingleThreadScheduledExecutor();
                }
                if (mTimer != null) {
                    // The fixed-rate task starts with no delay and execute adds one more immediate
                    // tick, so the first update is sent right away.
                    mTimer.scheduleAtFixedRate(mRunnable, 0, delayTime, TimeUnit.MILLISECONDS);
                    mTimer.execute(mRunnable);
                }
            } catch (Exception e) {
                LogUtil.info(LOGD, "RefreshTimer set() Exception : " + e.toString());
                e.printStackTrace();
            }
        }

        /**
         * Shutdown stops future ticks and removing the handler's messages drops ticks still
         * waiting in that handler, so only a tick already handed to the UI thread can follow a
         * reset.
         */
        public void reset() {
            try {
                if (mTimer != null) {
                    if (!mTimer.isShutdown()) {
                        mTimer.shutdown();
                    }
                }
                if (null != mHandler) {
                    mHandler.removeCallbacksAndMessages(null);
                }

                mTimer = null;
            } catch (Exception e) {
                LogUtil.info(LOGD, "RefreshTimer reset() Exception");
            }
        }

        /**
         * Runs on the scheduler thread and only forwards a message to the looper thread.
         */
        private Runnable mRunnable = () -> {
            if (null != this.mHandler) {
                this.mHandler.sendEmptyMessage(0);
            }
        };

        /**
         * Built on the constructor thread's looper, as the Handler constructor without a looper
         * takes the current thread's.
         */
        private Handler mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (null != mMainActivity) {
                    mMainActivity.runOnUiThread(() -> {
                        // With the Android path active only the Android player is read; a paused
                        // or missing player sends nothing.
                        if (mIsAndroidPlayer) {
                            if (mAndroidMediaPlayer == null || !mAndroidMediaPlayer.isPlaying()) {
                                return;
                            }
                            if (mPlayerCallback != null) {
                                mPlayerCallback.onPlayerTimeInfo(mAndroidMediaPlayer.getCurrentPosition(), mAndroidMediaPlayer.getDuration());
                            }
                        } else {
                            MediaPlayer player;
                            switch (mCurrentPlayerType) {
                                case PlayerType.Dvb:
                                    player = mDvbMediaPlayer;
                                    break;
                                case PlayerType.Vod:
                                    player = mVodPlayer;
                                    break;
                                default:
                                    return;
                            }

                            if (player != null) {
                                if (!player.isPlaying()) {
                                    return;
                                }
                                if (mPlayerCallback != null) {
                                    mPlayerCallback.onPlayerTimeInfo(player.getCurrentPosition(), player.getDuration());
                                }
                            }
                        }
                    });
                }

                // Returning false lets the handler's own handleMessage run after this callback,
                // which does nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Holds the DVB/VOD playback state and session id under one lock, so prepareAsync and a
     * setState from another thread cannot interleave.
     */
    private class PlaybackStateManager {
        private int mId = 1;
        private PlaybackState mState = PlaybackState.Idle;

        public synchronized PlaybackState getState() {
            return mState;
        }

        /**
         * For example id 7 becomes 8 on Idle. At Integer.MAX_VALUE the increment overflows to a
         * negative value and the id restarts at 1, so it never takes -1 or 0.
         */
        public synchronized void setState(final PlaybackState state) {
            LogUtil.info(LOGD, "setState PlaybackState: " + state.toString());
            mState = state;
            if (PlaybackState.Idle == state) {
                if (++mId < 1) {
                    mId = 1;
                }
            }
        }

        /**
         * The player's prepareAsync runs while the lock is held, so an onPrepared from another
         * thread blocks in getState until Preparing is set and cannot see a stale Idle. A null
         * player leaves the state unchanged.
         */
        public synchronized void prepareAsync(final MediaPlayer player) {
            if (player == null) {
                LogUtil.info(LOGD, "prepareAsync: mediaPlayer is null");
                return;
            }
            player.prepareAsync();
            mState = PlaybackState.Preparing;
            LogUtil.info(LOGD, "setState PlaybackState: Preparing");
        }

        public synchronized int getId() {
            return mId;
        }
    }

    public int getId() {
        return mPlaybackStateManager.getId();
    }

    /**
     * Message code for the delayed onStarted notice; OnStartedInterval is its delay in
     * milliseconds.
     */
    private static final int WhatStarted = 0;
    private static final long OnStartedInterval = 1000L;

    /**
     * Delivers onStarted on the constructor thread's looper; each play, stop, reset, error and
     * completion removes its pending message.
     */
    private final Handler mStartedHandler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            LogUtil.info(LOGD, "mStartedHandler");
            if (mOnStartedListener != null) {
                mOnStartedListener.onStarted();
            }
        }
    };

    /**
     * Accepts a prepare result only while the state is Preparing and the id still equals
     * mPrepareId, then records the prepare time and moves to Prepared. Starting is posted to the
     * player thread, which checks both again, because a stop or a new play can land between the
     * two steps.
     */
    private final MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(final MediaPlayer player) {
            LogUtil.info(LOGD, "onPrepared");

            // A DVB/VOD prepare result is ignored while an http Android session is current.
            if (mIsAndroidPlayer && mContentURI != null && mContentURI.startsWith("http")) {
                LogUtil.info(LOGD, "onPrepared: mIsAndroidPlayer is true and mContentURI is startWith http");
                return;
            }

            if (PlaybackState.Preparing != mPlaybackStateManager.getState()) {
                LogUtil.info(LOGD, "onPrepared: PlaybackState is " + mPlaybackStateManager.getState());
                return;
            }

            if (mPrepareId != mPlaybackStateManager.getId()) {
                LogUtil.info(LOGD, "onPrepared: Session is closed");
                return;
            }
            mPreparingTime = SystemClock.elapsedRealtime() - mTimeToPrepare;
            mPlaybackStateManager.setState(PlaybackState.Prepared);

            final Runnable r = () -> {
                if (player == null) {
                    return;
                }

                if (mPlaybackStateManager == null) {
                    LogUtil.info(LOGD, "[onPrepared] PlaybackStateManager is null");
                    return;
                }

                if (mPrepareId != mPlaybackStateManager.getId()) {
                    LogUtil.info(LOGD, "[onPrepared] Session is closed");
                    return;
                }

                if (PlaybackState.Prepared != mPlaybackStateManager.getState()) {
                    LogUtil.info(LOGD, "[onPrepared] PlaybackState is " + mPlaybackStateManager.getState());
                    return;
                }

                try {

                    LogUtil.info(LOGD, "[onPrepared] before MediaPlayer.start()");
                    player.start();
                    LogUtil.info(LOGD, "[onPrepared] after MediaPlayer.start()");

                    // For DVB the caption mode follows the hearing-impaired setting once
                    // TVSManager reports ready; otherwise the mode is not set here.
                    if (player instanceof DvbServicePlayer) {
                        // 자막 모드: 일반(1) 또는 청각장애인용(2)
                        if (TVSManager.getInstance().isManagerReady()) {
                            HearingImpairedSmartFontSettingManager cc = HearingImpairedSmartFontSettingManager.getInstance();
                            int ccMode = 1;

                            if (cc.isSmartHearingImpaired())
                                ccMode = 2;

                            LogUtil.info(LOGD, "[onPrepared] before setCloseCaptionMode()");
                            player.setCloseCaptionMode(ccMode);
                            LogUtil.info(LOGD, "[onPrepared] after setCloseCaptionMode()");

                        }

                    }
                } catch (Exception e) {
                    // If start or the caption call throws, the state stays Prepared and no start
                    // event is sent.
                    LogUtil.info(LOGD, "[onPrepared] exception MediaPlayer");
                    return;
                }

                mPlaybackStateManager.setState(PlaybackState.Started);

                // The onStarted notice is scheduled only when both the activity and
                // mPlayerCallback are present.
                if (mMainActivity != null && mPlayerCallback != null) {
                    mMainActivity.runOnUiThread(() -> {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onStart();
                        }
                    });
                    mStartedHandler.sendEmptyMessageDelayed(WhatStarted, OnStartedInterval);
                }
            };
            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }
        }
    };

    /**
     * Returns mIsPIPPlayer as the handled flag in all cases, including errors from a player that
     * is not the requested one.
     */
    private final MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(final MediaPlayer player, final int what, final int extra) {
            LogUtil.info(LOGD, "onError what: " + what + ", extra: " + extra + ", player : " + player);

            boolean isCompareType = false;

            // 현재 요청된 플레이어에서 발생한 에러만 처리한다.
            if ((mCurrentPlayerType == PlayerType.Vod && mRequestPlayerType == PlayerType.Vod
                    && player instanceof VodPlayer) || (mCurrentPlayerType == PlayerType.Dvb
                    && mRequestPlayerType == PlayerType.Dvb && player instanceof DvbServicePlayer)) {
                isCompareType = true;
            }

            if (!isCompareType) {
                LogUtil.info(LOGD, "onError() errorPlayer is not correct, curType is " + mCurrentPlayerType + ", requestPlayerType : " + mRequestPlayerType);
                return mIsPIPPlayer;
            }

            mPlaybackStateManager.setState(PlaybackState.Error);
            mStartedHandler.removeMessages(WhatStarted);
            // Errors with what 100 or -38, or SKB_WHAT_ERROR with extra 100, keep the players:
            // they are reported, the surface view is flipped invisible and visible, and captions
            // are hidden. Every other error recreates both players on the player thread through
            // resetMediaPlayer.
            if (100 == what || -38 == what ||
                    ((SKB_WHAT_ERROR == what) && (100 == extra))) {
                if (mMainActivity != null) {
                    mMainActivity.runOnUiThread(() -> {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onError(what, extra);
                        }

                        mMediaPlayerSurfaceView.setVisibility(View.INVISIBLE);
                        mMediaPlayerSurfaceView.setVisibility(View.VISIBLE);

                        if (mCCTextureView != null) {
                            mCCTextureView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } else {
                if (mPlayerHandler != null) {
                    mPlayerHandler.post(() -> resetMediaPlayer());
                }
                // On the reset path the callback is skipped while the Android path is active,
                // checked again on the UI thread.
                if (mMainActivity != null && mPlayerCallback != null && !mIsAndroidPlayer) {
                    mMainActivity.runOnUiThread(() -> {
                        if (mPlayerCallback != null && !mIsAndroidPlayer) {
                            mPlayerCallback.onError(what, extra);
                        }
                    });
                }
            }
            // The state was set to Error above, which does not advance the id, so getDuration and
            // getCurrentPosition now return 0.
            return mIsPIPPlayer;
        }
    };

    /**
     * Relays each info event to the UI thread and returns false.
     */
    private final MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final MediaPlayer player, final int what, final int extra) {
            LogUtil.info(LOGD, "onInfo what: " + what + ", extra: " + extra);

            if (mMainActivity != null && mPlayerCallback != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onInfo(what, extra);
                    }
                });
            }
            return false;
        }
    };

    private final MediaPlayer.OnCCDataListner mOnCCDataListener = new MediaPlayer.OnCCDataListner() {
        @Override
        public void onUpdateCCData(String data) {
            if (mCurrentPlayerType != PlayerType.Dvb) {
                return;
            }
            if (mOnCCUpdatedListener != null) {
                mOnCCUpdatedListener.onCCUpdated(data);
            }
        }
    };

    private final VodPlayer.OnWebVTTUpdateListener mOnWebVTTUpdateListener = new VodPlayer.OnWebVTTUpdateListener() {
        @Override
        public void onWebVTTUpdated(final VodPlayer player, final List<WebVTT> vtt) {
            if (mCurrentPlayerType != PlayerType.Vod) {
                return;
            }
            if (mOnWebVTTUpdatedListener != null) {
                mOnWebVTTUpdatedListener.onWebVTTUpdated(vtt);
            }
        }
    };

    /**
     * Relays VOD seek completion to onSeekComplete on the UI thread, without checking the current
     * type.
     */
    private VodPlayer.OnSeekCompletionListener mOnSeekCompleteListener = new VodPlayer.OnSeekCompletionListener() {
        @Override
        public void onSeekCompletion(final VodPlayer player) {
            if (mMainActivity != null && mPlayerCallback != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onSeekComplete();
                    }
                });
            }
        }
    };

    /**
     * Marks Completed, stops the timer and, unless the Android path is active, reports
     * onCompletion on the UI thread. Then, on the player thread, a player that still reports
     * playing is reset and the state moved to Idle, which also advances the id.
     */
    private final MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(final MediaPlayer player) {
            LogUtil.info(LOGD, "onCompletion");
            mStartedHandler.removeMessages(WhatStarted);
            mPlaybackStateManager.setState(PlaybackState.Completed);
            mRefreshTimer.reset();
            if (!mIsAndroidPlayer && mMainActivity != null && mPlayerCallback != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onCompletion();
                    }
                });
            }

            final Runnable r = () -> {
                if (player == null) {
                    return;
                }

                boolean isPlaying = false;
                try {
                    isPlaying = player.isPlaying();
                } catch (Exception e) {
                    LogUtil.info(LOGD, "onCompletion error");
                }

                // A player that no longer reports playing is left as it is and the state stays
                // Completed.
                if (isPlaying) {
                    try {
                        if (mCCTextureView != null) {
                            hideCCSurface();
                        }
                        LogUtil.info(LOGD, "[onCompletion] before MediaPlayer.reset()");
                        player.reset();
                        LogUtil.info(LOGD, "[onCompletion] after MediaPlayer.reset()");
                    } catch (Exception ex) {
                        LogUtil.info(LOGD, "[onCompletion] exception MediaPlayer.reset()");
                    }
                    mPlaybackStateManager.setState(PlaybackState.Idle);
                }
            };
            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }
        }
    };

    private final SurfaceHolder.Callback mMediaPlayerSurfaceHolderCallback = new SurfaceHolder.Callback() {
        // Set on create and cleared by the first surfaceChanged, so only the first size change
        // after each create can schedule a replay.
        private boolean mIsFirst = false;

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            mIsFirst = true;
            LogUtil.info(LOGD, "surfaceCreated");

            mIsSurfaceDestroyed = false;

            final Runnable r = () -> {
                // A new surface ends any Android session flag; the DVB and VOD pair is rebuilt
                // when either player is missing.
                if (mIsAndroidPlayer) {
                    mIsAndroidPlayer = false;
                }

                if (mDvbMediaPlayer == null || mVodPlayer == null) {
                    resetMediaPlayer();
                }

                if (mIsAndroidPlayer && mAndroidMediaPlayer == null) {
                    resetAndroidMediaPlayer();
                }
            };
            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }

            if (mPlayerSurfaceCallback != null) {
                mPlayerSurfaceCallback.surfaceCreated(holder);
            }

            TvAppManager.getInstance(mMainActivity).setSurfaceCreatedTIme();
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            LogUtil.info(LOGD, "surfaceChanged format:" + format + ", width:" + width + ", height:" + height);
            if (!mIsFirst) {
                return;
            }
            mIsFirst = false;

            mIsSurfaceDestroyed = false;

            // Replays the current request one second later through mPlayMediaHandler when a URI is
            // set and the current player is not playing, for example after the surface was
            // recreated under a running session.
            final Runnable r = () -> {
                if (mContentURI == null) {
                    return;
                }

                try {
                    switch (mCurrentPlayerType) {
                        case PlayerType.Dvb:
                            if (mDvbMediaPlayer != null && mDvbMediaPlayer.isPlaying()) {
                                return;
                            }
                            break;
                        case PlayerType.Vod:
                            if (mVodPlayer != null && mVodPlayer.isPlaying()) {
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    LogUtil.info(LOGD, "surfaceChanged error");
                }

                mPlayMediaHandler.removeCallbacksAndMessages(null);
                Message msg = mPlayMediaHandler.obtainMessage();
                msg.obj = mContentURI;
                mPlayMediaHandler.sendMessageDelayed(msg, 1000);
            };
            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }

            TvAppManager.getInstance(mMainActivity).setSurfaceCreatedTIme();
        }

        // Stops the timer, reports onStop and hides captions at once, then releases both DVB and
        // VOD players on the player thread and sets End; the next surfaceCreated builds new ones.
        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            LogUtil.info(LOGD, "surfaceDestroyed");
            mIsSurfaceDestroyed = true;

            mRefreshTimer.reset();

            if (mPlayerCallback != null) {
                mPlayerCallback.onStop();
            }

            if (mCCTextureView != null) {
                hideCCSurface();
            }

            final Runnable r = () -> {
                if (mDvbMediaPlayer != null) {
                    try {
                        // Outside OS12 each player is reset and pointed at the holder again before
                        // release; on OS12 it is released directly.
                        if (!STBConfig.OS12) {
                            LogUtil.info(LOGD, "[surfaceDestroyed] before DvbServicePlayer.reset()");
                            mDvbMediaPlayer.reset();
                            LogUtil.info(LOGD, "[surfaceDestroyed] after DvbServicePlayer.reset()");

                            LogUtil.info(LOGD, "[surfaceDestroyed] before DvbServicePlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                            mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                            LogUtil.info(LOGD, "[surfaceDestroyed] after DvbServicePlayer.setDisplay()");
                        }

                        LogUtil.info(LOGD, "[surfaceDestroyed] before DvbServicePlayer.release()");
                        mDvbMediaPlayer.release();
                        LogUtil.info(LOGD, "[surfaceDestroyed] after DvbServicePlayer.release()");
                    } catch (Exception e) {
                        LogUtil.info(LOGD, "[surfaceDestroyed] exception DvbServicePlayer");
                    }

                    mDvbMediaPlayer = null;
                }

                if (mVodPlayer != null) {
                    try {
                        if (!STBConfig.OS12) {
                            LogUtil.info(LOGD, "[surfaceDestroyed] before VodPlayer.reset()");
                            mVodPlayer.reset();
                            LogUtil.info(LOGD, "[surfaceDestroyed] after VodPlayer.reset()");

                            LogUtil.info(LOGD, "[surfaceDestroyed] before VodPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                            mVodPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                            LogUtil.info(LOGD, "[surfaceDestroyed] after VodPlayer.setDisplay()");
                        }

                        LogUtil.info(LOGD, "[surfaceDestroyed] before VodPlayer.release()");
                        mVodPlayer.release();
                        LogUtil.info(LOGD, "[surfaceDestroyed] after VodPlayer.release()");
                    } catch (Exception e) {
                        LogUtil.info(LOGD, "[surfaceDestroyed] exception VodPlayer");
                    }
                    mVodPlayer = null;
                }

                mPlaybackStateManager.setState(PlaybackState.End);
                mSetListener = false;
            };
            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }

            // Clearing the URI here drops any replay pending in mPlayMediaHandler, since its URI
            // check then fails.
            mContentURI = null;
            mNeedTimeInfo = false;

            if (mPlayerSurfaceCallback != null) {
                mPlayerSurfaceCallback.surfaceDestroyed();
            }
            if (mIsAndroidPlayer) {
                androidPlayerDestroy();
            }
        }
    };

    /**
     * Whether the current DVB or VOD player has this class's listeners attached; a type switch,
     * destroy, surface destruction and resetMediaPlayer clear it so the next play attaches them
     * again.
     */
    private boolean mSetListener = false;
    /**
     * When true the Android player is built without audio attributes or stream type.
     */
    private boolean mIsMute = false;
    /**
     * Latest requested URI; the OS12 PIP retry in playMedia schedules a replay only while it still
     * equals the request being handled.
     */
    private String mLastRequestUri = null;

    //// Android Player Behavior

    private android.media.MediaPlayer.OnPreparedListener mAndroidOnPreparedListener = new android.media.MediaPlayer.OnPreparedListener() {
        // Mirrors onPrepared for the Android player with its own state manager and id: the URI has
        // to start with http or be null, the state has to be Preparing and the id has to equal
        // mAndroidMediaPlayerPrepareId. Start is then posted and checked again on the player
        // thread.
        @Override
        public void onPrepared(final android.media.MediaPlayer mediaPlayer) {
            LogUtil.info(LOGD, "[android]onPrepared");

            if (mContentURI != null && !mContentURI.startsWith("http")) {
                LogUtil.info(LOGD, "onPrepared: mContentURI is not startWith http");
                return;
            }

            if (mAndroidMediaPlaybackStateManager == null) {
                LogUtil.info(LOGD, "[android]onPrepared: mAndroidMediaPlaybackStateManager is null");
                return;
            }

            if (PlaybackState.Preparing != mAndroidMediaPlaybackStateManager.getState()) {
                LogUtil.info(LOGD, "[android]onPrepared: PlaybackState is " + mPlaybackStateManager.getState());
                return;
            }

            if (mAndroidMediaPlayerPrepareId != mAndroidMediaPlaybackStateManager.getId()) {
                LogUtil.info(LOGD, "[android]onPrepared: Session is closed");
                return;
            }
            mPreparingTime = SystemClock.elapsedRealtime() - mTimeToPrepare;
            mAndroidMediaPlaybackStateManager.setState(PlaybackState.Prepared);

            final Runnable r = () -> {
                // A player already released before this task ran clears the flag and ends here.
                if (mAndroidMediaPlayer == null) {
                    mIsAndroidPlayer = false;
                    return;
                }

                if (mAndroidMediaPlaybackStateManager == null) {
                    LogUtil.info(LOGD, "[android][onPrepared] PlaybackStateManager is null");
                    return;
                }

                if (mAndroidMediaPlayerPrepareId != mAndroidMediaPlaybackStateManager.getId()) {
                    LogUtil.info(LOGD, "[android][onPrepared] Session is closed");
                    return;
                }

                if (PlaybackState.Prepared != mAndroidMediaPlaybackStateManager.getState()) {
                    LogUtil.info(LOGD, "[android][onPrepared] PlaybackState is " + mAndroidMediaPlaybackStateManager.getState());
                    return;
                }

                try {
                    LogUtil.info(LOGD, "[android][onPrepared] before MediaPlayer.start()");
                    mAndroidMediaPlayer.start();
                    LogUtil.info(LOGD, "[android][onPrepared] after MediaPlayer.start()");
                } catch (Exception e) {
                    LogUtil.info(LOGD, "[android][onPrepared] exception MediaPlayer");
                }

                mAndroidMediaPlaybackStateManager.setState(PlaybackState.Started);

                if (mMainActivity != null && mPlayerCallback != null) {
                    mMainActivity.runOnUiThread(() -> {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onStart();
                        }
                    });
                }
            };

            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }
        }
    };

    /**
     * Any Android error ends the session: the state becomes Error, the flag is cleared and
     * androidPlayerDestroy queues the release on the player thread, and the error is reported on
     * the UI thread. When this is not the PIP player the false return also makes
     * android.media.MediaPlayer call the completion listener.
     */
    private android.media.MediaPlayer.OnErrorListener mAndroidOnErrorListener = new android.media.MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {
            LogUtil.info(LOGD, "[android]onError what: " + what + ", extra: " + extra);
            if (mAndroidMediaPlaybackStateManager != null) {
                mAndroidMediaPlaybackStateManager.setState(PlaybackState.Error);
            }

            if (mPlayerHandler != null) {
                mPlayerHandler.post(() -> {
                    mIsAndroidPlayer = false;
                    androidPlayerDestroy();
                });
            }

            if (mMainActivity != null && mPlayerCallback != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onError(what, extra);
                    }
                });
            }
            return mIsPIPPlayer;
        }
    };


    /**
     * Info is relayed only while the Android flag is set, and the method returns false in both
     * cases.
     */
    private android.media.MediaPlayer.OnInfoListener mAndroidOnInfoListener = new android.media.MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(android.media.MediaPlayer mediaPlayer, int what, int extra) {
            LogUtil.info(LOGD, "[android]onInfo what: " + what + ", extra: " + extra);

            if (!mIsAndroidPlayer) {
                LogUtil.info(LOGD, "[android]onInfo mIsAndroidPlayer is false");
                return false;
            }

            if (mMainActivity != null && mPlayerCallback != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onInfo(what, extra);
                    }
                });
            }
            return false;
        }
    };

    /**
     * Seek completion is relayed to the UI thread only while the Android flag is set.
     */
    private android.media.MediaPlayer.OnSeekCompleteListener mAndroidOnSeekCompleteListener = new android.media.MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(android.media.MediaPlayer mediaPlayer) {

            if (!mIsAndroidPlayer) {
                LogUtil.info(LOGD, "[android]onCompletion mIsAndroidPlayer is false");
                return;
            }

            LogUtil.info(LOGD, "[android]onSeekComplete");
            if (mMainActivity != null && mPlayerCallback != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onSeekComplete();
                    }
                });
            }
        }
    };

    /**
     * Marks Completed, stops the timer and reports onCompletion on the UI thread, then on the
     * player thread resets a player still playing, moves to Idle and queues the release, so the
     * Android player is gone after each completion.
     */
    private android.media.MediaPlayer.OnCompletionListener mAndroidOnCompletionListener = new android.media.MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(final android.media.MediaPlayer mediaPlayer) {
            LogUtil.info(LOGD, "[android]onCompletionAndroid");
            if (!mIsAndroidPlayer) {
                LogUtil.info(LOGD, "[android]onCompletion mIsAndroidPlayer is false");
                return;
            }

            if (mAndroidMediaPlaybackStateManager != null) {
                mAndroidMediaPlaybackStateManager.setState(PlaybackState.Completed);
            }

            mRefreshTimer.reset();

            if (mMainActivity != null && mPlayerCallback != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onCompletion();
                    }
                });
            }

            final Runnable r = () -> {
                if (mAndroidMediaPlayer == null) {
                    mIsAndroidPlayer = false;
                    return;
                }

                boolean isPlaying = false;
                try {
                    isPlaying = mAndroidMediaPlayer.isPlaying();
                } catch (Exception e) {
                    LogUtil.info(LOGD, "[android]onCompletion error");
                }

                if (isPlaying) {
                    try {
                        if (mCCTextureView != null) {
                            hideCCSurface();
                        }
                        LogUtil.info(LOGD, "[android][onCompletion] before MediaPlayer.reset()");
                        mAndroidMediaPlayer.reset();
                        LogUtil.info(LOGD, "[android][onCompletion] after MediaPlayer.reset()");
                    } catch (Exception ex) {
                        LogUtil.info(LOGD, "[android][onCompletion] exception MediaPlayer.reset()");
                    }

                    if (mAndroidMediaPlaybackStateManager != null) {
                        mAndroidMediaPlaybackStateManager.setState(PlaybackState.Idle);
                    }
                }

                mIsAndroidPlayer = false;
                androidPlayerDestroy();
            };
            if (mPlayerHandler != null) {
                mPlayerHandler.post(r);
            }
        }
    };

    /**
     * Same role as PlaybackStateManager for the Android player; its id starts at 0 and restarts at
     * 0 after overflow, so the initial prepare id of -1 never matches.
     */
    private class AndroidMediaPlaybackStateManager {
        private int mId = 0;
        private PlaybackState mState = PlaybackState.Idle;

        public synchronized PlaybackState getState() {
            return mState;
        }

        public synchronized void setState(final PlaybackState state) {
            LogUtil.info(LOGD, "[android][setState] PlaybackState: " + state.toString());
            mState = state;
            if (PlaybackState.Idle == state) {
                if (++mId < 0) {
                    mId = 0;
                }
            }
        }

        public synchronized void prepareAsync(final android.media.MediaPlayer player) {
            if (player == null) {
                LogUtil.info(LOGD, "[android][prepareAsync] android mediaplayer is null");
                return;
            }
            player.prepareAsync();
            LogUtil.info(LOGD, "[android][prepareAsync] PlaybackState: Preparing:");
            mState = PlaybackState.Preparing;
        }

        public synchronized int getId() {
            return mId;
        }
    }

    /**
     * Queues a task that detaches every Android listener and then releases the player, so no later
     * event from it reaches this class. Called from the player thread it still posts, so the
     * release runs after the current task finishes.
     */
    public void androidPlayerDestroy() {
        LogUtil.info(LOGD, "[android]androidPlayerDestroy");
        final Runnable r = () -> {
            if (mAndroidMediaPlayer == null) {
                mIsAndroidPlayer = false;
                return;
            }
            LogUtil.info(LOGD, "[android][playerDestroy] before MediaPlayer.setOnPreparedListener()");
            mAndroidMediaPlayer.setOnPreparedListener(null);
            LogUtil.info(LOGD, "[android][playerDestroy] after MediaPlayer.setOnPreparedListener()");
            LogUtil.info(LOGD, "[android][playerDestroy] before MediaPlayer.setOnInfoListener()");
            mAndroidMediaPlayer.setOnInfoListener(null);
            LogUtil.info(LOGD, "[android][playerDestroy] after MediaPlayer.setOnInfoListener()");
            LogUtil.info(LOGD, "[android][playerDestroy] before MediaPlayer.setOnErrorListener()");
            mAndroidMediaPlayer.setOnErrorListener(null);
            LogUtil.info(LOGD, "[android][playerDestroy] after MediaPlayer.setOnErrorListener()");
            LogUtil.info(LOGD, "[android][playerDestroy] before MediaPlayer.setOnCompletionListener()");
            mAndroidMediaPlayer.setOnCompletionListener(null);
            LogUtil.info(LOGD, "[android][playerDestroy] after MediaPlayer.setOnCompletionListener()");
            LogUtil.info(LOGD, "[android][playerDestroy] before MediaPlayer.setOnSeekCompleteListener()");
            mAndroidMediaPlayer.setOnSeekCompleteListener(null);
            LogUtil.info(LOGD, "[android][playerDestroy] after MediaPlayer.setOnSeekCompleteListener()");

            LogUtil.info(LOGD, "[android][playerDestroy] before MediaPlayer.release()");
            mAndroidMediaPlayer.release();
            LogUtil.info(LOGD, "[android][playerDestroy] after MediaPlayer.release()");
            mAndroidMediaPlayer = null;
            mIsAndroidPlayer = false;
        };

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    private android.media.MediaPlayer mAndroidMediaPlayer;
    private AndroidMediaPlaybackStateManager mAndroidMediaPlaybackStateManager;
    private int mAndroidMediaPlayerPrepareId;

    /**
     * Plays an http URI on android.media.MediaPlayer. The state moves to Idle at once; the posted
     * task sets the Android flag, creates the player if needed, detaches and resets it, sets the
     * new source and prepares.
     */
    public void playMediaAndroidPlayer(final String contentUri, final boolean needTimeInfo, final long delayedMillis, final @PlayerType int playerType) {
        LogUtil.info(LOGD, "[android]playMediaAndroidPlayer ContentURI: " + contentUri + ", TimeInfo: " + needTimeInfo + "MilliSec : " + delayedMillis + ", PlayerType : " + playerType);
        if (mAndroidMediaPlaybackStateManager != null) {
            mAndroidMediaPlaybackStateManager.setState(PlaybackState.Idle);
        }

        if (STBConfig.SMART3_MINI_OS10) {
            visiblePlayerSurfaceView();
        }

        mContentURI = contentUri;
        mNeedTimeInfo = needTimeInfo;
        final Runnable r = () -> {
            LogUtil.info(LOGD, "[android]playMedia mIsAndroidPlayer -> true");
            // The flag has to be set before resetAndroidMediaPlayer, which returns without
            // creating a player while it is false.
            mIsAndroidPlayer = true;

            if (mAndroidMediaPlayer == null) {
                LogUtil.info(LOGD, "[android]playMedia, mAndroidMediaPlayer is null");
                resetAndroidMediaPlayer();
            }

            mCurrentPlayerType = playerType;
            mPlaySubType = PlayType.VodAndroid;

            mTrickSpeed = 0;

            mRefreshTimer.reset();

            if (needTimeInfo) {
                mRefreshTimer.set();
            }
            // As in playMedia, the delay and the 100 ms pause after reset both sleep on the player
            // thread.
            try {
                if (0L < delayedMillis) {
                    Thread.sleep(delayedMillis);
                }

                if (mCCTextureView != null) {
                    hideCCSurface();
                }

                LogUtil.info(LOGD, "[android][playMedia] before MediaPlayer.setDisplay(null)");
                mAndroidMediaPlayer.setDisplay(null);
                LogUtil.info(LOGD, "[android][playMedia] after MediaPlayer.setDisplay(null)");

                LogUtil.info(LOGD, "[android][playMedia] before MediaPlayer.reset()");
                mAndroidMediaPlayer.reset();
                LogUtil.info(LOGD, "[android][playMedia] after MediaPlayer.reset()");

                Thread.sleep(100);

                LogUtil.info(LOGD, "[android][playMedia] before MediaPlayer.setDataSource()");
                mAndroidMediaPlayer.setDataSource(contentUri);
                LogUtil.info(LOGD, "[android][playMedia] after MediaPlayer.setDataSource()");

                // The id is captured before prepare, as on the DVB/VOD path, so a stop before
                // onPrepared leaves it stale.
                mAndroidMediaPlayerPrepareId = mAndroidMediaPlaybackStateManager.getId();
                LogUtil.info(LOGD, "[android][playMedia] before MediaPlayer.setDisplay(SurfaceHolder)");
                mAndroidMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                LogUtil.info(LOGD, "[android][playMedia] after MediaPlayer.setDisplay(SurfaceHolder)");

                LogUtil.info(LOGD, "[android][playMedia] before MediaPlayer.prepareAsync()");

                mAndroidMediaPlaybackStateManager.prepareAsync(mAndroidMediaPlayer);
                LogUtil.info(LOGD, "[android][playMedia] after MediaPlayer.prepareAsync()");
                mTimeToPrepare = SystemClock.elapsedRealtime();

                if (mCCTextureView != null) {
                    showCCSurface();
                }
            } catch (Exception e) {
                LogUtil.info(LOGD, "[android][playMedia] exception MediaPlayer, e : " + e.toString());
                e.printStackTrace();
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Releases any existing Android player and builds a new one with all Android listeners
     * attached and screen-on while playing; it does nothing while the Android flag is clear.
     */
    private void resetAndroidMediaPlayer() {
        LogUtil.info(LOGD, "[android]resetAndroidMediaPlayer");
        if (!mIsAndroidPlayer) {
            LogUtil.info(LOGD, "[android][reset] mIsAndroidPlayer is false");
            return;
        }

        if (mAndroidMediaPlayer != null) {
            try {
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnPreparedListener()");
                mAndroidMediaPlayer.setOnPreparedListener(null);
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnPreparedListener()");
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnInfoListener()");
                mAndroidMediaPlayer.setOnInfoListener(null);
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnInfoListener()");
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnErrorListener()");
                mAndroidMediaPlayer.setOnErrorListener(null);
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnErrorListener()");
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnCompletionListener()");
                mAndroidMediaPlayer.setOnCompletionListener(null);
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnCompletionListener()");
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnSeekCompleteListener()");
                mAndroidMediaPlayer.setOnSeekCompleteListener(null);
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnSeekCompleteListener()");
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setDisplay()");
                mAndroidMediaPlayer.setDisplay(null);
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setDisplay()");

                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.release()");
                mAndroidMediaPlayer.release();
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.release()");
                mAndroidMediaPlayer = null;

                if (mAndroidMediaPlaybackStateManager != null) {
                    mAndroidMediaPlaybackStateManager.setState(PlaybackState.End);
                }
            } catch (Exception e) {
                LogUtil.info(LOGD, "[android][reset] exception MediaPlayer");
            }
        }

        LogUtil.info(LOGD, "[android][reset] before new MediaPlayer()");
        mAndroidMediaPlayer = new android.media.MediaPlayer();
        LogUtil.info(LOGD, "[android][reset] after new MediaPlayer()");

        LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnPreparedListener()");
        mAndroidMediaPlayer.setOnPreparedListener(mAndroidOnPreparedListener);
        LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnPreparedListener()");
        LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnInfoListener()");
        mAndroidMediaPlayer.setOnInfoListener(mAndroidOnInfoListener);
        LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnInfoListener()");
        LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnErrorListener()");
        mAndroidMediaPlayer.setOnErrorListener(mAndroidOnErrorListener);
        LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnErrorListener()");
        LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnCompletionListener()");
        mAndroidMediaPlayer.setOnCompletionListener(mAndroidOnCompletionListener);
        LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnCompletionListener()");
        LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setOnSeekCompleteListener()");
        mAndroidMediaPlayer.setOnSeekCompleteListener(mAndroidOnSeekCompleteListener);
        LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setOnSeekCompleteListener()");

        LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setScreenOnWhilePlaying()");
        mAndroidMediaPlayer.setScreenOnWhilePlaying(true);
        LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setScreenOnWhilePlaying()");

        // Audio is configured only when not muted: before API 26 through the music stream type,
        // from API 26 through AudioAttributes with music content.
        if (!mIsMute) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setAudioStreamType()");
                mAndroidMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setAudioStreamType()");
            } else {
                LogUtil.info(LOGD, "[android][reset] before MediaPlayer.setAudioAttributes()");
                mAndroidMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(
                        AudioAttributes.CONTENT_TYPE_MUSIC).build());
                LogUtil.info(LOGD, "[android][reset] after MediaPlayer.setAudioAttributes()");
            }
        }

        // Ending at Idle advances the Android manager's id, so a prepare result from the released
        // player is ignored.
        if (mAndroidMediaPlaybackStateManager != null) {
            mAndroidMediaPlaybackStateManager.setState(PlaybackState.Idle);
        }


    }

    /**
     * State Idle, timer stop and onStop happen on the caller's thread; the posted task resets the
     * player without releasing it and sends onStopped when waitStop is true.
     */
    public void stopMediaAndroid(final boolean waitStop) {
        LogUtil.info(LOGD, "[android]stopMediaAndroid, wait : " + waitStop);
        if (mAndroidMediaPlaybackStateManager != null) {
            mAndroidMediaPlaybackStateManager.setState(PlaybackState.Idle);
        }

        mRefreshTimer.reset();

        if (mPlayerCallback != null) {
            mPlayerCallback.onStop();
        }

        final Runnable r = () -> {
            if (mCCTextureView != null) {
                hideCCSurface();
            }

            if (mAndroidMediaPlayer != null) {
                try {
                    LogUtil.info(LOGD, "[android][stopMedia] before MediaPlayer.reset()");
                    mAndroidMediaPlayer.reset();
                    LogUtil.info(LOGD, "[android][stopMedia] after MediaPlayer.reset()");
                } catch (Exception e) {
                    LogUtil.info(LOGD, "[android][stopMedia] exception MediaPlayer.reset()");
                }
            }

            if (waitStop && mOnStoppedListener != null) {
                mOnStoppedListener.onStopped();
            }

            // The flag is cleared last, so routing keeps pointing at the Android path until this
            // task has run.
            mIsAndroidPlayer = false;
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }

        mContentURI = null;
        mNeedTimeInfo = false;
    }

    /**
     * Starts a paused Android player before seeking and clears mTrickSpeed in that case; a missing
     * player makes the task return.
     */
    public void seekMediaAndroid(final int seekTime) {
        LogUtil.info(LOGD, "[android]seekMediaAndroid() seekTime : " + seekTime);
        if (!mIsAndroidPlayer) {
            LogUtil.info(LOGD, "[android][seekMedia] mIsAndroidPlayer is false");
            return;
        }
        final Runnable r = () -> {
            try {
                if (mAndroidMediaPlayer == null) {
                    return;
                }

                if (!mAndroidMediaPlayer.isPlaying()) {
                    mTrickSpeed = 0;
                    LogUtil.info(LOGD, "[android][seekMedia] before MediaPlayer.start()");
                    mAndroidMediaPlayer.start();
                    LogUtil.info(LOGD, "[android][seekMedia] after MediaPlayer.start()");
                }

                LogUtil.info(LOGD, "[android][seekMedia] before MediaPlayer.seekTo()");
                mAndroidMediaPlayer.seekTo(seekTime);
                LogUtil.info(LOGD, "[android][seekMedia] after MediaPlayer.seekTo()");
            } catch (Exception e) {
                LogUtil.info(LOGD, "seekMediaAndroid error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Only PLAY and PAUSE act; trick, rewind and stop are ignored for the Android player, and a
     * missing player clears the flag.
     */
    public void controlMediaAndroid(final ControlType type) {
        LogUtil.info(LOGD, "[android]controlMediaAndroid Type: " + type.toString());
        if (!mIsAndroidPlayer) {
            LogUtil.info(LOGD, "[android][controlMedia] mIsAndroidPlayer is false");
            return;
        }

        final Runnable r = () -> {
            try {
                if (mAndroidMediaPlayer == null) {
                    mIsAndroidPlayer = false;
                    return;
                }
                switch (type) {
                    case PLAY:
                        mTrickSpeed = 0;
                        if (!mAndroidMediaPlayer.isPlaying()) {
                            LogUtil.info(LOGD, "[android][controlMedia] before MediaPlayer.start()");
                            mAndroidMediaPlayer.start();
                            LogUtil.info(LOGD, "[android][controlMedia] after MediaPlayer.start()");
                        }
                        break;
                    case PAUSE: {
                        mTrickSpeed = 0;
                        if (mAndroidMediaPlayer.isPlaying()) {
                            LogUtil.info(LOGD, "[android][controlMedia] before MediaPlayer.pause()");
                            mAndroidMediaPlayer.pause();
                            LogUtil.info(LOGD, "[android][controlMedia] after MediaPlayer.pause()");
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil.info(LOGD, "[android][controlMedia] error");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Runs outside work on the player thread in order with the player calls; a null task or a
     * destroyed instance posts nothing.
     */
    public void post(final Runnable r) {
        if (r == null) {
            return;
        }

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Sets the keep-last-frame option on the DVB or VOD player chosen by the current type when the
     * task runs.
     */
    public void setKeepLastFrame(final boolean keep) {
        LogUtil.info(LOGD, "setKeepLastFrame: " + keep);
        final Runnable r = () -> {
            MediaPlayer player;
            if (mCurrentPlayerType == PlayerType.Dvb) {
                player = mDvbMediaPlayer;
            } else if (mCurrentPlayerType == PlayerType.Vod) {
                player = mVodPlayer;
            } else {
                return;
            }

            if (player == null) {
                return;
            }
            try {
                LogUtil.info(LOGD, "[setKeepLastFrame] before MediaPlayer.setKeepLastFrame()");
                player.setKeepLastFrame(keep);
                LogUtil.info(LOGD, "[setKeepLastFrame] after MediaPlayer.setKeepLastFrame()");
            } catch (Exception e) {
                LogUtil.info(LOGD, "[setKeepLastFrame] exception MediaPlayer.setKeepLastFrame()");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Shows the caption view two seconds later on the constructor thread and binds it to the
     * current player; each call first cancels the pending one, so only the latest takes effect.
     */
    public void showCCSurface() {
        LogUtil.info(LOGD, "CC Surface showCCSurface()");
        mCCDelayHandler.removeCallbacksAndMessages(null);
        mCCDelayHandler.postDelayed(() -> {
            if (mCCTextureView != null) {
                mCCTextureView.setVisibility(View.VISIBLE);
                setCCSurface();
            }
        }, 2000);
    }

    /**
     * Hides the caption view on the UI thread; a show already scheduled by showCCSurface is not
     * cancelled here.
     */
    public void hideCCSurface() {
        LogUtil.info(LOGD, "CC Surface hideCCSurface()");
        if (mCCTextureView != null) {
            if (mMainActivity != null) {
                mMainActivity.runOnUiThread(() -> {
                    if (mCCTextureView != null) {
                        mCCTextureView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Runs on the player thread so the bind is ordered with the other player calls; it binds to
     * whichever player the current type names when the task runs.
     */
    private void setCCSurface() {
        final Runnable r = () -> {
            LogUtil.info(LOGD, "CC Surface setCCSurface()");
            MediaPlayer player;
            if (mCurrentPlayerType == PlayerType.Dvb) {
                player = mDvbMediaPlayer;
            } else if (mCurrentPlayerType == PlayerType.Vod) {
                player = mVodPlayer;
            } else {
                return;
            }
            if (player != null && mCCTextureView != null) {
                player.setCCDisplay(mCCTextureView);
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Only availability matters: it binds the caption view again. Returning true from
     * onSurfaceTextureDestroyed lets the TextureView release its SurfaceTexture.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
            LogUtil.debug(LOGD, "cc onSurfaceTextureAvailable");
            setCCSurface();
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
            LogUtil.debug(LOGD, "cc onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            LogUtil.debug(LOGD, "cc onSurfaceTextureDestroyed");
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
            LogUtil.debug(LOGD, "cc onSurfaceTextureUpdated");
        }
    };

    /**
     * Bound to the constructor thread's looper and used only for the delayed caption show.
     */
    private Handler mCCDelayHandler = new Handler();

    // DVB 재생 중인 오디오 트랙 목록 리턴
    public MediaPlayer.AudioTrack[] getAudioTrack() {
        // Reads on the caller's thread, not the player thread; the result is null unless a DVB
        // session is Started and the call succeeds.
        MediaPlayer.AudioTrack[] tracks = null;
        if (!mIsAndroidPlayer && PlaybackState.Started == mPlaybackStateManager.getState()
                && mCurrentPlayerType == PlayerType.Dvb && mDvbMediaPlayer != null) {
            try {
                LogUtil.info(LOGD, "[getLanguageList] before MediaPlayer.getAudioTrack()");
                tracks = mDvbMediaPlayer.getAudioTrack();
                LogUtil.info(LOGD, "[getLanguageList] after MediaPlayer.getAudioTrack()");
            } catch (Exception e) {
                LogUtil.info(LOGD, "[getLanguageList] exception MediaPlayer.getAudioTrack()");
            }
        }
        return tracks;
    }

    /**
     * The guard is checked inside the task, so it reflects the state when the player thread
     * reaches it rather than when this was called.
     */
    public void setAudioTrack(final int audioIndex) {

        final Runnable r = () -> {
            if (!mIsAndroidPlayer && PlaybackState.Started == mPlaybackStateManager.getState()
                    && mCurrentPlayerType == PlayerType.Dvb && mDvbMediaPlayer != null) {
                try {
                    LogUtil.info(LOGD, "[setAudioTrack] before MediaPlayer.setAudioTrack()");
                    mDvbMediaPlayer.setAudioTrack(audioIndex);
                    LogUtil.info(LOGD, "[setAudioTrack] after MediaPlayer.setAudioTrack()");
                } catch (Exception e) {
                    LogUtil.info(LOGD, "[setAudioTrack] exception MediaPlayer.setAudioTrack()");
                }
            }
        };

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Examples: an empty or null previous URI gives true; rtsp before and skbhttp now gives true;
     * skbhttp before and after gives false; a null new URI after a non-empty previous one gives
     * false.
     */
    private boolean checkDiffRtspHls(final String newUri, final String prevUri) {

        if (TextUtils.isEmpty(prevUri)) {
            return true;
        }

        if (newUri == null || prevUri == null) {
            return false;
        }

        if (((newUri.startsWith("skbhttp") && !prevUri.startsWith("skbhttp")) ||
                (!newUri.startsWith("skbhttp") && prevUri.startsWith("skbhttp")))) {
            return true;
        }

        return false;
    }

    /**
     * Applies caption mode 2 for smart captions and 1 otherwise, only to a DVB player and only on
     * the player thread.
     */
    public void setSmartCc(final boolean isSmartCc) {
        LogUtil.info(LOGD, "setSmartCc: " + isSmartCc);
        final Runnable r = () -> {
            MediaPlayer player;
            if (mCurrentPlayerType == PlayerType.Dvb) {
                player = mDvbMediaPlayer;
            } else {
                return;
            }

            if (player == null) {
                return;
            }
            try {
                LogUtil.info(LOGD, "[setSmartCc] before setCloseCaptionMode()");
                if (isSmartCc)
                    player.setCloseCaptionMode(2);
                else
                    player.setCloseCaptionMode(1);
                LogUtil.info(LOGD, "[setSmartCc] after setCloseCaptionMode()");
            } catch (Exception e) {
                LogUtil.info(LOGD, "[setSmartCc] exception MediaPlayer.setCloseCaptionMode()");
            }
        };
        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Outside OS12 flips the surface view invisible and visible again; the hop through the player
     * thread makes the flip wait for player work already queued.
     */
    public void resetPlayerSurfaceView() {
        if (STBConfig.OS12) {
            return;
        }

        if (null == mMainActivity) {
            return;
        }

        final Runnable r = () -> {
            mMainActivity.runOnUiThread(() -> {
                if (mMediaPlayerSurfaceView != null) {
                    LogUtil.info(LOGD, "[resetPlayerSurfaceView] before surfaceView INVISIBLE > VISIBLE");
                    mMediaPlayerSurfaceView.setVisibility(View.INVISIBLE);
                    mMediaPlayerSurfaceView.setVisibility(View.VISIBLE);
                    LogUtil.info(LOGD, "[resetPlayerSurfaceView] after surfaceView INVISIBLE > VISIBLE");
                }
            });
        };

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Hides the surface only on the SMART3_MINI_OS10 configuration during an skbhttp VOD session,
     * and clears PlayerManager's auto-play flag first; playMedia and playMediaAndroidPlayer make
     * it visible again.
     */
    public void gonePlayerSurfaceView() {
        if (!STBConfig.SMART3_MINI_OS10
                || null == mMainActivity
                || mPlaySubType != PlayType.VodHls) {
            return;
        }

        final Runnable r = () -> {
            mMainActivity.runOnUiThread(() -> {
                if (mMediaPlayerSurfaceView != null) {
                    PlayerManager.getInstance(mMainActivity).setAnotherAppAutoPlayInSurfaceCreated(false);
                    LogUtil.info(LOGD, "[gonePlayerSurfaceView] before surfaceView > INVISIBLE");
                    mMediaPlayerSurfaceView.setVisibility(View.INVISIBLE);
                    LogUtil.info(LOGD, "[gonePlayerSurfaceView] after surfaceView > INVISIBLE");
                }
            });
        };

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Shows the surface on the SMART3_MINI_OS10 configuration, again after queued player work, and
     * only if it is not already visible.
     */
    public void visiblePlayerSurfaceView() {
        if (!STBConfig.SMART3_MINI_OS10 || null == mMainActivity) {
            return;
        }

        final Runnable r = () -> {
            mMainActivity.runOnUiThread(() -> {
                if (mMediaPlayerSurfaceView != null && mMediaPlayerSurfaceView.getVisibility() != View.VISIBLE) {
                    LogUtil.info(LOGD, "[visiblePlayerSurfaceView] before surfaceView > VISIBLE");
                    mMediaPlayerSurfaceView.setVisibility(View.VISIBLE);
                    LogUtil.info(LOGD, "[visiblePlayerSurfaceView] after surfaceView > VISIBLE");
                }
            });
        };

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Reports whether the last surface event was a destroy.
     */
    public boolean getIsSurfaceDestroyed() {
        return mIsSurfaceDestroyed;
    }

    /**
     * Set in the constructor and cleared by destroy; players are pointed at it before prepare and
     * during resets.
     */
    private SurfaceHolder mMediaPlayerSurfaceHolder;

    /**
     * Posts the task on the player thread like post, with the same null and destroyed checks.
     */
    public void playVcsHandler(final Runnable r) {
        if (r == null) {
            return;
        }

        if (mPlayerHandler != null) {
            mPlayerHandler.post(r);
        }
    }

    /**
     * Returns the callback registered last, which may be null.
     */
    public PlayerCallback getPlayerCallback() {
        return mPlayerCallback;
    }

    /**
     * Runs on the player thread. When a DVB player exists, both old players are detached, reset
     * outside OS12 and released in one try block; any exception there ends the teardown early and
     * is only logged.
     */
    private void resetMediaPlayer() {
        LogUtil.info(LOGD, "resetMediaPlayer");
        mStartedHandler.removeMessages(WhatStarted);
        if (mDvbMediaPlayer != null) {
            try {
                LogUtil.info(LOGD, "[resetMediaPlayer] before DvbServicePlayer.setDisplay()");
                mDvbMediaPlayer.setDisplay(null);
                LogUtil.info(LOGD, "[resetMediaPlayer] after DvbServicePlayer.setDisplay()");

                if (!STBConfig.OS12) {
                    LogUtil.info(LOGD, "[resetMediaPlayer] before DvbServicePlayer.reset()");
                    mDvbMediaPlayer.reset();
                    LogUtil.info(LOGD, "[resetMediaPlayer] after DvbServicePlayer.reset()");

                    LogUtil.info(LOGD, "[resetMediaPlayer] before mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                    mDvbMediaPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                    LogUtil.info(LOGD, "[resetMediaPlayer] after mDvbMediaPlayer.setDisplay()");
                }

                LogUtil.info(LOGD, "[resetMediaPlayer] before DvbServicePlayer.release()");
                mDvbMediaPlayer.release();
                LogUtil.info(LOGD, "[resetMediaPlayer] after DvbServicePlayer.release()");
                mDvbMediaPlayer = null;

                LogUtil.info(LOGD, "[resetMediaPlayer] before VodPlayer.setDisplay()");
                mVodPlayer.setDisplay(null);
                LogUtil.info(LOGD, "[resetMediaPlayer] after VodPlayer.setDisplay()");

                if (!STBConfig.OS12) {
                    LogUtil.info(LOGD, "[resetMediaPlayer] before VodPlayer.reset()");
                    mVodPlayer.reset();
                    LogUtil.info(LOGD, "[resetMediaPlayer] after VodPlayer.reset()");

                    LogUtil.info(LOGD, "[resetMediaPlayer] before VodPlayer.setDisplay(mMediaPlayerSurfaceHolder)");
                    mVodPlayer.setDisplay(mMediaPlayerSurfaceHolder);
                    LogUtil.info(LOGD, "[resetMediaPlayer] after VodPlayer.setDisplay()");
                }

                LogUtil.info(LOGD, "[resetMediaPlayer] before VodPlayer.release()");
                mVodPlayer.release();
                LogUtil.info(LOGD, "[resetMediaPlayer] after VodPlayer.release()");
                mVodPlayer = null;

                mPlaybackStateManager.setState(PlaybackState.End);
            } catch (Exception e) {
                LogUtil.info(LOGD, "[resetMediaPlayer] exception MediaPlayer");
            }
        }

        // The new pair has no listeners yet, so the next playMedia attaches them.
        mSetListener = false;

        LogUtil.info(LOGD, "[resetMediaPlayer] before new MediaPlayer()");
        // The PIP instance uses the constructors that take an extra argument of 1.
        if (!mIsPIP) {
            mDvbMediaPlayer = new DvbServicePlayer(mMainActivity);
            mVodPlayer = new VodPlayer(mMainActivity);
        } else {
            mDvbMediaPlayer = new DvbServicePlayer(mMainActivity, 1);
            mVodPlayer = new VodPlayer(mMainActivity, 1);
        }
        // Moving to Idle advances the session id, so a prepare result from a released player is
        // ignored.
        mPlaybackStateManager.setState(PlaybackState.Idle);
        LogUtil.info(LOGD, "[resetMediaPlayer] after new MediaPlayer()");
    }
}
