/*
 * Sends the listener's request through RestApiHelper once at start and then every hour, using the
 * BasePoller timer.
 */
package com.evtavik.navigator.networklib.poller;

import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;

/**
 * 홈 팝업 정보 요청을 주기적으로 실행하는 Poller
 */
public class HomePopupInfoPoller extends BasePoller {
    private static final String TAG = HomePopupInfoPoller.class.getSimpleName();

    /**
     * 디폴트 폴링 시간 1시간
     */
    public static final int DEFAULT_PNS_HOME_POPUP_INFO_PERIOD = 3600 * 1000;

    public HomePopupInfoPoller(RestApiRequest request, PollerListener listener) {
        super(listener);
    }

    public HomePopupInfoPoller(PollerListener listener) {
        super(listener);
    }

    @Override
    protected void onTaskStart(long delay, long period) {
        super.onTaskStart(delay, period);
    }

    @Override
    public void onCreateTask() {
        // A delay of 0 sends the first request right away, and the next ones follow every
        // 3,600,000 ms.
        onTaskStart(0, DEFAULT_PNS_HOME_POPUP_INFO_PERIOD);
    }

    @Override
    public void onDestroyTask() {
        super.onDestroyTask();
    }

    @Override
    protected void onTaskRun() {
        // The request is read from the listener on every tick, so a listener that returns a
        // different request changes what the next run sends. A null request skips that tick.
        if (mPollerListener != null && mPollerListener.getRequest() != null) {
            RestApiHelper.getInstance().request(mPollerListener.getRequest());
        }
    }
}
