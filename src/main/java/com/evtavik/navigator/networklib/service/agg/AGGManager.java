/*
 * Sends AGG requests through a Retrofit AGGService. checkRequest accepts any AGGRequestDto, but
 * request() builds a call only for RequestAGG_001, to a fixed path with the request's headers and
 * query map, and then enqueues it with the request's callback.
 */
package com.evtavik.navigator.networklib.service.agg;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.agg.request.RequestAGG_001;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class AGGManager extends BaseManager {

	public static final String URL_KEY = "heb";
	
	private AGGService mService;
	
	public AGGManager() {
		mService = RestApi.getApiService(AGGService.class, getUrl());
	}

	@Override
	public boolean checkRequest(RestApiRequest request) {
		return request.request instanceof AGGRequestDto;
	}

	@Override
	public Call request(RestApiRequest request) {
		// Any other AGG request type leaves call null, so nothing is sent and null is returned.
		Call call = null;
		if(request.request instanceof RequestAGG_001) {
			boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
			call = mService.requestContentsList(
					"/heb/v1/agg/contents",
					request.header.getHeader(),
					request.request.buildQuery());
		}

		if (call != null) {
			call.enqueue(request.callback);
		}
		return call;
	}
	
	@Override
	public void changeInterceptor(Interceptor interceptor) {
		// Replaces the service at once, so every later request uses the new interceptor.
		mService = RestApi.getApiService(AGGService.class, getUrl(), interceptor);
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}



}
