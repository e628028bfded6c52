/*
 * Sends search requests as GETs whose query comes from each request's buildQuery. checkRequest
 * accepts any CSSRequestDto. request then matches the concrete class and picks one of two paths by
 * the isGW flag of the server entry for key "search". It calls the matching CSSService method and
 * enqueues the call on the request's callback. The service is built in the constructor and rebuilt
 * by changeInterceptor.
 */
package com.evtavik.navigator.networklib.service.css;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_001;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_002;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_004;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_005;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_006;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_007;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_010;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class CSSManager extends BaseManager {
	public static final String URL_KEY = "search";
	/**
	 * Replaced by changeInterceptor, so later request() calls go through the newest service.
	 */
	private CSSService mService;

	public CSSManager() {
		super();
		mService = RestApi.getApiService(CSSService.class, getUrl());
	}

	@Override
	public String getUrlKey() {
		return URL_KEY;
	}

	@Override
	public boolean checkRequest(RestApiRequest request) {
		return request.request instanceof CSSRequestDto;
	}

	@Override
	public Call request(RestApiRequest request) {
		// Stays null for a CSSRequestDto subclass not listed below; then nothing is sent and null
		// is returned.
		Call call = null;

		// Branches are tried from top to bottom and the first instanceof match wins, so a class
		// extending one of these request classes takes the first branch its ancestor matches.
		if (request.request instanceof RequestCSS_001) {
			// The flag is read from ServerUrl on every call rather than cached; for example, true
			// gives "/css/v512/v5sch/if-v5sch-001" and false gives "/V512SCH/IF-V512SCH-001.jsp".
			String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/css/v512/v5sch/if-v5sch-001" : "/V512SCH/IF-V512SCH-001.jsp";
			call = mService.requestAutoResult(path, request.header.getHeader(), request.request.buildQuery());
		} else if (request.request instanceof RequestCSS_002) {
			String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/css/v512/v5sch/if-v5sch-002" : "/V512SCH/IF-V512SCH-002.jsp";
			call = mService.requestFullSearch(path, request.header.getHeader(), request.request.buildQuery());
		} else if (request.request instanceof RequestCSS_004) {
			String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/css/v5/v5sch/if-v5sch-004" : "/v5/v5sch/if-v5sch-004";
			call = mService.requestVoiceSerch(path, request.header.getHeader(), request.request.buildQuery());
		} else if (request.request instanceof RequestCSS_007) {
			String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/css/v5/v5sch/if-v5sch-007" : "/v5/v5sch/if-v5sch-007";
			call = mService.requestConditionVoiceSerch(path, request.header.getHeader(), request.request.buildQuery());
		} else if (request.request instanceof RequestCSS_005) {
			String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/css/v5/v5sch/if-v5sch-005" : "/v5/v5sch/if-v5sch-005";
			call = mService.sendLog(path, request.header.getHeader(), request.request.buildQuery());
		} else if (request.request instanceof RequestCSS_006) {
			String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/css/v5/v5sch/if-v5sch-006" : "/v5/v5sch/if-v5sch-006";
			call = mService.requestVoiceSearch006(path, request.header.getHeader(), request.request.buildQuery());
		} else if (request.request instanceof RequestCSS_010) {
			String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/css/v512/v5sch/if-v5sch-010" : "/v512/v5sch/if-v5sch-010";
			call = mService.requestRecommnad(path, request.header.getHeader(), request.request.buildQuery());
		}

		if (call != null) {
			// Asynchronous: the response or failure arrives later on request.callback, while the
			// Call is returned at once.
			call.enqueue(request.callback);
		}
		return call;
	}

	@Override
	public void changeInterceptor(Interceptor interceptor) {
		// Only affects requests made after this call, because mService is swapped rather than
		// modified.
		mService = RestApi.getApiService(CSSService.class, getUrl(), interceptor);
	}
}
