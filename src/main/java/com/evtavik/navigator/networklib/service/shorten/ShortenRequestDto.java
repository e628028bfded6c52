/*
 * Base for shortener request DTOs, which reports one fixed interface id for every subclass.
 */
package com.evtavik.navigator.networklib.service.shorten;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class ShortenRequestDto extends BaseRequestDto {

    @Override
    public String getIf() {
        return "IF-Shorten-001";
    }

}
