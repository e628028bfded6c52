/*
 * Base for PROF responses that hands the server's result and reason strings to the BaseResponseDto
 * getters unchanged.
 */
package com.evtavik.navigator.networklib.service.prof;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class PROFResponseDto extends BaseResponseDto {

    public String result;
    public String reason;

    @Override
    public String getResult(){
        return this.result;
    }

    @Override
    public String getReason(){
        return this.reason;
    }
}
