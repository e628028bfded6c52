package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_552.java
 * <p>
 *  STB : 드림나는 복권 구매하기
 */
public class RequestKES_552 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    public String issue_type;
    /**
     * 3000 buys three tickets; 9999 means no purchase.
     */
    public String ref_val; // 3000:3장구매  9999:구매안함
}
