package com.evtavik.navigator.networklib.service.srps;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * <pre>
 *     선물 API ResponseDto 클래스
 * </pre>
 */
public class SRPSResponseDto extends BaseResponseDto {
    
    /**
     * Error 발생시 값이 존재 - NoSuchMenuE000001 , CloseMaintainenceE00002,
     * MaintainenceE000003 , RequestParamE000004, SystemE000005,
     */
    public String result;
    
    @Override
    public String getResult() {
        // Holds a value only when the server reports an error, such as RequestParamE000004.
        return result;
    }
}
