/*
 * Retrofit interface for the two ATCP GET endpoints; the manager supplies the whole path, the
 * headers and the query map on each call.
 */
package com.evtavik.navigator.networklib.service.atcp;

import com.evtavik.navigator.networklib.service.atcp.response.ResponseATCP_001;
import com.evtavik.navigator.networklib.service.atcp.response.ResponseATCP_002;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ATCPService {

    /**
     * Interface ids that request objects put in their "if" query item.
     */
    public final static String IF_ATCP_001 = "IF-ATCP-001";
    public final static String IF_ATCP_002 = "IF-ATCP-002";

    /**
     * encoded = true keeps the slashes of the supplied path literal instead of percent-encoding
     * them, so one placeholder can carry a multi-segment path.
     */
    @GET("{PATH}")
    public Call<ResponseATCP_001> requestAtcpCoupon(@Path(value = "PATH", encoded = true) String PATH, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query);

    @GET("{PATH}")
    public Call<ResponseATCP_002> requestAtcpCouponHistory(@Path(value = "PATH", encoded = true) String PATH, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query);
}
