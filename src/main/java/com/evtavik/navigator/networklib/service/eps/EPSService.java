/*
 * Retrofit interface for the EPS payment server. Each method takes its whole relative path as an
 * encoded PATH value, so the caller builds the URL. Each also takes a header map and either a JSON
 * body for the POST calls or a query map for the GET calls. The string constants are not
 * referenced by the methods here.
 */
package com.evtavik.navigator.networklib.service.eps;

import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_001;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_011;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_015;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_105;
import com.evtavik.navigator.networklib.service.eps.response.ResponseEPS_001;
import com.evtavik.navigator.networklib.service.eps.response.ResponseEPS_011;
import com.evtavik.navigator.networklib.service.eps.response.ResponseEPS_015;
import com.evtavik.navigator.networklib.service.eps.response.ResponseEPS_021;
import com.evtavik.navigator.networklib.service.eps.response.ResponseEPS_105;
import com.evtavik.navigator.networklib.service.eps.response.ResponseEPS_651;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface EPSService {
    String IF_EPS_001 = "IF-EPS-001";
    String IF_EPS_011 = "IF-EPS-011";
    String IF_EPS_015 = "IF-EPS-015";
    String IF_EPS_021 = "IF-EPS-021";
    String IF_EPS_105 = "IF_EPS_105";
    String IF_EPS_651 = "IF_EPS_651";



    /**
     * Because PATH is encoded, slashes in the substituted value stay as path separators. The
     * literal method=POST query parameter is sent along with the POST itself.
     */
    @POST("{PATH}?method=POST")
    Call<ResponseEPS_001> requestPurchaseProduct(@Path(value = "PATH", encoded = true) String path,
                                                 @HeaderMap HashMap<String, String> header,
                                                 @Body RequestEPS_001 body);

    /**
     * Same shape as the 001 call but without the method=POST query parameter; the 015 call below
     * matches it.
     */
    @POST("{PATH}")
    Call<ResponseEPS_011> requestPaymentKaKaoPayReady(@Path(value = "PATH", encoded = true) String path,
                                                      @HeaderMap HashMap<String, String> header,
                                                      @Body RequestEPS_011 body);

    @POST("{PATH}")
    Call<ResponseEPS_015> requestPaymentKaKaoPayTMS(@Path(value = "PATH", encoded = true) String path,
                                                      @HeaderMap HashMap<String, String> header,
                                                      @Body RequestEPS_015 body);

    /**
     * Each entry of queryMap becomes a query parameter, and Retrofit rejects a null key or value
     * in the map when the request is built.
     */
    @GET("{PATH}")
    Call<ResponseEPS_021> checkPurchaseStatus(@Path(value = "PATH", encoded = true) String path,
                                              @HeaderMap HashMap<String, String> header,
                                              @QueryMap HashMap<String, String> queryMap);


    /**
     * Paths built by EPSManager start with a slash, so Retrofit resolves them from the host root
     * of the base URL and drops any path the base URL carries.
     */
    @POST("{PATH}?method=POST")
    Call<ResponseEPS_105> requestPhoneAuth(@Path(value = "PATH", encoded = true) String path,
                                           @HeaderMap HashMap<String, String> header,
                                           @Body RequestEPS_105 body);

    /**
     * Same GET pattern as checkPurchaseStatus, with every parameter coming from queryMap.
     */
    @GET("{PATH}?")
    Call<ResponseEPS_651> requestGetTvpay(@Path(value = "PATH", encoded = true) String path,
                                          @HeaderMap HashMap<String, String> header,
                                          @QueryMap HashMap<String, String> queryMap);

}
