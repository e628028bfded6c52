/*
 * Feed response base that maps the server's code and message fields to the generic result and
 * reason accessors.
 */
package com.evtavik.navigator.networklib.service.feed;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class FEEDResponseDto extends BaseResponseDto {
    public String code;
    public String message;

    @Override
    public String getResult() {
        return this.code;
    }

    @Override
    public String getReason() {
        return this.message;
    }
}
