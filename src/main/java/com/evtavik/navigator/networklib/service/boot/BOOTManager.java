/*
 * Builds and sends the boot-info request, choosing between two endpoints by the request's from
 * field. The service starts on a fixed base URL. A request from the home UI rebuilds the service
 * on getUrl(), and that service stays in mService for later requests of either kind.
 * changeInterceptor rebuilds it on the fixed URL again. Each call is tagged with an Integer, so
 * OkHttp interceptors can tell the two routes apart.
 */
package com.evtavik.navigator.networklib.service.boot;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.boot.request.RequestBOOT_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class BOOTManager extends BaseManager {
    public static final String URL_KEY = "boot";
    /**
     * Compared with RequestBOOT_001.from to pick the getUrl() route.
     */
    public final String HOMEUI = "btv";
    private BOOTService mService;

    public BOOTManager() {
        mService = RestApi.getApiService(BOOTService.class, "https://agw.iptv.example:8443/");
    }

    @Override
    public boolean checkRequest(RestApiRequest requestDto) {
        return requestDto.request instanceof BOOTRequestDto;
    }


    @Override
    public Call request(RestApiRequest restRequest) {
        Call call = null;
        if (restRequest.request instanceof RequestBOOT_001) {
            // The comparison ignores case, and a null from takes the else branch.
            if (HOMEUI.equalsIgnoreCase(((RequestBOOT_001) restRequest.request).from)) {
                ((RequestBOOT_001) restRequest.request).if_id.mValue = "IF-BOOT-001";
                mService = RestApi.getApiService(BOOTService.class, getUrl());
                call = mService.requestBootInfo("/boot/v1/info", restRequest.header.getHeader(), restRequest.request.buildQuery(), 0);
            } else {
                restRequest.header.add("Api_Key", "YOUR_API_KEY");
                // The trailing 3 (0 in the branch above) becomes the OkHttp request tag, readable
                // through tag(Integer.class).
                call = mService.requestBootInfo("/heb/v1/boot", restRequest.header.getHeader(), restRequest.request.buildQuery(), 3);
            }
        }

        if (call != null) call.enqueue(restRequest.callback);
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Goes back to the fixed base URL even if a home UI request had switched mService to
        // getUrl().
        mService = RestApi.getApiService(BOOTService.class, "https://agw.iptv.example:8443/", interceptor);
    }

    @Override
    public String getUrlKey() {
        return "boot";
    }
}
