package com.evtavik.google.tv.fullFragment.stoa.vcs;

/**
 * 인증샘플 케이스에서 정의한 코드
 */
public class CspDefine {

    //네트워크
    public static final String CSP_NET_LIVE = "live";               //상용
    /**
     * Network selector string for the verification setup; the value is compared as text, so the
     * case must match exactly.
     */
    public static final String CSP_NET_TEST = "test";               //테스트

    //로그 설정
    public static final String CSP_LOG_NONE = "none";                      //no nothing
    /**
     * Log output modes, alongside "none"; only these exact strings are meaningful.
     */
    public static final String CSP_LOG_WEB = "web";
    public static final String CSP_LOG_CONSOLE = "console";
}
