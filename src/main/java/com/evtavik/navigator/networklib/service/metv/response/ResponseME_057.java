/*
 * Gson target for the ME_052 reply, carrying only the "IF" value in mIF plus svc_name, ver and
 * stb_id.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_057 extends METVResponseDto {
    @SerializedName("IF")
    public String mIF;
    /**
     * Gson runs the implicit no-arg constructor, so these "" values survive when a key is missing
     * from the JSON. conf_data starts as null instead and stays null if absent.
     */
    public String profile_id            = "";
    public String    ver                 = "";
    public String    svc_name            = "";
    public String    stb_id              = "";
    public ContData conf_data            = null;


    public static class ContData
    {
        @SerializedName("FREQ_PAY_METH")
        public String freq_pay_meth         = "";
        @SerializedName("DYNAMIC_ALARM")
        public String alarm       				= "";
    }


}
