/*
 * Dispatches the ad-metadata and ad-log requests to one Retrofit service, choosing the URL path at
 * call time. For each call it reads the isGW flag of this manager's server entry. If the flag is
 * set, the path gets the /msp/v5 prefix. The call is enqueued on the request's callback, and
 * changeInterceptor rebuilds the shared service for later calls.
 */
package com.evtavik.navigator.networklib.service.msp;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.msp.request.RequestMSP_001;
import com.evtavik.navigator.networklib.service.msp.request.RequestMSP_002;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class MSPManager extends BaseManager {
	
	public static final String URL_KEY ="nads";

	private MSPService mService;

	public MSPManager() {
		super();
		mService = RestApi.getApiService(MSPService.class, getUrl());
	}

	@Override
	public boolean checkRequest(RestApiRequest apiRequest) {
		return apiRequest.request instanceof MSPRequestDto;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Call request(RestApiRequest apiRequest) {
		Call call = null;
		if(apiRequest.request instanceof RequestMSP_001) {
			String path = "/assign-service/btv/ad/request";
			// The gateway flag is read on every call, so a server change takes effect without
			// rebuilding the service.
			if (ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW) {
				path = "/msp/v5/assign-service/btv/ad/request";
			}
			// The tag 0 is attached to the outgoing request.
			call = mService.requestAdMeta(path, apiRequest.header.getHeader(), apiRequest.request.buildQuery(), 0);
		} else if(apiRequest.request instanceof RequestMSP_002) {
			RequestMSP_002 request = (RequestMSP_002)apiRequest.request;
			String tracking_id = request.tracking_id.mValue;
			String log_type = request.log_type.mValue;

			// With tracking_id abc and log_type imp, this gives
			// /stats-service/impression/ingest/abc/imp; both values are also sent again as query
			// parameters.
			String path = "/stats-service/impression/ingest/" + tracking_id + "/" + log_type;
			if (ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW) {
				path = "/msp/v5/stats-service/impression/ingest/" + tracking_id + "/" + log_type;
			}
			call = mService.requestAdLog(path, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
		}
		
		if(call != null) {
			call.enqueue(apiRequest.callback);
		}
		return call;
	}

	@Override
	public void changeInterceptor(Interceptor interceptor) {
		mService = RestApi.getApiService(MSPService.class, getUrl(), interceptor);
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}

}
