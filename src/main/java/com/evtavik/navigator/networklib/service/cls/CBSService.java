/*
 * Retrofit interface for the two CBS POST endpoints; each method takes a header map and a prebuilt
 * body, and the string constants tag the matching request classes.
 */
package com.evtavik.navigator.networklib.service.cls;

import com.evtavik.navigator.networklib.service.cls.response.ResponseCBS_001;
import com.evtavik.navigator.networklib.service.cls.response.ResponseCBS_002;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CBSService {
	String IF_CLS_001 = "IF-CLS-001";
	String IF_CLS_002 = "IF-CLS-002";

	/**
	 * Because of the leading slash, Retrofit resolves this path from the host root and ignores any
	 * path part of the base URL.
	 */
	@POST("/cbs/v1/hebPPMClose")
	Call<ResponseCBS_001> requestFormMethod(@HeaderMap HashMap<String, String> map, @Body RequestBody body);
	@POST("/cbs/v1/hebPPMTotalClose")
	Call<ResponseCBS_002> requesthebPPMTotalClose(@HeaderMap HashMap<String, String> map, @Body RequestBody body);
}
