/*
 * Retrofit interface for the IIS thumbnail list lookup, taking a header map and query parameters.
 */
package com.evtavik.navigator.networklib.service.iis;

import com.evtavik.navigator.networklib.service.iis.response.ResponseIIS_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface IISService {

	String IF_IIS_001 = "IF-IIS-001";

	/**
	 * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
	 * the base URL.
	 */
	@GET("/sbiix/v5/iis/thumbLists")
	Call<ResponseIIS_001> requestGridThumbnail(
			@HeaderMap HashMap<String, String> header,
			@QueryMap HashMap<String, String> query
	);


}
