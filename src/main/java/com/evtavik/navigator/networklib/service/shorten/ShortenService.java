/*
 * Retrofit declaration of the URL-shortener endpoint, where the header map and the request object
 * are supplied per call.
 */
package com.evtavik.navigator.networklib.service.shorten;

import com.evtavik.navigator.networklib.service.shorten.request.RequestShorten_001;
import com.evtavik.navigator.networklib.service.shorten.response.ResponseShorten_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ShortenService {
    /**
     * This id is not the string ShortenRequestDto.getIf returns.
     */
    String IF_SHORT_001 = "IF-SHORT-001";

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path, and
     * the body is serialized by the configured converter.
     */
    @POST("shorturl/v524/create")
    Call<ResponseShorten_001> requestShortenUrl(@HeaderMap HashMap<String, String> header, @Body RequestShorten_001 query);


}
