/*
 * Turns RACE request objects into Retrofit calls. The constructor builds a RACEService for the
 * base URL from getUrl(), and checkRequest accepts any RACERequestDto. request() picks a fixed
 * endpoint path from the concrete request class and passes it with the header map and the
 * request's own query map. The resulting call is enqueued at once with the caller's callback and
 * is also returned. changeInterceptor swaps in a service built with an extra OkHttp interceptor,
 * and every later request() uses that service.
 */
package com.evtavik.navigator.networklib.service.race;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.race.request.RequestRACE_01;
import com.evtavik.navigator.networklib.service.race.request.RequestRACE_02;
import com.evtavik.navigator.networklib.service.race.request.RequestRACE_03;
import com.evtavik.navigator.networklib.service.race.request.RequestRACE_04;
import com.evtavik.navigator.networklib.service.race.request.RequestRACE_05;
import com.evtavik.navigator.networklib.service.race.request.RequestRACE_06;
import com.evtavik.navigator.networklib.service.race.request.RequestRACE_07;

import okhttp3.Interceptor;

import retrofit2.Call;

public class RACEManager extends BaseManager
{
    public static final String URL_KEY = "race";
    /**
     * changeInterceptor replaces this service as a whole, and request() reads it on each call, so
     * the swap takes effect from the next request.
     */
    private RACEService mService = null;

    public RACEManager()
    {
        super();
        mService = RestApi.getApiService(RACEService.class, getUrl());
    }

    @Override
    public String getUrlKey()
    {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request)
    {
        return request.request instanceof RACERequestDto;
    }

    @Override
    public Call request(RestApiRequest request)
    {
        Call call = null;

        // Each of the seven request classes extends RACERequestDto directly, so at most one branch
        // can match and the order of the checks does not matter. Every path starts with '/', so
        // Retrofit resolves it from the host root instead of appending it to any path in the base
        // URL.
        if (request.request instanceof RequestRACE_01)
        {
            call = mService.requestRecommContensList("/v1/RELATED.TVPROGRAM.PAGE/page", request.header.getHeader(), request.request.buildQuery());
        }
        else if (request.request instanceof RequestRACE_02)
        {
            call = mService.requestPagingRecommContentsList("/v1/m_mv_purchase-rk.race/sortedPage", request.header.getHeader(), request.request.buildQuery());
        }
        else if (request.request instanceof RequestRACE_03)
        {
            call = mService.requestZemKidsApi("/v2/ZEM_KIDS_HOME/sortedPage", request.header.getHeader(), request.request.buildQuery());
        }
        else if (request.request instanceof RequestRACE_04)
        {
            call = mService.requestTodayEduBridge("/race/v5/ZEM_KIDS/todayLessonBridge", request.header.getHeader(), request.request.buildQuery());
        }

        else if (request.request instanceof RequestRACE_05)
        {
            call = mService.requestTodayEduPlayList("/race/v5/ZEM_KIDS/todayLesson", request.header.getHeader(), request.request.buildQuery());
        }

        else if (request.request instanceof RequestRACE_06)
        {
            call = mService.requestTopThreeData("/race/v5/ZEM_KIDS/topRank", request.header.getHeader(), request.request.buildQuery());
        }

        else if (request.request instanceof RequestRACE_07)
        {
            call = mService.requestPreferCharacter("/race/v5/ZEM_KIDS/preferChrctList", request.header.getHeader(), request.request.buildQuery());
        }

        // A RACERequestDto that is none of the seven classes leaves call null: nothing is sent,
        // the callback is never invoked, and null is returned.
        if (call != null)
        {
            call.enqueue(request.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor)
    {
        mService = RestApi.getApiService(RACEService.class, getUrl(), interceptor);
    }
}
