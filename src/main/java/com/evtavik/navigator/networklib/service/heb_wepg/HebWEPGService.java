/*
 * Retrofit interface for the fast channel web EPG call, plus its interface id constant.
 */
package com.evtavik.navigator.networklib.service.heb_wepg;

import com.evtavik.navigator.networklib.service.heb_wepg.response.ResponseHebWEPG_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface HebWEPGService {
    String IF_HEB_WEPG_001 = "IF-HEB-WEPG-001";


    /**
     * The caller supplies the full path. encoded = true keeps its slashes literal, and the header
     * and query maps are sent exactly as built.
     */
    @GET("{PATH}")
    Call<ResponseHebWEPG_001> requestFastChannelWepg(@Path(value = "PATH", encoded = true) String path,
                                                     @HeaderMap HashMap<String, String> header,
                                                     @QueryMap HashMap<String, String> query);

}
