/*
 * Base for member requests that holds the interface ID, sends it as if_id and returns it from
 * getIf; the nine member request classes set it in their constructors.
 */
package com.evtavik.navigator.networklib.service.member;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class MEMBERRequestDto extends BaseRequestDto {

    // 인터페이스 ID, "if_id" 로 직렬화된다
    @SerializedName(value = "if_id")
    public String mIf;

    @Override
    public String getIf() {

        if (mIf != null) {
            return mIf;
        }

        return null;
    }
}
