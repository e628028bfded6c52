/*
 * Retrofit interface that declares four GET calls sharing one pattern. The full path is supplied
 * at call time, headers and query parameters come in as maps, and each response body is parsed
 * into its own response class. The IF constants are the interface ids that the request classes put
 * in their IF query parameter.
 */
package com.evtavik.navigator.networklib.service.uorps;

import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_001;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_002;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_005;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_006;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

public interface UORPSService
{
    String IF_UORPS_001 = "IF-UORPS-001";
    String IF_UORPS_002 = "IF-UORPS-002";

    String IF_UORPS_005 = "IF-UORPS-005";
    String IF_UORPS_006 = "IF-UORPS-006";

    /**
     * encoded = true inserts the path without escaping its slashes. Because the path starts with a
     * slash, it resolves from the host root of the base URL.
     */
    @GET( "{PATH}" )
    Call<ResponseUORPS_001> requestAuthKey(@Path(encoded = true, value = "PATH") String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> param);

    @GET( "{PATH}" )
    Call<ResponseUORPS_002> requestUserAuthKey(@Path(encoded = true, value = "PATH") String path,@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> param, @Tag Integer retryTime);

    @GET( "{PATH}" )
    Call<ResponseUORPS_005> requestParingValue(@Path(encoded = true, value = "PATH") String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> param);

    @GET( "{PATH}" )
    Call<ResponseUORPS_006> requestDeleteParing(@Path(encoded = true, value = "PATH") String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query);

}
