/*
 * Retrofit interface for the two license endpoints. Each method posts the given request object as
 * the body along with a caller-supplied header map, and returns a typed Call.
 */
package com.evtavik.navigator.networklib.service.license;

import com.evtavik.navigator.networklib.service.license.request.RequestLIC_001;
import com.evtavik.navigator.networklib.service.license.request.RequestLIC_003;
import com.evtavik.navigator.networklib.service.license.response.ResponseLIC_001;
import com.evtavik.navigator.networklib.service.license.response.ResponseLIC_003;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LicenseService {

	/**
	 * These ids match the ones set in the RequestLIC_003 and RequestLIC_001 constructors.
	 */
	String IF_IOS_LICENSE_003 = "IF-IOS-LICENSE-003";
	String IF_IOS_LICENSE_UI5_001 = "IF-IOS-LICENSE-UI5-001";

	/**
	 * LicenseManager.request pairs this endpoint with RequestLIC_001.
	 */
	@POST("/ios/v5/chLicense")
	Call<ResponseLIC_001> requestChLicense(@HeaderMap HashMap<String, String> header, @Body RequestLIC_001 request);

	/**
	 * LicenseManager.request pairs this endpoint with RequestLIC_003.
	 */
	@POST("/ios/channel/license")
	Call<ResponseLIC_003> requestImproveChLicense(@HeaderMap HashMap<String, String> header, @Body RequestLIC_003 request);
}
