/*
 * Sends member API requests to a Retrofit service, choosing the endpoint from the request's
 * concrete class and queuing each call asynchronously. The constructor builds the service from
 * getUrl(), and changeInterceptor rebuilds it, so later requests go through a new OkHttp
 * interceptor. checkRequest accepts any MEMBERRequestDto, but request only handles the nine known
 * subclasses. Each of those branches passes the caller's header map and casts the caller's
 * callback to the matching response type. The Call that request returns gives the caller a handle
 * on the queued request, while results arrive through the callback.
 */
package com.evtavik.navigator.networklib.service.member;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_001;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_002;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_003;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_004;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_005;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_006;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_007;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_008;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_009;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_001;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_002;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_003;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_004;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_005;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_006;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_007;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_008;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_009;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Callback;

/**
 *
 * member 매니저
 *
 */
public class MEMBERManager extends BaseManager {

	/**
	 * Returned by getUrlKey; the same segment also starts every hard-coded path in request, for
	 * example /heb/v1/member/join.
	 */
	public static final String URL_KEY = "heb";
	/**
	 * Not final because changeInterceptor replaces it, so request always uses whichever instance
	 * was built last.
	 */
	private MEMBERService mService;

	public MEMBERManager() {
		super();
		// Built without an interceptor; changeInterceptor later builds a replacement from the same
		// interface and URL.
		mService = RestApi.getApiService(MEMBERService.class, getUrl());
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}

	@Override
	public boolean checkRequest(RestApiRequest apiRequest) {
		// True for any MEMBERRequestDto subclass, not just the nine that request matches; any
		// other subclass reaches request and gets null back.
		return apiRequest.request instanceof MEMBERRequestDto;
	}

	/**
	 * Tests the runtime type against the nine subclasses in order and calls the service method for
	 * the first match. It passes that endpoint's path, the header map and the cast body, enqueues
	 * the call with the caller's callback and returns the Call. The callback cast is unchecked, so
	 * the caller must supply a callback typed for the matching response.
	 */
	@Override
    public Call request(RestApiRequest apiRequest) {

	    // Stays null when no branch matches, and that null is what the caller receives.
	    Call call = null;

        //requestJoin
        if (apiRequest.request instanceof RequestMEMBER_001) {
            // The path fills an encoded @Path, so its slashes stay literal: RequestMEMBER_001
            // posts to /heb/v1/member/join under the base URL.
            Call<ResponseMEMBER_001> requestCall = mService.requestJoin("/heb/v1/member/join", apiRequest.header.getHeader(), (RequestMEMBER_001) apiRequest.request);
            // enqueue sends the request off the calling thread; the response or failure reaches
            // the caller only through this callback.
            requestCall.enqueue((Callback<ResponseMEMBER_001>) apiRequest.callback);
            call = requestCall;
        }
        //requestLeave
        else if (apiRequest.request instanceof RequestMEMBER_002) {
            Call<ResponseMEMBER_002> requestCall = mService.requestLeave("/heb/v1/member/leave", apiRequest.header.getHeader(), (RequestMEMBER_002) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_002>) apiRequest.callback);
            call = requestCall;
        }
        //requestLogIn
        else if (apiRequest.request instanceof RequestMEMBER_003) {
            Call<ResponseMEMBER_003> requestCall = mService.requestLogIn("/heb/v1/member/login", apiRequest.header.getHeader(), (RequestMEMBER_003) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_003>) apiRequest.callback);
            call = requestCall;
        }
        //requestLogOut
        else if (apiRequest.request instanceof RequestMEMBER_004) {
            Call<ResponseMEMBER_004> requestCall = mService.requestLogOut("/heb/v1/member/logout", apiRequest.header.getHeader(), (RequestMEMBER_004) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_004>) apiRequest.callback);
            call = requestCall;
        }
        //requestFindUserId
        else if (apiRequest.request instanceof RequestMEMBER_005) {
            Call<ResponseMEMBER_005> requestCall = mService.requestFindUserId("/heb/v1/member/find/id", apiRequest.header.getHeader(), (RequestMEMBER_005) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_005>) apiRequest.callback);
            call = requestCall;
        }
        //requestLoginToken
        else if (apiRequest.request instanceof RequestMEMBER_006) {
            // This path does not follow the method name: token verification posts to
            // /heb/v1/member/check.
            Call<ResponseMEMBER_006> requestCall = mService.requestLoginToken("/heb/v1/member/check", apiRequest.header.getHeader(), (RequestMEMBER_006) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_006>) apiRequest.callback);
            call = requestCall;
        }
        //requestFetchUserInfo
        else if (apiRequest.request instanceof RequestMEMBER_007) {
            Call<ResponseMEMBER_007> requestCall = mService.requestFetchUserInfo("/heb/v1/member/fetch", apiRequest.header.getHeader(), (RequestMEMBER_007) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_007>) apiRequest.callback);
            call = requestCall;
        }
        //requestUpdateUserInfo
        else if (apiRequest.request instanceof RequestMEMBER_008) {
            Call<ResponseMEMBER_008> requestCall = mService.requestUpdateUserInfo("/heb/v1/member/update", apiRequest.header.getHeader(), (RequestMEMBER_008) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_008>) apiRequest.callback);
            call = requestCall;
        }
        //requestWakeDormantAccount
        else if (apiRequest.request instanceof RequestMEMBER_009) {
            Call<ResponseMEMBER_009> requestCall = mService.requestWakeDormantAccount("/heb/v1/member/wake", apiRequest.header.getHeader(), (RequestMEMBER_009) apiRequest.request);
            requestCall.enqueue((Callback<ResponseMEMBER_009>) apiRequest.callback);
            call = requestCall;
        }

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Replaces mService entirely, so only calls created after this point go through the new
        // interceptor.
        mService = RestApi.getApiService(MEMBERService.class, getUrl(), interceptor);
    }

}
