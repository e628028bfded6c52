package com.evtavik.navigator.networklib.service.wepg;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

/**
 * WEPG 요청 공통 DTO
 */

public class WEPGRequestDto extends BaseRequestDto {
    /**
     * 요청 인터페이스 ID (IF 파라미터)
     */
    public ItemString mIf;

    /**
     * The IF value is read from mIf, and null is returned when a subclass never set it.
     */
    @Override
    public String getIf() {
        // Null-safe, so a DTO built without mIf gives a null IF instead of throwing.
        return mIf != null ? mIf.mValue : null;
    }
}
