/*
 * Sends the two MMS requests through a Retrofit service built for this manager's URL key. The
 * service is rebuilt whenever an interceptor is swapped in. A caller first checks the DTO type
 * with checkRequest. request then picks the endpoint from the concrete request class and enqueues
 * the call on the request's own callback.
 */
package com.evtavik.navigator.networklib.service.mms;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.mms.request.RequestMMS_004;
import com.evtavik.navigator.networklib.service.mms.request.RequestMMS_008;

import okhttp3.Interceptor;

import retrofit2.Call;

public class MMSManager extends BaseManager {

	public static final String URL_KEY = "mms";

	private MMSService mService;

	public MMSManager() {
		super();
		mService = RestApi.getApiForXmlService(MMSService.class, getUrl());
	}

	@Override
	public boolean checkRequest(RestApiRequest apiRequest) {
		// This accepts any MMSRequestDto, but request only handles the two known subclasses.
		return apiRequest.request instanceof MMSRequestDto;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Call request(RestApiRequest apiRequest) {
		Call call = null;

		if (apiRequest.request instanceof RequestMMS_004) {
			call = mService.requestDownloadURL(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
		}
		else if (apiRequest.request instanceof RequestMMS_008) {
			call = mService.requestParingURL(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
		}

		// A request type with no matching branch leaves call null, so nothing is sent and null is
		// returned.
		if (call != null) {
			call.enqueue(apiRequest.callback);
		}
		return call;
	}

	@Override
	public void changeInterceptor(Interceptor interceptor) {
		// This replaces the shared service, so only calls made after it go through the new
		// interceptor.
		mService = RestApi.getApiForXmlService(MMSService.class, getUrl(), interceptor);
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}

}
