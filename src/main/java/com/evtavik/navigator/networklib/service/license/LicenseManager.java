/*
 * Routes license requests to a Retrofit service. checkRequest accepts any LicenseRequestDto, and
 * request picks the endpoint by concrete type, RequestLIC_001 or RequestLIC_003, enqueues the call
 * with the caller's callback and returns it. The service is built once in the constructor and
 * replaced wholesale by changeInterceptor.
 */
package com.evtavik.navigator.networklib.service.license;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.license.request.RequestLIC_001;
import com.evtavik.navigator.networklib.service.license.request.RequestLIC_003;

import okhttp3.Interceptor;

import retrofit2.Call;

public class LicenseManager extends BaseManager {

	public static final String URL_KEY = "license";
	
	private LicenseService mService;

	public LicenseManager() {
		// The base URL comes from getUrl, and 3000 is the timeout argument handed to the builder.
		mService = RestApi.getRetrofitForLicenseBuilder(LicenseService.class, getUrl(), 3000);
	}

	public boolean checkRequest(RestApiRequest request) {
		return request.request instanceof LicenseRequestDto;
	}

	public Call request(final RestApiRequest request) {
		// Stays null for any other LicenseRequestDto subtype, so nothing is sent, the callback is
		// never called and the method returns null.
		Call call = null;
		if (request.request instanceof RequestLIC_001) {
			call = mService.requestChLicense(request.header.getHeader(), (RequestLIC_001) request.request);
		} else if (request.request instanceof RequestLIC_003) {
			call = mService.requestImproveChLicense(request.header.getHeader(), (RequestLIC_003) request.request);
		}
		if (call != null) {
			call.enqueue(request.callback);
		}
		return call;
	}

	public void changeInterceptor(Interceptor interceptor) {
		// Builds a new service through a different builder with the given interceptor, replacing
		// the one the constructor made.
		mService = RestApi.getRetrofitForNavilogBuilder(LicenseService.class, getUrl(), 3000, interceptor);
	}

	@Override public String getUrlKey() {
		return URL_KEY;
	}
}
