package com.evtavik.navigator.networklib.service.smtdv.response;

import com.evtavik.navigator.networklib.service.smtdv.SMTDVResponseDto;

/**
 * <pre>
 *     시리즈 좋아요 flag 등록/해제 Response Class
 * </pre>
 */
public class ResponseSMTDV_004 extends SMTDVResponseDto{
    
    /**
     * like_action do like action
     */
    public String like_action;

    /**
     * series_id series id
     */
    public String series_id;
}
