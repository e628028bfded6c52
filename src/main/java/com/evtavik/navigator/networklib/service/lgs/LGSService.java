/*
 * Declares the two LGS POST endpoints as a Retrofit interface. Each endpoint takes a header map
 * and a request body and returns a Call that LGSManager enqueues. The two string constants hold
 * interface identifiers.
 */
package com.evtavik.navigator.networklib.service.lgs;

import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_001;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_002;
import com.evtavik.navigator.networklib.service.lgs.response.ResponseLGS_001;
import com.evtavik.navigator.networklib.service.lgs.response.ResponseLGS_002;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LGSService {
    String IF_SMTDV_V5_001 = "IF-LGS-CDRLOG-UI5-001";
    String IF_SMTDV_V5_002 = "IF-LGS-CDRLOG-UI5-002";

    @POST("/LGS/v5/cdrLog.jsp")
    Call<ResponseLGS_001> requestWatchInfo(@HeaderMap HashMap<String, String> header, @Body RequestLGS_001 request);

    @POST("/LGS/v5/cdrLogNs.jsp")
    Call<ResponseLGS_002> requestBtvWatchInfo(@HeaderMap HashMap<String, String> header, @Body RequestLGS_002 request);
}
