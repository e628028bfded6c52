/*
 * Keeps its state in two fields: when mCancelled is true the timer is stopped; otherwise a
 * positive mPauseTimeRemaining means paused and zero means running. create arms the timer, and
 * resume turns the remaining time into an absolute stop time on the elapsed-realtime clock and
 * posts a message. Each message on the main-looper handler either ticks and reposts itself or
 * finishes, and every state change runs under the object's lock.
 */
package com.evtavik.google.tv.common.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A count-down timer that can be paused and resumed. It counts millisInFuture down in steps of
 * countDownInterval, calling onTick with the time left and onFinish at the end, on the main looper.
 * create() starts it, or leaves it paused when runAtStart is false.
 */
public abstract class CountDownTimerWithPause {
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final boolean mRunAtStart;
    private long mStopTimeInFuture;
    // time left while paused; 0 while running
    private long mPauseTimeRemaining;
    /**
     * Starting true keeps isPaused and isRunning false, so pause and resume do nothing until
     * create is called.
     */
    private boolean mCancelled = true;

    public CountDownTimerWithPause(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        mMillisInFuture = millisOnTimer;
        mCountdownInterval = countDownInterval;
        mRunAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimerWithPause create() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // Storing the whole duration as paused time is what lets create leave the timer paused at
        // full length when runAtStart is false.
        mPauseTimeRemaining = mMillisInFuture;
        if (mRunAtStart) {
            resume();
        }
        return this;
    }

    public final synchronized void cancel() {
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }

    public synchronized void pause() {
        if (isRunning()) {
            mPauseTimeRemaining = timeLeft();
            mHandler.removeMessages(MSG);
        }
    }

    public synchronized void resume() {
        if (isPaused()) {
            // Example: with 5000 ms left and a resume at elapsed time 100000, the stop time is
            // 105000, so time spent paused is not counted.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
            mPauseTimeRemaining = 0;
            // Sent without delay, so the first onTick arrives at once with the full remaining
            // time.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public boolean isPaused() {
        return !mCancelled && mPauseTimeRemaining > 0;
    }

    public boolean isRunning() {
        return !mCancelled && mPauseTimeRemaining == 0;
    }

    public long timeLeft() {
        if (isPaused()) {
            return mPauseTimeRemaining;
        }
        return Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerWithPause.this) {
                if (!isRunning()) {
                    return;
                }
                long millisLeft = timeLeft();
                if (millisLeft <= 0) {
                    mCancelled = true;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // Subtracts the time onTick itself took, then adds whole intervals while the
                    // result is negative: an interval of 1000 and an onTick of 2500 ms give -1500,
                    // then -500, then 500.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    // Checked again because onTick runs under the same lock and may itself call
                    // pause or cancel, which this repost would otherwise undo.
                    if (!mCancelled && mPauseTimeRemaining == 0) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
