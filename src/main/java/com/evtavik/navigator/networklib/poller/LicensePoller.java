/*
 * Checks license state by sending the listener's request through RestApiHelper, first after one
 * hour and then every 15 minutes.
 */
package com.evtavik.navigator.networklib.poller;

import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;

/**
 * 라이선스 상태값을 1시간 후부터 15분 마다 한번씩 체크함
 */

public class LicensePoller extends BasePoller {
    private static final String TAG = "LicensePoller";
    // 1시간
    public static final long LICENSE_POLLING_DELAY = (60 * 1000 * 60);
    //15분 간격으로 조회
    public static final long LICENSE_POLLING_PERIOD = (60 * 1000 * 15);

    public LicensePoller(PollerListener listener) {
        super(listener);
    }

    @Override
    protected void onTaskStart(long delay, long period) {
        super.onTaskStart(delay, period);
    }

    @Override
    public void onCreateTask() {
        // Worked values: 60 * 1000 * 60 = 3,600,000 ms before the first run, then 60 * 1000 * 15 =
        // 900,000 ms between runs.
        onTaskStart(LICENSE_POLLING_DELAY, LICENSE_POLLING_PERIOD);
    }

    @Override
    public void onDestroyTask() {
        super.onDestroyTask();
    }

    @Override
    protected void onTaskRun() {
        // With no listener or a null request the tick makes no call, and the timer keeps running.
        if (mPollerListener != null && mPollerListener.getRequest() != null) {
            RestApiHelper.getInstance().request(mPollerListener.getRequest());
        }
    }
}
