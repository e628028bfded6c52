/*
 * Holds a timing reply as Strings. The field is named IF directly, without the @SerializedName
 * mapping used by the other replies.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_027 extends METVResponseDto {

    public String IF;
    public String stb_id;
    public String svc_name;
    public String responseTime;
    public String requestTime;

}
