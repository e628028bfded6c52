/*
 * Dispatches KSV requests to KSVService. checkRequest claims any KSVRequestDto, and request maps
 * each of nine concrete request types to one endpoint and enqueues the call on the request's
 * callback. changeInterceptor swaps in a freshly built service. The service is built against the
 * URL that getUrl() resolves, both at construction and on each interceptor change.
 */
package com.evtavik.navigator.networklib.service.ksv;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_AutoCreate;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_Create;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_File;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_FileProduct;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_FsdList;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_List;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_NoticeFile;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_NoticeMessage;
import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_StickerFile;

import okhttp3.Interceptor;

import retrofit2.Call;

public class KSVManager extends BaseManager {
    private static final String URL_KEY = "ksv";
    /**
     * Reassigned by changeInterceptor; only calls created after the reassignment use the new
     * interceptor.
     */
    private KSVService mService;

    public KSVManager() {
        super();
        mService = RestApi.getApiService(KSVService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest apiRequest) {
        return (apiRequest.request instanceof KSVRequestDto);
    }

    @Override
    public Call request(RestApiRequest apiRequest) {
        // Left null when the request is a KSVRequestDto subtype that none of the branches match.
        // Nothing is then enqueued and null is returned.
        Call call = null;

        // The first matching instanceof wins, so if one request class ever extended another, the
        // subclass would have to be tested first.
        if(apiRequest.request instanceof RequestKSV_Create) {
            // Create is the only POST: the request object itself becomes the body, so buildQuery
            // is never called for it. The other eight branches send their fields as a query map.
            call = mService.requestKucCreate(apiRequest.header.getHeader(), (RequestKSV_Create)apiRequest.request);
        } else if (apiRequest.request instanceof RequestKSV_List) {
            call = mService.requestKucList(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKSV_File) {
            call = mService.requestKucFile(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKSV_FileProduct) {
            call = mService.requestStbProduct(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKSV_StickerFile) {
            call = mService.requestStbSticker(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKSV_FsdList) {
            call = mService.requestFsdList(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKSV_AutoCreate) {
            call = mService.requestAutoCreate(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKSV_NoticeMessage) {
            call = mService.requestNotiMessage(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestKSV_NoticeFile) {
            call = mService.requestNotiFile(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }

        // enqueue runs the call asynchronously and reports the response or failure to the
        // request's callback, not to this method.
        if (call != null)
            call.enqueue(apiRequest.callback);

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getApiService(KSVService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}
