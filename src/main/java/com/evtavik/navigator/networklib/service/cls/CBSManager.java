/*
 * Sends the two CBS close requests as form-encoded POSTs. checkRequest accepts any CBSRequestDto.
 * request then picks the endpoint from the concrete request class, builds the body from that
 * class's fields and enqueues the call on the request's callback. The Retrofit service is built in
 * the constructor and rebuilt by changeInterceptor, both against getUrl().
 */
package com.evtavik.navigator.networklib.service.cls;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.cls.request.RequestCBS_001;
import com.evtavik.navigator.networklib.service.cls.request.RequestCBS_002;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CBSManager extends BaseManager {
	public static final String URL_KEY = "cbs";
	/**
	 * Replaced as a whole by changeInterceptor, so each request() goes through whichever service
	 * was built last.
	 */
	private CBSService mService;

	public CBSManager() {
		super();
		mService = RestApi.getApiService(CBSService.class, getUrl());
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}

	@Override
	public boolean checkRequest(RestApiRequest request) {
		return request.request instanceof CBSRequestDto;
	}

	@Override
	public Call request(RestApiRequest request) {
		// Stays null when the request is neither RequestCBS_001 nor RequestCBS_002; then nothing
		// is sent and null is returned.
		Call call = null;

		if (request.request instanceof RequestCBS_001) {

			request.header.add("Content-Type", "application/x-www-form-urlencoded");

			RequestCBS_001 cbsRequest = (RequestCBS_001) request.request;
			// Fields are joined as key=value pairs exactly as they are, so a null field becomes
			// the text null; for example, an unset idPpm gives "...&idPpm=null&...".
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
					"cnclTypCd=" + cbsRequest.cnclTypCd +
						"&idPpm=" + cbsRequest.idPpm +
						"&idRequest=" + cbsRequest.idRequest +
						"&prdTypCd=" + cbsRequest.prdTypCd +
						"&tpRequest=" + cbsRequest.tpRequest +
						"&ifId=" + cbsRequest.ifId);
			call = mService.requestFormMethod(request.header.getHeader(), requestBody);
		} else if (request.request instanceof RequestCBS_002) {

			request.header.add("Content-Type", "application/x-www-form-urlencoded");

			RequestCBS_002 cbsRequest = (RequestCBS_002) request.request;
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
					"idCustSvc=" + cbsRequest.idCustSvc +
						"&idRequest=" + cbsRequest.idRequest +
						"&tpRequest=" + cbsRequest.tpRequest +
						"&ifId=" + cbsRequest.ifId);
			call = mService.requesthebPPMTotalClose(request.header.getHeader(), requestBody);
		}


		if (call != null) {
			// enqueue is asynchronous: the response or failure reaches request.callback later,
			// while the Call itself is returned at once.
			call.enqueue(request.callback);
		}
		return call;
	}

	@Override
	public void changeInterceptor(Interceptor interceptor) {
		mService = RestApi.getApiService(CBSService.class, getUrl(), interceptor);
	}
}
