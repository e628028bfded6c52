/*
 * Base for shortener responses, exposing the server's result and reason strings through the common
 * BaseResponseDto accessors.
 */
package com.evtavik.navigator.networklib.service.shorten;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class ShortenResponseDto extends BaseResponseDto {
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
