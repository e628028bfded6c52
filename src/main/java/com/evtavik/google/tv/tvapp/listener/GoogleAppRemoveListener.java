package com.evtavik.google.tv.tvapp.listener;

public interface GoogleAppRemoveListener {

    /**
     * 패키지명을 전달하는 이벤트 리스너.
     */
    void sendPackageName(String packageName);

}
