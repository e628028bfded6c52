/*
 * Fetches grid thumbnail lists through IISService. checkRequest accepts any IISRequestDto. request
 * sends the header map and the DTO's buildQuery() result as query parameters, enqueues the call
 * with the request's callback and returns null. changeInterceptor rebuilds the service so later
 * calls pass through the given interceptor.
 */
package com.evtavik.navigator.networklib.service.iis;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.iis.request.RequestIIS_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class IISManager extends BaseManager {

	public final static String URL_KEY = "iis";

	/**
	 * Base URL comes from getUrl() when the manager is constructed.
	 */
	private IISService mService = RestApi.getApiService(IISService.class, getUrl());

	@Override
	public boolean checkRequest(RestApiRequest request) {

		if (request.request instanceof IISRequestDto) {
			return true;
		}

		return false;
	}

	@Override
	public Call request(RestApiRequest request) {

		if (request.request instanceof RequestIIS_001) {
			// No "if" header is added here, unlike the IDPS manager.
			mService.requestGridThumbnail(request.header.getHeader(), request.request.buildQuery())
						.enqueue(request.callback);
		}
		// Always null, even after a call was enqueued, so callers get no Call handle to cancel.
		return null;
	}

	@Override
	public void changeInterceptor(Interceptor interceptor) {
		// Replaces the service proxy; calls already enqueued keep the old one.
		mService = RestApi.getApiService(IISService.class, getUrl(), interceptor);
	}
	@Override
	public String getUrlKey() {
		return URL_KEY;
	}

}
