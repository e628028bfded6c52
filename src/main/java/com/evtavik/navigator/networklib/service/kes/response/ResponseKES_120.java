/*
 * Flat response with a profile name, an attendance count and a peer-average count, a completion
 * count and an image URL, all defaulting to "".
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_120 extends KESResponseDto {

    public String profile_nm = "";
    public String attn_cnt = "";
    public String peer_attn_avg_cnt = "";
    public String learn_cmpl_cnt = "";
    public String attn_img_url = "";
}
