/*
 * Dispatches TRS requests to a UDP sender instead of an HTTP call. checkRequest claims any
 * TRSRequestDto, and request passes each known subclass to TRSService, which sends in the
 * background.
 */
package com.evtavik.navigator.networklib.service.trs;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.trs.request.RequestTRS_001;
import com.evtavik.navigator.networklib.service.trs.request.RequestTRS_002;

import retrofit2.Call;

public class TRSManager extends BaseManager {

    private static final String URL_KEY = "trs";

    /**
     * Built during field initialisation from getUrl(), so the URL must be resolvable when the
     * manager is constructed.
     */
    private TRSService mService = new TRSService(getUrl());

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    public boolean checkRequest(RestApiRequest restApiRequest) {
        return (restApiRequest.request instanceof TRSRequestDto);
    }

    @Override
    public Call request(RestApiRequest restApiRequest) {
        if (restApiRequest.request instanceof RequestTRS_001) {
            // A positive joinTime marks a join event. Zero or negative means a leave, which reuses
            // the data kept from the last successful join.
            if (((RequestTRS_001) restApiRequest.request).joinTime > 0) {
                mService.sendJoinLog((RequestTRS_001) restApiRequest.request);
            } else {
                mService.sendLeaveLog((RequestTRS_001) restApiRequest.request);
            }
        } else if (restApiRequest.request instanceof RequestTRS_002) {
            mService.sendWatchLog((RequestTRS_002) restApiRequest.request);
        }
        // Always returns null because no Retrofit call exists; the outcome of a send is only
        // logged.
        return null;
    }

}
