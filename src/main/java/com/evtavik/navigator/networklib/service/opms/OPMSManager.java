/*
 * Routes OPMS request objects to Retrofit endpoints and starts them asynchronously. The
 * constructor builds an OPMSService from RestApi against getUrl(). checkRequest accepts any
 * OPMSRequestDto, and request() picks the endpoint by the concrete request class, passing the
 * task's header map and body.
 */
package com.evtavik.navigator.networklib.service.opms;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.opms.request.RequestOPMS_001;
import com.evtavik.navigator.networklib.service.opms.request.RequestOPMS_002;

import retrofit2.Call;

public class OPMSManager extends BaseManager {

    private OPMSService mService;

    public final static String URL_KEY = "adv";

    public OPMSManager() {
        super();
        mService = RestApi.getApiService(OPMSService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest task) {
        return task.request instanceof OPMSRequestDto;
    }

    @Override
    public Call request(RestApiRequest task) {
        Call call = null;

        // Only RequestOPMS_001 and RequestOPMS_002 map to endpoints. Any other OPMSRequestDto
        // subclass leaves call null, so nothing is sent and null is returned.
        if(task.request instanceof RequestOPMS_001){
            call = mService.requestFileMeta(task.header.getHeader(), (RequestOPMS_001) task.request);

        }else if(task.request instanceof RequestOPMS_002){
            call = mService.requestOapMeta(task.header.getHeader(), (RequestOPMS_002) task.request);
        }

        if(call != null) call.enqueue(task.callback);

        return call;
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}
