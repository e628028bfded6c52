package com.evtavik.navigator.networklib.service.wepg;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * WEPG 응답 공통 DTO
 * <p>
 * HTTP 인터페이스 결과(result, reason) 처리 Response DTO
 *
 */

public class WEPGResponseDto extends BaseResponseDto {
    /**
     * These are filled from the response body's result and reason fields and are null when the
     * body omits them.
     */
    public String result;
    public String reason;

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
