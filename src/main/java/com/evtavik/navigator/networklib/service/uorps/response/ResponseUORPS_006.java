/*
 * Response to deletePairing. Besides the inherited result, it carries only the value mapped from
 * the JSON key IF.
 */
package com.evtavik.navigator.networklib.service.uorps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.uorps.UORPSResponseDto;

public class ResponseUORPS_006 extends UORPSResponseDto
{
    @SerializedName("IF")
    public String mIf;


}
