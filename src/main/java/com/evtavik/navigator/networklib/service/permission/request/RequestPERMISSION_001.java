/*
 * Request body for the fast-channel permission check. Fields with @SerializedName go out under
 * camelCase keys such as userId and deviceType. The constructor fixes the interface ID to
 * IF-HEB-PERMISSION-001.
 */
package com.evtavik.navigator.networklib.service.permission.request;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.permission.PERMISSIONRequestDto;
import com.evtavik.navigator.networklib.service.permission.PERMISSIONService;

public class RequestPERMISSION_001 extends PERMISSIONRequestDto {

    @SerializedName("userId")
    public String user_id;

    public String bearer;

    public String type;

    public String url;

    @SerializedName("userIp")
    public String user_ip;

    @SerializedName("userAgent")
    public String user_agent;

    public String permission;

    @SerializedName("deviceType")
    public String device_type;

    public RequestPERMISSION_001(){
        mIf = PERMISSIONService.IF_HEB_PERMISSION_001;
    }

}
