/*
 * Base for license request bodies: the interface id is held in mIF, serialized under the JSON key
 * if and reported through getIf.
 */
package com.evtavik.navigator.networklib.service.license;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class LicenseRequestDto extends BaseRequestDto {
    @SerializedName("if")
    public String mIF;

    @Override
    public String getIf() {
        // Returns mIF unchanged, or null when no subclass set it.
        if (mIF != null) {
            return mIF;
        }
        return null;
    }
}
