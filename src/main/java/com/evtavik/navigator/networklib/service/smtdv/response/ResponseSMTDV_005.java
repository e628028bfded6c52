package com.evtavik.navigator.networklib.service.smtdv.response;

import com.evtavik.navigator.networklib.service.smtdv.SMTDVResponseDto;

/**
 * <pre>
 *     시리즈 좋아요 평가 정보 조회
 * </pre>
 */
public class ResponseSMTDV_005 extends SMTDVResponseDto{
    
    /**
     * Only the three rating fields are declared here; each is kept as the raw string from the
     * response.
     */
    public String like;
    
    public String dislike;
    
    public String updateDate;
}
