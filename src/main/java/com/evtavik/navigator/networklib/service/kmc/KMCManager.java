/*
 * Routes KMC certification requests to a Retrofit service built for XML responses. checkRequest
 * claims any KMCRequestDto, and request picks the endpoint from the concrete request type, passes
 * the header map and built query, and enqueues the call on the request's callback.
 */
package com.evtavik.navigator.networklib.service.kmc;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.kmc.request.RequestKMC_001;
import com.evtavik.navigator.networklib.service.kmc.request.RequestKMC_002;

import retrofit2.Call;

public class KMCManager extends BaseManager {
    public static final String URL_KEY = "kmc";
    private KMCService mService;

    public KMCManager() {
        super();
        // The base URL is given inline here, whereas KSVManager resolves its base URL through
        // getUrl().
        mService = RestApi.getApiForXmlService(KMCService.class, "https://auth-gateway.example:8443/");
    }

    @Override
    public boolean checkRequest(RestApiRequest apiRequest) {
        return (apiRequest.request instanceof KMCRequestDto);
    }

    @Override
    public Call request(RestApiRequest apiRequest) {
        // Stays null for a KMCRequestDto subtype other than the two handled below. Such a request
        // passes checkRequest but sends nothing, and this method returns null.
        Call call = null;

        if (apiRequest.request instanceof RequestKMC_001) {
            call = mService.requestIdentity(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKMC_002) {
            call = mService.requestSmsCertify(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }

        if(call != null) call.enqueue(apiRequest.callback);

        return call;
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}
