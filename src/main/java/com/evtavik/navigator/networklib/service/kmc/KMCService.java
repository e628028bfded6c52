/*
 * Retrofit declaration of the two KMC GET endpoints, each taking a header map and a query map.
 */
package com.evtavik.navigator.networklib.service.kmc;

import com.evtavik.navigator.networklib.service.kmc.response.ResponseKMC_001;
import com.evtavik.navigator.networklib.service.kmc.response.ResponseKMC_002;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface KMCService {
    /**
     * The path has no leading slash, so it is appended to the base URL's path. encoded = true
     * sends query keys and values as given, so they must already be URL-encoded.
     */
    @GET("hpauth/KMCCertify/personCertify")
    Call<ResponseKMC_001> requestIdentity(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap(encoded = true) HashMap<String, String> options);

    @GET("hpauth/KMCCertify/smsCertify")
    Call<ResponseKMC_002> requestSmsCertify(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap(encoded = true) HashMap<String, String> options);
}
