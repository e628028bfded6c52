/*
 * Dispatches AMS requests to AMSService calls by concrete request type, then enqueues the result
 * with the request's callback. Four legacy types go through the service built by
 * getRetrofitForAMSBuilder and post to /ServiceAction. Five newer types go through getApiService
 * and the /ams/v1 endpoints. checkRequest accepts both the AMSRequestDto and AMSv2RequestDto
 * families.
 */
package com.evtavik.navigator.networklib.service.ams;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_001;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_002;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_003;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_007;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_009;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_101;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_201;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_501;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_702;

import okhttp3.Interceptor;

import retrofit2.Call;

public class AMSManager extends BaseManager {

	public static final String URL_KEY = "ams";
	
	private AMSService mService;

	/**
	 * Null until changeInterceptor runs, and passed as-is to whichever builder a branch uses.
	 */
	private Interceptor mInterceptor;
	
	public AMSManager() {
		// Built without an interceptor. Every matching request() branch replaces it before
		// sending, so this instance never carries a call.
		mService = RestApi.getRetrofitForAmsBuilder(AMSService.class, getUrl());
	}

	@Override
	public boolean checkRequest(RestApiRequest request) {
		return request.request instanceof AMSv2RequestDto || request.request instanceof AMSRequestDto;
	}

	/**
	 * Each branch rebuilds mService before the call, keeping an interceptor set by changeInterceptor.
	 */
	@Override
	public Call request(RestApiRequest request) {
		Call call = null;
		if (request.request instanceof RequestAMS_702) {
			mService = RestApi.getRetrofitForAMSBuilder(AMSService.class, getUrl(), mInterceptor);
			// Legacy requests are sent whole as the POST body, cast to their concrete type.
			call = mService.requestAppList(request.header.getHeader(), (RequestAMS_702) request.request);
		} else if (request.request instanceof RequestAMS_101) {
			mService = RestApi.getRetrofitForAMSBuilder(AMSService.class, getUrl(), mInterceptor);
			call = mService.requestAppUpdate(request.header.getHeader(), (RequestAMS_101) request.request);
		} else if (request.request instanceof RequestAMS_501) {
			mService = RestApi.getRetrofitForAMSBuilder(AMSService.class, getUrl(), mInterceptor);
			call = mService.requestAppExecuteLog(request.header.getHeader(), (RequestAMS_501) request.request);
		} else if (request.request instanceof RequestAMS_201) {
			mService = RestApi.getRetrofitForAMSBuilder(AMSService.class, getUrl(), mInterceptor);
			call = mService.requestAppDownloadLog(request.header.getHeader(), (RequestAMS_201) request.request);
		} else if (request.request instanceof RequestAMS_001) {
			mService = RestApi.getApiService(AMSService.class, getUrl(), mInterceptor);
			// From here on, the newer endpoints are served by the service that getApiService
			// builds rather than by the AMS-specific builder.
			call = mService.requestAppUpdateV2(request.header.getHeader(), (RequestAMS_001) request.request);
		} else if (request.request instanceof RequestAMS_002) {
			mService = RestApi.getApiService(AMSService.class, getUrl(), mInterceptor);
			call = mService.requestAppDownloadLogV2(request.header.getHeader(), (RequestAMS_002) request.request);
		} else if (request.request instanceof RequestAMS_003) {
			mService = RestApi.getApiService(AMSService.class, getUrl(), mInterceptor);
			call = mService.requestAppExecuteLogV2(request.header.getHeader(), (RequestAMS_003) request.request);
		} else if (request.request instanceof RequestAMS_007) {
			mService = RestApi.getApiService(AMSService.class, getUrl(), mInterceptor);
			call = mService.requestAppVodPlay(request.header.getHeader(), (RequestAMS_007) request.request);
		} else if (request.request instanceof RequestAMS_009) {
			mService = RestApi.getApiService(AMSService.class, getUrl(), mInterceptor);
			// RequestAMS_009 maps to a GET, so its fields go out as query parameters from
			// buildQuery rather than as a body.
			call = mService.requestAppListV2(request.header.getHeader(), request.request.buildQuery());
		}

		// An unmatched type leaves call null, so nothing is enqueued and null is returned.
		if (call != null) {
			call.enqueue(request.callback);
		}
		return call;
	}
	
	@Override
	public void changeInterceptor(Interceptor interceptor) {
		// Only stored: every request() branch rebuilds mService with it before the call.
		mInterceptor = interceptor;
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}

}
