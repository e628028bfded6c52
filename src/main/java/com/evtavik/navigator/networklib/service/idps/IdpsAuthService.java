/*
 * Retrofit interface for the three IDPS authentication endpoints, each a POST taking a header map
 * and a JSON body DTO and returning a typed response Call. The string constants are the interface
 * ids that IdpsAuthManager puts into the "if" header for the matching method.
 */
package com.evtavik.navigator.networklib.service.idps;

import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_012;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_013;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_014;
import com.evtavik.navigator.networklib.service.idps.response.ResponseIdpsAuth_012;
import com.evtavik.navigator.networklib.service.idps.response.ResponseIdpsAuth_013;
import com.evtavik.navigator.networklib.service.idps.response.ResponseIdpsAuth_014;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IdpsAuthService {

	/** Netflix 계정 API */
	String IF_IDPS_AUTH_API_012 = "IF-IDPS-AUTH-API-012";

	/** Netflix Partner Device Identifier (PDI) 발급 API */
	String IF_IDPS_AUTH_API_013 = "IF-IDPS-AUTH-API-013";

	/** Netflix PDI 토큰 발급 API */
	String IF_IDPS_AUTH_API_014 = "IF-IDPS-AUTH-API-014";

	/**
	 * The paths have no leading slash, so Retrofit appends them to the base URL given in
	 * IdpsAuthManager. Header values come from the request DTO's headerItem.
	 */
	@POST("idps/api/auth/netflix/account")
	Call<ResponseIdpsAuth_012> requestNetflixAccount(
			@HeaderMap HashMap<String, String> header,
			@Body RequestIdpsAuth_012 request
			);

	/**
	 * Takes the device MAC address and STB id in the body; the response body carries the issued
	 * pdi.
	 */
	@POST("idps/api/auth/netflix/pdi")
	Call<ResponseIdpsAuth_013> requestCreateNetflixPdi(
			@HeaderMap HashMap<String, String> header,
			@Body RequestIdpsAuth_013 request
	);

	/**
	 * Takes STB id, device MAC, esn and pdi in the body; the response carries an internal token or
	 * error details.
	 */
	@POST("idps/api/auth/netflix/padi-token")
	Call<ResponseIdpsAuth_014> requestNetflixPdiToken(
			@HeaderMap HashMap<String, String> header,
			@Body RequestIdpsAuth_014 request
	);

}
