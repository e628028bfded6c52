/*
 * Gson maps the JSON key IF to mIf, and fills auth_no from the key of the same name.
 */
package com.evtavik.navigator.networklib.service.uorps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.uorps.UORPSResponseDto;

public class ResponseUORPS_001 extends UORPSResponseDto
{
    @SerializedName("IF")
    public String mIf;
    public String auth_no;

}
