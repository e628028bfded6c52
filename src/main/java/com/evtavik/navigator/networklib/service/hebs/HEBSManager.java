/*
 * Routes search requests to the hebs server. checkRequest claims any request whose DTO is an
 * HEBSRequestDto. request picks the service method by the DTO's concrete type, builds the URL
 * path, passes the DTO's headers and query map, and enqueues the call with the request's callback.
 * mService is the Retrofit service built in the constructor from getUrl(), and changeInterceptor
 * replaces it.
 */
package com.evtavik.navigator.networklib.service.hebs;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.hebs.request.RequestHEBS_001;
import com.evtavik.navigator.networklib.service.hebs.request.RequestHEBS_002;
import com.evtavik.navigator.networklib.service.hebs.request.RequestHEBS_004;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class HEBSManager extends BaseManager {

    /**
     * Used both to look up this server's entry in ServerUrl and as the first path segment on the
     * gateway route.
     */
    public static final String URL_KEY = "hebs";

    private HEBSService mService;

    public HEBSManager() {
        super();
        mService = RestApi.getApiService(HEBSService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(final RestApiRequest request) {
        if (request.request instanceof HEBSRequestDto) {
            return true;
        }

        return false;
    }

    @Override
    public Call request(final RestApiRequest request) {

        Call call = null;

        // Each branch builds its path the same way. For 001 on a gateway entry it is
        // "/hebs/if-hebs-001", otherwise "/IF-HEBS-001.jsp". The isGW lookup runs on every call,
        // so a change in ServerUrl applies to the next request.
        if (request.request instanceof RequestHEBS_001) {

            String path;

            if (ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW) {
                path = "/" + getUrlKey() + "/" + HEBSService.IF_HEBS_001.toLowerCase();
            } else {
                path = "/" + HEBSService.IF_HEBS_001 + ".jsp";
            }

            call = mService.requestAutoResult(
                    path,
                    request.header.getHeader(),
                    request.request.buildQuery()
            );

        } else if (request.request instanceof RequestHEBS_002) {

            String path;

            if (ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW) {
                path = "/" + getUrlKey() + "/" + HEBSService.IF_HEBS_002.toLowerCase();
            } else {
                path = "/" + HEBSService.IF_HEBS_002 + ".jsp";
            }

            call = mService.requestFullSearch(
                    path,
                    request.header.getHeader(),
                    request.request.buildQuery()
            );

        } else if (request.request instanceof RequestHEBS_004) {

            String path;

            if (ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW) {
                path = "/" + getUrlKey() + "/" + HEBSService.IF_HEBS_004.toLowerCase();
            } else {
                path = "/" + HEBSService.IF_HEBS_004 + ".jsp";
            }

            call = mService.requestVoiceSerch(
                    path,
                    request.header.getHeader(),
                    request.request.buildQuery()
            );
        }

        // An HEBSRequestDto of any other type matches no branch, so nothing is enqueued and null
        // is returned.
        if (call != null) {
            //noinspection unchecked
            call.enqueue(request.callback);
        }

        return call;
    }

    @Override
    public void changeInterceptor(final Interceptor interceptor) {
        // Rebuilds the service with the given interceptor; only requests made after this use it.
        mService = RestApi.getApiService(HEBSService.class, getUrl(), interceptor);
    }
}
