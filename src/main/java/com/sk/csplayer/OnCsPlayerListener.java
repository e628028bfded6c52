package com.sk.csplayer;

/**
 * CsPlayer Listener
 *
 */
public interface OnCsPlayerListener {

    /**
     * VCS 서비스 상태 이벤트
     *
     * @param status STASTUS
     */
    void onStatusChanged(int status);

    /**
     * VCS 서비스 에러
     *
     * @param errorCode int
     * @param errorMessage String
     */
    void onError(int errorCode, String errorMessage);

    /**
     * Callback command from server
     *
     * @param command CSP command from server
     */
    void onCommandReceived(String command);
}
