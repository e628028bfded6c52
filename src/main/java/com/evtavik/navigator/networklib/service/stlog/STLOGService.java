/*
 * Retrofit interface for the statistics-log endpoint: a single GET whose whole path is passed by
 * the caller, with headers and query parameters supplied as maps.
 */
package com.evtavik.navigator.networklib.service.stlog;

import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface STLOGService {

    String IF_STLOG_001 = "IF-STLOG-001";

    /**
     * encoded = true keeps the slash in a path such as "/statBtvSmart.jsp" from being escaped.
     */
    @GET("{PATH}")
    Call<ResponseUORPS_001> requestSendSTLOG(@Path(value = "PATH", encoded = true) String PATH, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> querys);

}
