/*
 * Retrofit interface for the emergency-mode lookup: a GET that takes caller-supplied header and
 * query maps and is answered as ResponseNATIVEUIEM_01.
 */
package com.evtavik.navigator.networklib.service.nativeui;

import com.evtavik.navigator.networklib.service.nativeui.response.ResponseNATIVEUIEM_01;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface NATIVEUIEMService
{
    /**
     * Interface id, also used as the starting value of the if field in ResponseNATIVEUIEM_01.
     */
    String IF_VCS_NATIVEUI_EM_01 = "IF-VCS-NATIVEUI-EM-01";

    @GET("/vcs/v5/em-info")
    Call<ResponseNATIVEUIEM_01> requestEmergencyModeValue(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);
}
