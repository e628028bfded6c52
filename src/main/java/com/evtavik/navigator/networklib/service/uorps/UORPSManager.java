/*
 * Sends each UORPS request object to the matching UORPSService call, builds its request path, and
 * starts the call asynchronously. request() picks a branch by the request's concrete class. Most
 * branches check whether the server registered under the "rps" key is a gateway and, if so, switch
 * to a versioned path ending in the operation name. Each branch passes the request's headers and
 * its built query map. The call, if one was created, is enqueued with the request's callback and
 * then returned.
 */
package com.evtavik.navigator.networklib.service.uorps;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_001;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_002;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_005;
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_006;
import com.evtavik.navigator.networklib.url.ServerUrl;

import retrofit2.Call;

public class UORPSManager extends BaseManager
{
    public static final String URL_KEY = "rps";

    private UORPSService mService;
    private UORPSService mService002;

    public UORPSManager()
    {
        super();
        mService = RestApi.getApiService(UORPSService.class, getUrl());
        // The 002 calls use this second service, which is built from the "uorps" URL key with an
        // extra argument of 180000 instead of the shared mService.
        mService002 = RestApi.getApiService(UORPSService.class, getUrl("uorps"), 180000);
    }

    @Override
    public String getUrlKey()
    {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request)
    {
        // Accepts any UORPSRequestDto subclass, but request() builds calls for only the four types
        // below. For any other type it returns null and enqueues nothing.
        return request.request instanceof UORPSRequestDto;
    }

    @Override
    public Call request(RestApiRequest request)
    {
        Call call = null;

        if (request.request instanceof RequestUORPS_001)
        {
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String url = "uorps-service";
            String path = "/" + URL_KEY + "/" + url;
            if(isGW)
            {
                // With a gateway the path becomes "/rps/v5/rps/uorps-service/reqAuth"; otherwise
                // it stays "/rps/uorps-service".
                path = "/" + URL_KEY + "/v5/rps/" + url + "/reqAuth";
            }
            call = mService.requestAuthKey(path, request.header.getHeader(), request.request.buildQuery());
        }
        else if(request.request instanceof RequestUORPS_002)
        {
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String url = "uorps-service";
            String path = "/" + URL_KEY + "/" + url;

            // This path has no gateway variant, and requestTag is attached to the HTTP request as
            // its Integer tag.
            int requestTag = 0;
            call = mService002.requestUserAuthKey(path, request.header.getHeader(), request.request.buildQuery(), requestTag);
        }
        else if(request.request instanceof RequestUORPS_005)
        {
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String url = "uorps-service";
            String path = "/" + URL_KEY + "/" + url;
            if(isGW)
            {
                path = "/" + URL_KEY + "/v5/rps/" + url + "/chkPairing";
            }
            call = mService.requestParingValue(path, request.header.getHeader(), request.request.buildQuery());
        }
        else if(request.request instanceof RequestUORPS_006)
        {
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String url = "uorps-service";
            String path = "/" + URL_KEY + "/" + url;
            if(isGW)
            {
                path = "/" + URL_KEY + "/v5/rps/" + url + "/deletePairing";
            }
            call = mService.requestDeleteParing(path, request.header.getHeader(), request.request.buildQuery());
        }
        // Enqueues only when a branch matched, so the callback fires only for the four handled
        // request types.
        if ((call != null))
            call.enqueue(request.callback);

        return call;
    }


}
