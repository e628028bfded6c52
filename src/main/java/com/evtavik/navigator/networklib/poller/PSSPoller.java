/*
 * Sends the listener's request through RestApiHelper 100 ms after start and then once an hour,
 * using the BasePoller timer.
 */
package com.evtavik.navigator.networklib.poller;

import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.service.pss.PSSManager;

/**
 * PSS  Poller
 */
public class PSSPoller extends BasePoller {

    public static final long DEFAULT_POLLING_DELAY = 100;
    public static final long DEFAULT_PSS_POLLING_PERIOD = (1000 * 60 * 60);//1시간

    /**
     * 1000 * 60 * 5 = 300,000 ms. onCreateTask here uses only the default period.
     */
    public static final long EMERGENCY_PSS_POLLING_PERIOD = (1000 * 60 * 5); //5분


    private PSSManager mPssManager = null;
    public PSSPoller(PollerListener listener) {
        super(listener);
    }

    @Override
    protected void onTaskStart(long delay, long period) {
        super.onTaskStart(delay, period);
    }

    @Override
    public void onCreateTask() {
        // The 100 ms delay sends the first request almost at once. To use a different period, the
        // caller takes the custom-period start path, which calls onTaskStart directly with its own
        // values.
        onTaskStart(DEFAULT_POLLING_DELAY, DEFAULT_PSS_POLLING_PERIOD);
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
}
