/*
 * Retrofit interface for the image list endpoint. It is a GET whose headers and query parameters
 * come from the supplied maps, and whose body is parsed as ResponseRPSIMAGE_103.
 */
package com.evtavik.navigator.networklib.service.rpsimage;

import com.evtavik.navigator.networklib.service.rpsimage.response.ResponseRPSIMAGE_103;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

interface RPSIMAGEService {

    String IF_RPSIMAGE_103 = "IF-RPSIMAGE-103";

    @GET("/rpsimage/image/v523/list")
    Call<ResponseRPSIMAGE_103> requestFamilyImageList(@HeaderMap HashMap<String, String> header,
                                                      @QueryMap HashMap<String, String> query);
}
