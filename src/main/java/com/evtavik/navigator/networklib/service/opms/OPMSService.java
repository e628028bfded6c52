/*
 * Retrofit interface for the two OPMS metadata calls, each a POST with caller-supplied headers and
 * a JSON body. The IF constants are the interface IDs the request classes put in their "if" field.
 * Because both endpoint paths start with a slash, Retrofit resolves them from the host of the base
 * URL and drops any path segment the base URL carries.
 */
package com.evtavik.navigator.networklib.service.opms;

import com.evtavik.navigator.networklib.service.opms.request.RequestOPMS_001;
import com.evtavik.navigator.networklib.service.opms.request.RequestOPMS_002;
import com.evtavik.navigator.networklib.service.opms.response.ResponseOPMS_001;
import com.evtavik.navigator.networklib.service.opms.response.ResponseOPMS_002;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OPMSService {

    String IF_OPMS_001 = "IF-OPMS-FILEMETA-001";

    String IF_OPMS_002 = "IF-OPMS-OAPMETA-002";

    /**
     * @apiDescription 광고 파일 메타정보
     *
     * @Body RequestOPMS_001
     * @return Call<ResponseOPMS_001>
     */
    @POST("/opms/v5/meta/file")
    Call<ResponseOPMS_001> requestFileMeta(@HeaderMap HashMap<String, String> headers,
                                            @Body RequestOPMS_001 request);



    /**
     * @apiDescription 광고 개별 파일 호출 메타정보
     *
     * @Body RequestOPMS_002
     * @return Call<ResponseOPMS_002>
     */
    @POST("/opms/v5/meta/oap")
    Call<ResponseOPMS_002> requestOapMeta(@HeaderMap HashMap<String, String> headers,
                                        @Body RequestOPMS_002 request);
}
