package com.evtavik.navigator.networklib.service.nps;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_523;
import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_551;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * Routes NPS requests through a Retrofit service built from the URL registered under "nps".
 */
public class NPSManager extends BaseManager {

    public final static String URL_KEY = "nps";

    private NPSService mService;

    public NPSManager() {
        String[] tokens = getUrl().split(":");
        String url = null;
        if (tokens[0].equalsIgnoreCase("http") || tokens[0].equalsIgnoreCase("https")) {
            url = getUrl();
        } else {
            url = "http://" + getUrl();
        }

        // Built with a 3000 timeout value; this service is replaced whenever changeInterceptor
        // runs.
        mService = RestApi.getRetrofitForNpsBuilder(NPSService.class, url, 3000);
    }

    @Override
    public boolean checkRequest(RestApiRequest apiRequest) {
        // Any NPSRequestDto subclass is accepted here, even one that request() does not dispatch.
        if (!(apiRequest.request instanceof NPSRequestDto)) return false;

        return true;
    }

    @Override
    public Call request(RestApiRequest apiRequest) {
        Call call = null;

        if (apiRequest.request instanceof RequestNPS_523) {
            call = mService.requestSendPush(apiRequest.header.getHeader(), (RequestNPS_523) apiRequest.request);
        } else if (apiRequest.request instanceof RequestNPS_551) {
            call = mService.requestToken(apiRequest.header.getHeader(), (RequestNPS_551) apiRequest.request);
        }
        // The callback is attached asynchronously; the returned Call lets the caller cancel it.
        if (call != null) call.enqueue(apiRequest.callback);
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        String url = getUrl();
        String[] tokens = url.split(":");
        if (!tokens[0].equalsIgnoreCase("http") && !tokens[0].equalsIgnoreCase("https")) {
            url = "http://" + url;
        }
        mService = RestApi.getRetrofitForNavilogBuilder(NPSService.class, url, 3000, interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}
