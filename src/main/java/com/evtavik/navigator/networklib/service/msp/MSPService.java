/*
 * Declares ad endpoints whose whole path is passed at call time; encoded=true keeps the slashes in
 * that path unescaped.
 */
package com.evtavik.navigator.networklib.service.msp;

import com.evtavik.navigator.networklib.service.msp.response.ResponseMSP_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

public interface MSPService {

	String IF_MSP_001 = "IF-MSP-001";
	String IF_MSP_002 = "IF-MSP-002";

	@GET("{PATH}")
	Call<String> requestAdLog(
			@Path(value = "PATH", encoded = true) String path,
			@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query
	);

	@GET("{PATH}")
	Call<ResponseMSP_001> requestAdMeta(
			@Path(value = "PATH", encoded = true) String path,
			@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query, @Tag Integer code
	);

}
