/*
 * Base body for OPMS requests, carrying the interface ID that RequestOPMS_001 and RequestOPMS_002
 * set in their constructors.
 */
package com.evtavik.navigator.networklib.service.opms;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class OPMSRequestDto extends BaseRequestDto {

    /**
     * Sent and read under the JSON key "if".
     */
    @SerializedName("if")
    public String IF;

    @Override
    public String getIf() {
        if (IF != null) {
            return IF;
        }
        return null;
    }
}
