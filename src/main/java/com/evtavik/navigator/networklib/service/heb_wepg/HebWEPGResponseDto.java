/*
 * Response base for HebWEPG calls. It reads the JSON if_id into mIf and exposes code and message
 * as the generic result and reason.
 */
package com.evtavik.navigator.networklib.service.heb_wepg;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class HebWEPGResponseDto extends BaseResponseDto {
    @SerializedName("if_id")
    public String mIf;
    public String code;
    public String message;
    public String version;

    @Override
    public String getResult() {
        return this.code;
    }

    @Override
    public String getReason() {
        return this.message;
    }
}
