/*
 * Gson target for the ME_412 reply, holding the "IF" value in mIf plus profile_id, stb_id,
 * svc_name and ver.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_413 extends METVResponseDto
{
    @SerializedName("IF")
    public	String mIf;
    public	String	profile_id;
    public	String		stb_id;
    public	String		svc_name;
    /**
     * Same fields as ME_412, filled by Gson: the "IF" value in mIf plus profile_id, stb_id,
     * svc_name and ver.
     */
    public	String		ver;

}
