/*
 * Retrofit interface for the boot call: the manager supplies the path, and the @Tag value is
 * attached to the OkHttp request instead of being sent as a parameter.
 */
package com.evtavik.navigator.networklib.service.boot;

import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

public interface BOOTService {
    /**
     * Default if_id of every new RequestBOOT_001.
     */
    public final static String IF_HEB_BOOT_001 = "IF-HEB-BOOT-001";


    @GET("{PATH}")
    public Call<ResponseBOOT_001> requestBootInfo(@Path(value = "PATH", encoded = true) String PATH, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query, @Tag Integer type);

}
