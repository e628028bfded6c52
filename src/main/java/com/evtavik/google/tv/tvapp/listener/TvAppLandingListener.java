package com.evtavik.google.tv.tvapp.listener;

/**
 * App 랜딩페이지 분기 설정 Delegator Interface
 */
public interface TvAppLandingListener {
    /**
     * true selects the today-TV-app landing branch.
     */
    public void onResult(boolean isTodayTvAppApi);
}
