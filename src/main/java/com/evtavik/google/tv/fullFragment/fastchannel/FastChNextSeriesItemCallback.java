/*
 * Reports a single yes-or-no availability result back to its caller.
 */
package com.evtavik.google.tv.fullFragment.fastchannel;

/**
 * [빠른채널] 콜백 인터페이스
 */
public interface FastChNextSeriesItemCallback {
    void onResult(boolean available);
}
