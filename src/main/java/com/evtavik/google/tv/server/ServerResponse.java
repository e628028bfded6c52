package com.evtavik.google.tv.server;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public interface ServerResponse {
    /**
     * BaseResponse기능을 상속 받은 Dto를 작성하여 반환 받는다.
     * 이후 작업을 매우 간편화 시키기 위한 Class
     * @param response Response 를 반환.
     */
    void onResponse(final BaseResponseDto response);
    /**
     * isGwError is true only for HTTP 590. bIsSSLFailed is true only when the transport failure
     * was an SSLException. response and t may be null.
     */
    void onFailure(final BaseResponseDto response, boolean isGwError, final boolean bIsSSLFailed, final Throwable t);

}
