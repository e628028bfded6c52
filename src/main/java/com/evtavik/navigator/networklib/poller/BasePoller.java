/*
 * Runs a subclass's onTaskRun over and over on a java.util.Timer background thread. Subclasses
 * pick the delay and period in onCreateTask and pass them to onTaskStart. onDestroyTask cancels
 * and clears both the timer and the task, so the next start builds new ones.
 */
package com.evtavik.navigator.networklib.poller;

import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.poller.listener.PollerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Poller interface
 */
public abstract class BasePoller {
    private static final String TAG = "BasePoller";

    protected PollerListener mPollerListener;
    protected Timer mTimer = null;
    protected LocalTimerTask mTimerTask;

    public BasePoller(PollerListener listener) {
        mPollerListener = listener;
    }

    public abstract void onCreateTask();
    protected abstract void onTaskRun();

    protected void onTaskStart(long delay, long period) {
        // A cancelled TimerTask cannot be scheduled again, so any earlier timer and task are torn
        // down and both fields are null before new ones are made.
        if (mTimerTask != null || mTimer != null) {
            onDestroyTask();
        }

        if (mTimerTask == null) {
            mTimerTask = new LocalTimerTask();
        }

        if (mTimer == null) {
            mTimer = new Timer();
            // Timer throws IllegalArgumentException for a negative delay or for a period of zero
            // or less.
            mTimer.schedule(mTimerTask, delay, period);
            LogUtil.print(TAG, "[poller]task timer : " + delay + ":" + period);
        }
    }

    protected void onDestroyTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    protected class LocalTimerTask extends TimerTask {

        @Override
        public void run() {
            onTaskRun();
        }
    }
}
