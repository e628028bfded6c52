package com.sk.vcs.utils;

/**
 * 제어 관련 타이머 관리 클래스
 *
 */
public class CsTimer extends TimerManager
{
    public static final String CONTROL_KEEP_ALIVE_TIMEOUT =
            "CONTROL_KEEP_ALIVE_TIMEOUT";     // key alive 타이머 열쇠

    /**
     * 키 신호 타이머 초기화
     *
     * @param listener 타임아웃 시 호출될 리스너
     */
    public static void startKeepAliveTimer(OnTimeoutListener listener)
    {
        // The keep-alive timeout is 2000 ms (2 * 1000L); the key string identifies this timer to
        // start and stop.
        startTimer(CONTROL_KEEP_ALIVE_TIMEOUT, 2 * 1000L, listener);
    }

    /**
     * 키 신호 타이머를 정지시킨다.
     */
    public static void stopKeepAliveTimer()
    {
        stopTimer(CONTROL_KEEP_ALIVE_TIMEOUT);
    }
}
