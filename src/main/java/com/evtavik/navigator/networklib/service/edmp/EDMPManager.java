/*
 * Routes EDMP requests: checkRequest accepts any EDMPRequestDto, and request posts a
 * RequestEDMP_003 through an EDMPService built once from getUrl, enqueueing the caller's callback;
 * other request types return null and send nothing.
 */
package com.evtavik.navigator.networklib.service.edmp;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.edmp.request.RequestEDMP_003;

import retrofit2.Call;

/**
 * EDMP
 */
public class EDMPManager extends BaseManager {
    public static final String URL_KEY = "edmp_prov";
    private EDMPService mService;

    public EDMPManager() {
        super();
        mService = RestApi.getApiService(EDMPService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest req) {
        return (req.request instanceof EDMPRequestDto);
    }

    @Override
    public Call request(RestApiRequest restApi) {
        Call call = null;
        if (restApi.request instanceof RequestEDMP_003) {
            // RequestEDMP_003 is the single request type dispatched; a new EDMP request class
            // needs its own branch here to be sent.
            call = mService.requestEDMP003(restApi.header.getHeader(), (RequestEDMP_003) restApi.request);
        }
        if (call != null) {
            call.enqueue(restApi.callback);
        }
        return call;
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}
