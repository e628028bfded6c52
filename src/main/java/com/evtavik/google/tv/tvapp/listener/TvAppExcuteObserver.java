package com.evtavik.google.tv.tvapp.listener;

public interface TvAppExcuteObserver {
    /**
     * App 실행을 감지해야 하는 View 오 해당 클래스를 implement 한다.
     */
    int APP_START_SUCCESS = 0;
    /**
     * Codes are the values passed as type to onAppStatusChange, so each must stay distinct.
     */
    int APP_START_FAIL = 1;
    int APP_INSTALL_START = 2;
    int APP_INSTALL_COMPLETE = 3;
    int APP_INSTALL_CANCEL = 4;
    int APP_INSTALL_FAIL = 5;
    int APP_CHANNEL_FINISH = 6;

    /**
     * type takes one of the constants above.
     */
    void onAppStatusChange(int type, String packageName);

}
