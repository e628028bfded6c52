/*
 * Runs on a timer whose delay and period come from public fields. Each run either sends the
 * listener's request through RestApiHelper or runs the listener's Runnable, and isRunnable picks
 * which one.
 */
package com.evtavik.navigator.networklib.poller;

import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.service.euxp.EUXPManager;

/**
 * EUXP 요청 또는 Runnable 을 주기적으로 실행하는 Poller
 */

public class EUXPPoller extends BasePoller {

    public long mDelay = 0;
    /**
     * 3600 * 1000 = 3,600,000 ms, which is one hour. Both fields are read only when onCreateTask
     * starts the timer.
     */
    public long mPeriod = 3600 * 1000;

    private EUXPManager mEuxpManaager = null;
    public EUXPPoller(PollerListener listener) {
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
        // At most one branch runs per tick: when isRunnable is false the request is sent, and when
        // it is true the Runnable runs. A null for the chosen item skips the tick.
        if (mPollerListener != null && mPollerListener.getRequest() != null && !mPollerListener.isRunnable()) {
            RestApiHelper.getInstance().request(mPollerListener.getRequest());
        }

        if (mPollerListener != null && mPollerListener.getRunnable() != null && mPollerListener.isRunnable()) {
            mPollerListener.getRunnable().run();
        }
    }
}
