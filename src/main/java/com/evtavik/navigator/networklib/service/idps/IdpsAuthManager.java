/*
 * Sends three identity-provider authentication calls over Retrofit and returns the pending Call.
 * checkRequest accepts any payload that is an IdpsAuthRequestDto. request then picks the concrete
 * subtype and copies that DTO's headerItem fields into request.header under fixed header names,
 * along with an "if" entry holding the interface id. It builds the call from the header map and
 * the DTO as body, then enqueues it with the request's callback. getUrlKey reports "idps".
 */
package com.evtavik.navigator.networklib.service.idps;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_012;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_013;
import com.evtavik.navigator.networklib.service.idps.request.RequestIdpsAuth_014;

import retrofit2.Call;

public class IdpsAuthManager extends BaseManager {

	public final static String URL_KEY = "idps";

	/**
	 * Built once, when the manager is constructed, from a fixed base URL. All three relative
	 * endpoint paths in IdpsAuthService resolve against it.
	 */
	private IdpsAuthService mService = RestApi.getApiService(IdpsAuthService.class, "https://gateway.example:8443/");

	@Override
	public boolean checkRequest(RestApiRequest request) {

		// A subclass other than the three handled in request() still passes this check. request()
		// then creates nothing and returns null.
		if (request.request instanceof IdpsAuthRequestDto) {
			return true;
		}

		return false;
	}

	@Override
	public Call request(RestApiRequest request) {
		// Stays null when the payload matches none of the branches, so nothing is enqueued and
		// null is returned.
		Call call = null;

		if (request.request instanceof RequestIdpsAuth_012) {

			// Every header is added before getHeader() is read for the call below. The "if" value
			// identifies which of the three interfaces is being called.
			request.header.add("if", IdpsAuthService.IF_IDPS_AUTH_API_012);
			request.header.add("ver", ((RequestIdpsAuth_012) request.request).headerItem.ver);
			request.header.add("ui_name", ((RequestIdpsAuth_012) request.request).headerItem.uiName);
			request.header.add("Trace", ((RequestIdpsAuth_012) request.request).headerItem.trace);
			request.header.add("Authorization", ((RequestIdpsAuth_012) request.request).headerItem.authorization);
			request.header.add("deviceId", ((RequestIdpsAuth_012) request.request).headerItem.deviceId);
			// Only the 012 branch adds these three partner headers: ESN, request id and partner
			// device identifier. The 013 and 014 branches send just the five common headers plus
			// "if".
			request.header.add("X-Netflix-ESN", ((RequestIdpsAuth_012) request.request).headerItem.xNetflixEsn);
			request.header.add("X-Netflix-RequestID", ((RequestIdpsAuth_012) request.request).headerItem.xNetflixRequestId);
			request.header.add("X-Netflix-PartnerDeviceIdentifier", ((RequestIdpsAuth_012) request.request).headerItem.xNetflixPartnerDeviceIdentifier);


			// The header map feeds @HeaderMap and the same DTO object is passed as the @Body.
			call = mService.requestNetflixAccount(request.header.getHeader(), (RequestIdpsAuth_012) request.request);

		} else if (request.request instanceof RequestIdpsAuth_013) {

			request.header.add("if", IdpsAuthService.IF_IDPS_AUTH_API_013);
			request.header.add("ver", ((RequestIdpsAuth_013) request.request).headerItem.ver);
			request.header.add("ui_name", ((RequestIdpsAuth_013) request.request).headerItem.uiName);
			request.header.add("Trace", ((RequestIdpsAuth_013) request.request).headerItem.trace);
			request.header.add("Authorization", ((RequestIdpsAuth_013) request.request).headerItem.authorization);
			request.header.add("deviceId", ((RequestIdpsAuth_013) request.request).headerItem.deviceId);


			call = mService.requestCreateNetflixPdi(request.header.getHeader(), (RequestIdpsAuth_013) request.request);

		} else if (request.request instanceof RequestIdpsAuth_014) {

			request.header.add("if", IdpsAuthService.IF_IDPS_AUTH_API_014);
			request.header.add("ver", ((RequestIdpsAuth_014) request.request).headerItem.ver);
			request.header.add("ui_name", ((RequestIdpsAuth_014) request.request).headerItem.uiName);
			request.header.add("Trace", ((RequestIdpsAuth_014) request.request).headerItem.trace);
			request.header.add("Authorization", ((RequestIdpsAuth_014) request.request).headerItem.authorization);
			request.header.add("deviceId", ((RequestIdpsAuth_014) request.request).headerItem.deviceId);


			call = mService.requestNetflixPdiToken(request.header.getHeader(), (RequestIdpsAuth_014) request.request);

		}

		// The call runs asynchronously and its result or failure is delivered to request.callback.
		// The returned Call is only a handle the caller may use, for example to cancel it.
		if (call != null) {
			call.enqueue(request.callback);
		}

		return call;
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}
}
