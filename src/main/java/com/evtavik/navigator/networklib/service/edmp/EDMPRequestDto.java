/*
 * Base for EDMP request bodies; the interface id held in mIF is named if_no when Gson serializes
 * it and is returned by getIf.
 */
package com.evtavik.navigator.networklib.service.edmp;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseRequestDto;

/**
 * EDMP
 */
public class EDMPRequestDto extends BaseRequestDto {
    @SerializedName("if_no")
    public String mIF;

    @Override
    public String getIf() {
        return mIF == null ? null : mIF;
    }
}
