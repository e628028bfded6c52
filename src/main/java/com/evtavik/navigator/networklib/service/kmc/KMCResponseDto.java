/*
 * Shared KMC XML result fields, exposed through getResult and getReason.
 */
package com.evtavik.navigator.networklib.service.kmc;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

import org.simpleframework.xml.Element;

public class KMCResponseDto extends BaseResponseDto {
    /**
     * These elements use Simple XML's default required=true, so a response lacking either one
     * fails to parse.
     */
    @Element
    public String r_result;
    @Element
    public String r_resultCode;

    public KMCResponseDto() {
        super();
    }

    @Override
    public String getReason() {
        return r_resultCode;
    }

    @Override
    public String getResult() {
        return r_result;
    }
}
