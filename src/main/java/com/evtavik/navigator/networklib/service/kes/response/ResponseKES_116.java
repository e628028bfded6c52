/*
 * Response with three flat string fields (a type code, an info URL and a class code), each null
 * until set.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_116 extends KESResponseDto {

    public String mtn_typ_cd;
    public String mtn_info_url;
    public String mtn_cl_cd;
}
