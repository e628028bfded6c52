package com.evtavik.navigator.networklib.poller.listener;

import com.evtavik.navigator.networklib.restapi.RestApiRequest;

/**
 * Poller 실행가능 여부 확인하는 클래스
 *
 */
public interface PollerListener {
    /**
     * 폴러 실행가능 여부
     * @return boolean
     */
    boolean isRunnable();

    /**
     * Poller 서버 접속을 위한 request
     * @return RestApiReqeuest
     */
    RestApiRequest getRequest();

    /**
     * Poller 접속 후 받은 전문의 처리부분
     * @return Runnable
     */
    Runnable getRunnable();
}
