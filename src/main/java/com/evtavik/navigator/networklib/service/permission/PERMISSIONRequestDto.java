/*
 * Base body for permission requests. The interface ID travels under the JSON key "if_id", and
 * RequestPERMISSION_001 fills it in its constructor.
 */
package com.evtavik.navigator.networklib.service.permission;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class PERMISSIONRequestDto extends BaseRequestDto {

    @SerializedName("if_id")
    public String mIf; // IF ID

    @Override
    public String getIf() {
        if (mIf != null) {
            return mIf;
        }
        return null;
    }
}
