/*
 * Declares the MMS GET endpoints, each taking a header map and a query map and returning a typed
 * XML-mapped response.
 */
package com.evtavik.navigator.networklib.service.mms;

import com.evtavik.navigator.networklib.service.mms.response.ResponseMMS_004;
import com.evtavik.navigator.networklib.service.mms.response.ResponseMMS_008;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface MMSService {

	String IF_MMS_004 = "IF-MMS-004";
	String IF_MMS_008 = "IF-MMS-008";

	@GET("/SMS/SMS_MOBILETV_URL.jsp")
	Call<ResponseMMS_004> requestDownloadURL(
			@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query
	);

	// 쿼리 값은 이미 인코딩된 상태로 전달
	@GET("/MMS/LMS.jsp")
	Call<ResponseMMS_008> requestParingURL(
			@HeaderMap HashMap<String, String> header,
			@QueryMap(encoded = true) HashMap<String, String> query);
}
