/*
 * Adds the interface ID an LGS request carries, sent under the JSON key if and returned by getIf.
 */
package com.evtavik.navigator.networklib.service.lgs;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class LGSRequestDto extends BaseRequestDto {
    @SerializedName("if")
    public String IF;

    @Override
    public String getIf() {
        return IF != null ? IF : null;
    }
}
