/*
 * Sends the listener's request on a timer whose delay and period are held in public fields.
 * changePeriod restarts the timer with new values.
 */
package com.evtavik.navigator.networklib.poller;

import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;

/**
 * 로그 스위치 요청을 주기적으로 실행하는 Poller
 */

public class LogSwitchPoller extends BasePoller {

    private static final String TAG = LogSwitchPoller.class.getSimpleName();
    /**
     * Defaults: 30 * 1000 = 30,000 ms before the first run, and 60000 * 120 = 7,200,000 ms (two
     * hours) between runs.
     */
    public long mDelay = 30 * 1000;
    public long mPeriod = 60000 * 120;


    public LogSwitchPoller(PollerListener listener) {
        super(listener);
    }

    @Override
    protected void onTaskStart(long delay, long period) {
        super.onTaskStart(delay, period);
    }

    @Override
    public void onCreateTask() {
        onTaskStart(mDelay, mPeriod);
    }

    @Override
    public void onDestroyTask() {
        super.onDestroyTask();
    }

    @Override
    protected void onTaskRun() {
        if (mPollerListener != null && mPollerListener.getRequest() != null) {
            RestApiHelper.getInstance().request(mPollerListener.getRequest());
        }
    }

    public void changePeriod(long delay, long period){
        mPeriod = period;
        mDelay = delay;
        // The fields are set first because onCreateTask reads them. The old timer is cancelled
        // before the new one is scheduled, so only one keeps firing.
        onDestroyTask();
        onCreateTask();
    }
}
