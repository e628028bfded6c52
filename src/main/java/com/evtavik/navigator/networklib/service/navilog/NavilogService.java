/*
 * Retrofit interface for posting a list of navigation log items to a path the caller chooses.
 */
package com.evtavik.navigator.networklib.service.navilog;

import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001;
import com.evtavik.navigator.networklib.service.navilog.response.ResponseNavilog_001;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Tag;

public interface NavilogService
{
    String IF_NAVILOG_001 = "IF-NAVILOG-001";

    /**
     * The path is inserted unencoded, so the slashes in /api/logs stay as separators; the list
     * itself is the body, and priority is attached as a request tag rather than sent.
     */
    @POST("{PATH}")
    Call<ResponseNavilog_001> sendNavilog(@Path(value="PATH", encoded=true) String path, @HeaderMap HashMap<String, String> headers, @Body ArrayList<RequestNavilog_001.NewMenuNaviItem> params, @Tag Integer priority);
}
