/*
 * Retrofit interface for the fast-channel permission POST. The URL is a single {PATH} placeholder
 * filled from the PATH argument, so the caller chooses the full path. encoded = true keeps its
 * slashes from being percent-encoded.
 */
package com.evtavik.navigator.networklib.service.permission;

import com.evtavik.navigator.networklib.service.permission.request.RequestPERMISSION_001;
import com.evtavik.navigator.networklib.service.permission.response.ResponsePERMISSION_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PERMISSIONService {

    String IF_HEB_PERMISSION_001 = "IF-HEB-PERMISSION-001";

    /**
     * @apiDescription 빠른채널 권한
     *
     * @Body RequestPERMISSION_001
     * @return Call<ResponsePERMISSION_001>
     */
    @POST("{PATH}")
    Call<ResponsePERMISSION_001> requestFastChannelPermission(@Path(value = "PATH", encoded = true) String PATH, @HeaderMap HashMap<String, String> headers, @Body RequestPERMISSION_001 request);


}
