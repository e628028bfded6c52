package com.evtavik.navigator.networklib.service.nps;

import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_523;
import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_551;

import okhttp3.Interceptor;

import retrofit2.Call;

public class NPSManager extends BaseManager {

    public final static String URL_KEY = "nps";

    /**
     * Replaced as a whole by changeInterceptor, so only calls created afterwards use the new
     * service.
     */
    private NPSService mService;

    public NPSManager() {
        mService = RestApi.getRetrofitForNpsBuilder(NPSService.class, withScheme(getUrl()), Constants.DEFAULT_TIMEOUT);
    }

    /**
     * The URL as it is when it starts with "http" or "https" before a ':', else with "http://" in front.
     */
    private static String withScheme(String url) {
        String[] tokens = url.split(":");
        if (tokens[0].equalsIgnoreCase("http") || tokens[0].equalsIgnoreCase("https")) {
            return url;
        }
        return "http://" + url;
    }

    @Override
    public boolean checkRequest(RestApiRequest apiRequest) {
        if (!(apiRequest.request instanceof NPSRequestDto)) return false;

        return true;
    }

    @Override
    public Call request(RestApiRequest apiRequest) {
        // Any other NPSRequestDto subclass leaves call null, so nothing is queued and null is
        // returned.
        Call call = null;

        if (apiRequest.request instanceof RequestNPS_523) {
            call = mService.requestSendPush(apiRequest.header.getHeader(), (RequestNPS_523) apiRequest.request);
        } else if (apiRequest.request instanceof RequestNPS_551) {
            call = mService.requestToken(apiRequest.header.getHeader(), (RequestNPS_551) apiRequest.request);
        }
        if (call != null) call.enqueue(apiRequest.callback);
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getRetrofitForNavilogBuilder(NPSService.class, withScheme(getUrl()), Constants.DEFAULT_TIMEOUT, interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}
