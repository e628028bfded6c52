/*
 * Controls one picture-in-picture VOD stream through PIPManager, turning remote keys and play-bar
 * requests into play, pause, trick-speed and seek commands for the window id given to
 * startVODPlay. The owner reports playback position through onPlayerTimeInfo, which also turns key
 * handling on, and calls setEOS, setBOFStatus and endVODPlay as the stream changes. Seeks are not
 * sent at once: jumps only move mCurrentPlayTime, and jumpHandler sends one seek 1000 ms after the
 * last request. Trick speeds are likewise sent by trickHandler 250 ms after a key release or
 * play-bar request. Most state changes are mirrored to NuguNavigationUtil when the main activity
 * exists.
 */
package com.evtavik.google.tv.player;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.FirstKeyEventUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.BtvMediaPlayer.ControlType;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.playbar.VodPlayBar;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;

import java.util.TimerTask;

public class MultiViewVODPlayerControl implements UIControlManager.UIChangeListener {

    private final static String LOGD = "PIPPlayerControl";

    // trick play
    private static final int TRICK_SPEED_MIN = 800;
    private static final int TRICK_SPEED_CANCEL = 1000;
    private static final int TRICK_SPEED_START = 2000;
    private static final int TRICK_SPEED_NONE = 1200;
    private static final int TRICK_SPEED_MAX = 16000;

    /**
     * Told about STOP key releases; it may be null, and STOP is still consumed in that case.
     */
    private final MultiViewVODPlayerControl.OnStopKeyEventListener mOnStopKeyEventListener;

    private final PIPManager mPlayer;
    /**
     * Starts at, and is reset to, TRICK_SPEED_CANCEL; processTrickPlay and onForwardTrickMode
     * change it, and only trickHandler sends it to the player.
     */
    private int mCurrentTrickSpeed = TRICK_SPEED_CANCEL;

    private Runnable mRunnableSuperJumpMedia;
    private int mCurrentPlayTime;
    private int mTotalPlayTime;
    /**
     * False until the first onPlayerTimeInfo after startVODPlay; while false, onKeyEvent ignores
     * every key and isEnableControlMedia refuses play-bar requests.
     */
    private boolean mEnableVODControl;
    private ControlType mCurrentState;
    private SuperJumpMedia mSuperJumpMedia = new SuperJumpMedia();

    /**
     * Sends the pending trick command with the current state and speed; it is posted with what 0,
     * so any removeMessages(0) on this handler cancels it.
     */
    Handler trickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Skips the command when both times are known and 2 or fewer units remain; a zero on
            // either side means no time report yet, so the command is sent.
            if( mTotalPlayTime != 0 && mCurrentPlayTime != 0 ) {
                if( (mTotalPlayTime - mCurrentPlayTime) <= 2 ) {
                    return false;
                }
            }
            mPlayer.controlMedia(mPIPID, mCurrentState, mCurrentTrickSpeed);


            return false;
        }
    });
    /**
     * Window id passed to every PIPManager call; endVODPlay sets it to -1.
     */
    private int mPIPID;
    private boolean mIsEOS = false;
    /**
     * True while a key jump has moved mCurrentPlayTime but its seek is not yet sent; it stops
     * onPlayerTimeInfo from overwriting that target and makes onKeyEvent skip play/pause and trick
     * keys.
     */
    private boolean mIsLockKeyEventByJump = false;

    /**
     * Commits the accumulated jump: returns to PLAY, seeks to mCurrentPlayTime and releases the
     * jump lock so time reports are accepted again.
     */
    Handler jumpHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mCurrentState = ControlType.PLAY;
            if( STBGlobal.getInstance().getMainActivity() != null ) {
                NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
            }

            mPlayer.seekMedia(mPIPID, mCurrentPlayTime);

            mIsLockKeyEventByJump = false;

            return false;
        }
    });

    public MultiViewVODPlayerControl(PIPManager player, MultiViewVODPlayerControl.OnStopKeyEventListener onStopKeyEventListener) {
        this.mPlayer = player;
        this.mOnStopKeyEventListener = onStopKeyEventListener;
    }

    @Override
    public void onUIChangeListener(boolean show, TransitionBundle.eFragmentType fragmentType) {
        // Showing a UI while a long-press jump runs stops it and releases the key lock.
        if( show && mSuperJumpMedia.isRunning() ) {
            stopSuperJumpMedia();
        }
    }

    /**
     * Binds the controller to a window and starts in PLAY; key control stays off until the first
     * time report arrives.
     */
    public void startVODPlay(int pipID) {
        mCurrentState = ControlType.PLAY;
        if( STBGlobal.getInstance().getMainActivity() != null ) {
            NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
        }

        mPIPID = pipID;
        mEnableVODControl = false;
    }

    /**
     * Removes pending trick and seek messages so no delayed command is sent for the released
     * window, then resets times, speed, EOS and state.
     */
    public void endVODPlay() {
        mPIPID = -1;
        mIsLockKeyEventByJump = false;
        trickHandler.removeMessages(0);
        jumpHandler.removeMessages(0);
        mCurrentTrickSpeed = TRICK_SPEED_CANCEL;
        mCurrentPlayTime = 0;
        mTotalPlayTime = 0;
        mIsEOS = false;
        mCurrentState = ControlType.PLAY;
    }

    public void setSuperJumpRefreshRunnable(Runnable runnable) {
        this.mRunnableSuperJumpMedia = runnable;
    }

    public int getCurTime() {
        return mCurrentPlayTime;
    }

    /**
     * Returns true when the key is consumed. Any key first cancels an unsent trick command. STOP
     * release is always handled; play/pause, forward and rewind only when no jump is pending; jump
     * keys are handled even while locked.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        if( !mEnableVODControl || keyEvent == null ) {
            return false;
        }

        trickHandler.removeMessages(0);

        int action = keyEvent.getAction();
        eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
        // STOP acts only on release and is consumed even without a listener.
        if( keyType.equals(eKeyEventType.STOP) && action == KeyEvent.ACTION_UP ) {
            if( mOnStopKeyEventListener != null ) {
                mOnStopKeyEventListener.OnStopKeyEvent();
            }
            return true;
        }

        if( !mIsLockKeyEventByJump ) {
            if( keyType.equals(eKeyEventType.PLAY_PAUSE) ) {
                if( action == KeyEvent.ACTION_UP ) {
                    if (mCurrentState.equals(ControlType.PLAY)) {
                        // Pausing is refused within 3000 of the end when both times are known,
                        // e.g. total 600000 and current 598000 leaves 2000, so the key is not
                        // consumed.
                        if ( mTotalPlayTime != 0 && mCurrentPlayTime != 0 ) {
                            if ((mTotalPlayTime - mCurrentPlayTime) <= 3000) {
                                return false;
                            }
                        }
                        mCurrentState = ControlType.PAUSE;
                        if( STBGlobal.getInstance().getMainActivity() != null ) {
                            NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
                        }
                    } else {
                        mCurrentState = ControlType.PLAY;
                        if( STBGlobal.getInstance().getMainActivity() != null ) {
                            NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
                        }
                    }
                    // Speed 0 is passed because play and pause carry no trick rate.
                    mPlayer.controlMedia(mPIPID, mCurrentState, 0);
                    return true;
                }
            } else if( keyType.equals(eKeyEventType.NEXT_FORWARD) ) {
                // Fast-forward is refused near the end with the same 3000 margin and after EOS;
                // rewind has neither check.
                if ( mTotalPlayTime != 0 && mCurrentPlayTime != 0 ) {
                    if ((mTotalPlayTime - mCurrentPlayTime) <= 3000) {
                        return false;
                    }
                }

                if (isEOS()) {
                    LogUtil.debug(LOGD, "onKeyEvent. isEOS");
                    return false;
                }

                // Each ACTION_DOWN, auto-repeats included, only steps the speed; trickHandler
                // sends it 250 ms after release, so holding the key raises the speed without a
                // command per repeat.
                if (action == KeyEvent.ACTION_DOWN) {
                    processTrickPlay(ControlType.FOWARD);
                } else if (action == KeyEvent.ACTION_UP) {
                    trickHandler.sendEmptyMessageDelayed(0, 250);
                }
                return true;
            } else if( keyType.equals(eKeyEventType.PREV_REWIND) ) {
                if (action == KeyEvent.ACTION_DOWN) {
                    processTrickPlay(ControlType.REWIND);
                } else if (action == KeyEvent.ACTION_UP) {
                    trickHandler.sendEmptyMessageDelayed(0, 250);
                }
                return true;
            }
        }

        {
            // isLong, from FirstKeyEventUtil with 1000, chooses the repeating jump over a single
            // step.
            boolean isLong = FirstKeyEventUtil.isLongPress(keyEvent, 1000);
            LogUtil.debug(LOGD, "onKeyevent. isLong: " + isLong + ", count: " + keyEvent.getRepeatCount());

            if( keyType.equals(eKeyEventType.NEXT_JUMP) ) {
                if (action == KeyEvent.ACTION_DOWN) {
                    jumpMedia(true, isLong);

                } else if (action == KeyEvent.ACTION_UP) {
                    // Releasing the jump key ends a running repeating jump.
                    if( mSuperJumpMedia.isRunning() ) {
                        mSuperJumpMedia.end();
                    }
                }
                return true;
            } else if( keyType.equals(eKeyEventType.PREV_JUMP) ) {
                if (action == KeyEvent.ACTION_DOWN) {
                    jumpMedia(false, isLong);
                } else if (action == KeyEvent.ACTION_UP) {
                    if( mSuperJumpMedia.isRunning() ) {
                        mSuperJumpMedia.end();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @param type 되감기, 빨리감기 타입
     */
    private void processTrickPlay(ControlType type) {
        if( isEOS() ) {
            LogUtil.debug(LOGD, "processTrickPlay. isEOS");
            return;
        }

        // Pressing the same direction again steps the speed through caculateTrickSpeed; switching
        // direction or coming from PLAY or PAUSE restarts at TRICK_SPEED_START. Only state and
        // speed change here; onKeyEvent sends them after release.
        if (mCurrentState.equals(type)) {
            mCurrentTrickSpeed = caculateTrickSpeed();
        } else {
            mCurrentTrickSpeed = TRICK_SPEED_START;
        }

        mCurrentState = type;
        if( STBGlobal.getInstance().getMainActivity() != null ) {
            NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
        }
    }


    private void stopSuperJumpMedia() {
        mSuperJumpMedia.stop();
        mIsLockKeyEventByJump = false;
    }

    /**
     * Always returns true. The lock is set before mCurrentPlayTime moves so time reports cannot
     * overwrite it, and the pending seek is removed so repeated presses collapse into one seek
     * 1000 ms after the last. When jumping is not allowed it clears the lock instead.
     */
    private boolean jumpMedia(boolean next, boolean longKey) {
        if( mPlayer == null || !mEnableVODControl || isEOS() ) {
            mIsLockKeyEventByJump = false;
            return true;
        }
        mIsLockKeyEventByJump = true;

        int jumpTime = VodPlayBar.Companion.getJumpTime();

        jumpHandler.removeMessages(0);

        if( longKey ) {
            if (!mSuperJumpMedia.isRunning()) {
                LogUtil.debug(LOGD, "jumpMedia. isNext:" + next + ", isLongPress: " + longKey + ", isRunning: " + mSuperJumpMedia.isRunning());
                final int finalJumpTime = jumpTime;
                // Each run of the task advances mCurrentPlayTime by one step; the Runnable queues
                // the final seek through jumpHandler.
                mSuperJumpMedia.start(new TimerTask() {
                    @Override
                    public void run() {
                        mCurrentPlayTime = computeJumpTime(next, finalJumpTime, mCurrentPlayTime, mTotalPlayTime);
                        mSuperJumpMedia.perfomanceCheck();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        jumpHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                });
            }
        } else {
            // Example: current 30000 and step 10000 give 40000, sought 1000 ms later unless
            // another press comes first.
            mCurrentPlayTime = computeJumpTime(next, jumpTime, mCurrentPlayTime, mTotalPlayTime);
            jumpHandler.sendEmptyMessageDelayed(0, 1000);
            LogUtil.debug(LOGD, "jumpMedia. isNext: " + next + ", isLongPress: " + longKey);
        }

        return true;
    }

    /**
     * Forward past the end lands 2000 before totalDuration; backward stops at 0 and, for DEFAULT
     * or PREVIEW_LIMIT_PURCHASED content with a positive mVodRatingJumpTime, no earlier than that
     * value times 1000. Example: current 8000, step 10000, mVodRatingJumpTime 5 gives -2000,
     * raised to 5000. With totalDuration 0, a forward jump gives -2000, then 0.
     */
    public int computeJumpTime(boolean next, int jumpTime, int currentPlayTime, int totalDuration) {
        int rst = 0;
        VODContentInfo vodContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();

        if( next ) {
            rst = currentPlayTime + jumpTime;
            if( rst > totalDuration ) {
                rst = totalDuration - (2 * 1000);
            }
        } else {
            rst = currentPlayTime - jumpTime;

            if (isDefaultPlay(vodContentInfo) && vodContentInfo != null) {
                if (vodContentInfo.mVodRatingJumpTime > 0) {
                    if (rst < (vodContentInfo.mVodRatingJumpTime * 1000)) {
                        rst = vodContentInfo.mVodRatingJumpTime * 1000;
                    }
                }
            }
        }

        if( rst < 0 ) {
            LogUtil.debug(LOGD, "computeJumpTime. negative jump time(" + rst + "). set 0");
            rst = 0;
        }

        return rst;
    }

    /**
     * True only for DEFAULT and PREVIEW_LIMIT_PURCHASED play types; null content gives false.
     */
    private boolean isDefaultPlay(VODContentInfo vodContentInfo) {
        if (vodContentInfo == null) {
            return false;
        }

        final PlayType type = vodContentInfo.playType;
        switch (type) {
            case DEFAULT:
            case PREVIEW_LIMIT_PURCHASED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Restarts from the beginning: PLAY state, time 0 and an immediate seek that bypasses
     * jumpHandler, and EOS is cleared so trick and jump requests work again.
     */
    public void setBOFStatus() {
        mCurrentState = ControlType.PLAY;

        if( STBGlobal.getInstance().getMainActivity() != null ) {
            NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
        }

        mCurrentPlayTime = 0;
        mPlayer.seekMedia(mPIPID, 0);
        mIsEOS = false;
    }

    /**
     * Once set, fast-forward, trick processing and jumps are refused until setBOFStatus or
     * endVODPlay; any repeating jump is stopped.
     */
    public void setEOS() {
        LogUtil.debug(LOGD, "setEOS. cur: " + mCurrentPlayTime);
        mIsEOS = true;

        stopSuperJumpMedia();
    }

    public boolean isEOS() {
        return mIsEOS;
    }

    /**
     * Doubles from TRICK_SPEED_START to TRICK_SPEED_MAX, then starts over: 2000, 4000, 8000,
     * 16000, 2000. Any speed below TRICK_SPEED_START, such as 1200 set by the play bar, also
     * restarts at 2000.
     */
    private int caculateTrickSpeed() {
        if (mCurrentState.equals(ControlType.FOWARD)) {
            if (mCurrentTrickSpeed >= TRICK_SPEED_START && mCurrentTrickSpeed < TRICK_SPEED_MAX) {
                return mCurrentTrickSpeed * 2;
            } else {
                return TRICK_SPEED_START;
            }
        } else if (mCurrentState.equals(ControlType.REWIND)) {
            if (mCurrentTrickSpeed >= TRICK_SPEED_START && mCurrentTrickSpeed < TRICK_SPEED_MAX) {
                return mCurrentTrickSpeed * 2;
            } else {
                return TRICK_SPEED_START;
            }
        }

        return TRICK_SPEED_START;
    }

    /**
     * Ignored while a key jump is pending so the target in mCurrentPlayTime survives; the first
     * accepted report enables key and play-bar control.
     */
    public void onPlayerTimeInfo(int curTime, int totalTime) {
        if( !mIsLockKeyEventByJump ) {
            mCurrentPlayTime = curTime;
            mTotalPlayTime = totalTime;

            mEnableVODControl = true;
        }
    }

    /**
     * VOD_CHILD_START resumes play; every other type cancels pending trick and seek work, releases
     * the jump lock, stops a repeating jump and pauses.
     */
    public void setChildLimitStatus(PlayBundle playBundle) {
        if( playBundle.getPlayType() == PlayBundle.ePlayType.VOD_CHILD_START ) {
            LogUtil.info(LOGD, "RESUMED by Child Limit Auth Completed");

            mCurrentState = ControlType.PLAY;
            if( STBGlobal.getInstance().getMainActivity() != null ) {
                NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
            }
            mPlayer.controlMedia(mPIPID, mCurrentState, 0);
        } else {
            LogUtil.info(LOGD, "PAUSED by Child Limit Popup");
            mIsLockKeyEventByJump = false;
            trickHandler.removeMessages(0);
            jumpHandler.removeMessages(0);
            // From trick mode or pause, PLAY is sent first, returning to normal playback before
            // PAUSE is sent.
            if (ControlType.PLAY != mCurrentState) {
                mPlayer.controlMedia(mPIPID, ControlType.PLAY, 0);
            }
            if( mSuperJumpMedia.isRunning() ) {
                stopSuperJumpMedia();
            }
            mCurrentState = ControlType.PAUSE;
            if( STBGlobal.getInstance().getMainActivity() != null ) {
                NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
            }
            mPlayer.controlMedia(mPIPID, mCurrentState, 0);
        }
    }

    public interface OnStopKeyEventListener {
        void OnStopKeyEvent();
    }

    public ControlType getCurrentState() {
        return mCurrentState;
    }

    public int getCurrentPlayTime() {
        return mCurrentPlayTime;
    }

    public boolean isLockKeyEventByJump() {
        return mIsLockKeyEventByJump;
    }

    /**
     * Gate for the play-bar requests below: a time report must have been received, no key jump may
     * be pending and EOS must not be set.
     */
    private boolean isEnableControlMedia() {
        boolean rst = mEnableVODControl && !mIsLockKeyEventByJump && !isEOS();

        LogUtil.info(LOGD, "isEnableControlMedia called. , isOK: " + rst + ", enableVODControl: " +
            mEnableVODControl + ", jumpLock: " + mIsLockKeyEventByJump + ", isEOS: " + isEOS());

        return rst;
    }

    /**
     * Clamps the target: above the total it becomes total minus 2000 (total 60000, request 70000
     * gives 58000), below zero it becomes 0; jumpHandler sends the seek 1000 ms later.
     */
    public void seekMedia(int curTime) {
        if( !isEnableControlMedia() ) {
            return;
        }
        LogUtil.info(LOGD, "onSeekMedia called");

        jumpHandler.removeMessages(0);
        trickHandler.removeMessages(0);

        mCurrentPlayTime = curTime;
        if( mCurrentPlayTime > mTotalPlayTime ) {
            mCurrentPlayTime = mTotalPlayTime - (2 * 1000);
        } else if( mCurrentPlayTime < 0 ) {
            mCurrentPlayTime = 0;
        }

        jumpHandler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * Moves by duration through computeJumpTime, ahead for FOWARD and back for any other type,
     * then seeks through jumpHandler like a jump key but without setting the lock.
     */
    public void jumpMedia(ControlType forward, int duration) {
        if( !isEnableControlMedia() ) {
            return;
        }
        LogUtil.info(LOGD, "onJumpMedia called");

        jumpHandler.removeMessages(0);
        trickHandler.removeMessages(0);

        mCurrentPlayTime = computeJumpTime(forward == ControlType.FOWARD, duration, mCurrentPlayTime, mTotalPlayTime);

        jumpHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * @param trickType 배속처리 [specific, fast, slow]
     * @param speed SPECIFIC 일 때 적용할 배속 (800 ~ 16000)
     */
    public void onForwardTrickMode(PlayBarConst.TrickType trickType, int speed) {
        LogUtil.info(LOGD, "onForwardTrickMode called");

        if( !isEnableControlMedia() ) {
            return;
        }

        // SLOW sets 800 and SPECIFIC clamps to 800..16000. FAST steps 1000 or less to 1200, 1200
        // to 1500, 1500 to 2000, then doubles 2000 to 4000, 8000 and 16000, where it stays.
        switch (trickType) {
            case SLOW:
                mCurrentTrickSpeed = TRICK_SPEED_MIN;
                break;
            case FAST:
                if( mCurrentTrickSpeed <= TRICK_SPEED_CANCEL ) {
                    mCurrentTrickSpeed = TRICK_SPEED_NONE;
                } else if( mCurrentTrickSpeed == TRICK_SPEED_NONE ) {
                    mCurrentTrickSpeed = 1500;
                } else if( mCurrentTrickSpeed == 1500 ) {
                    mCurrentTrickSpeed = TRICK_SPEED_START;
                } else if( mCurrentTrickSpeed < TRICK_SPEED_MAX ) {
                    mCurrentTrickSpeed = mCurrentTrickSpeed * 2;
                } else {
                    mCurrentTrickSpeed = TRICK_SPEED_MAX;
                }
                break;
            case SPECIFIC:
                if( speed < TRICK_SPEED_MIN ) {
                    speed = TRICK_SPEED_MIN;
                } else if( speed > TRICK_SPEED_MAX ) {
                    speed = TRICK_SPEED_MAX;
                }
                mCurrentTrickSpeed = speed;
                break;
        }

        mCurrentState = ControlType.FOWARD;

        if( STBGlobal.getInstance().getMainActivity() != null ) {
            NuguNavigationUtil.getInstance(STBGlobal.getInstance().getMainActivity()).setVODCurrentState(mCurrentState);
        }

        jumpHandler.removeMessages(0);
        trickHandler.removeMessages(0);
        // Replaces any pending trick or seek message and sends the new speed 250 ms later.
        trickHandler.sendEmptyMessageDelayed(0, 250);
    }

}
