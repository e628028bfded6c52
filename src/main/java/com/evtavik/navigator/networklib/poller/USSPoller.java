/*
 * Sends the listener's request through RestApiHelper every 30 minutes, starting 30 seconds after
 * the timer is created.
 */
package com.evtavik.navigator.networklib.poller;

import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;

/**
 * USS 요청을 주기적으로 실행하는 Poller
 */
public class USSPoller extends BasePoller {
    private static final String TAG = USSPoller.class.getSimpleName();

    /**
     * 디폴트 딜레이 시간 30초
     */
    public static final long DEFAULT_USS_POLLING_DELAY = (60 * 500);
    /**
     * 디폴트 폴링 시간 30분
     */
    public static final long DEFAULT_USS_POLLING_PERIOD = (1000 * 60 * 30);//30분

    /**
     * USS FTP 서버 접속 TIMEOUT 설정
     */
    public static final int DEFAULT_USS_FTP_CONNECTION_TIMEOUT = (10 * 1000);//10초

    private RestApiRequest mBuilder;

    public USSPoller(PollerListener listener) {
        super(listener);
    }

    @Override
    protected void onTaskStart(long delay, long period) {
        super.onTaskStart(delay, period);
    }

    @Override
    public void onCreateTask() {
        // Worked values: 60 * 500 = 30,000 ms of delay, and 1000 * 60 * 30 = 1,800,000 ms of
        // period.
        onTaskStart(DEFAULT_USS_POLLING_DELAY, DEFAULT_USS_POLLING_PERIOD);
    }

    @Override
    public void onDestroyTask() {
        super.onDestroyTask();
    }

    @Override
    protected void onTaskRun() {
        // Each tick reads the request from the listener again and makes no call when the listener
        // or its request is null. The timer keeps firing either way, so a request that shows up
        // later is sent on the next tick.
        if (mPollerListener != null && mPollerListener.getRequest() != null) {
            RestApiHelper.getInstance().request(mPollerListener.getRequest());
        }
    }
}
