/*
 * Reports a request's outcome: the response on success, or on failure the response, the error and
 * two display flags.
 */
package com.evtavik.google.tv.server;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public interface IFRequestCallBack {
    public void onServerSuccess(BaseResponseDto baseResponseDto);
    public void onServerFailure(BaseResponseDto baseResponseDto, boolean isForceUpdate, boolean isShowServerMessage, Throwable throwable);
}
