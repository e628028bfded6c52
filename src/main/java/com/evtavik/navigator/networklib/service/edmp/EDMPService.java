package com.evtavik.navigator.networklib.service.edmp;

import com.evtavik.navigator.networklib.service.edmp.request.RequestEDMP_003;
import com.evtavik.navigator.networklib.service.edmp.response.ResponseEDMP_003;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * EDMP
 */
public interface EDMPService {
    /**
     * Interface id for the single-device provisioning change notice.
     */
    String IF_EDMP_PROV_API_003 = "IF_EDMP_PROV_API_003";   // 제공정보 변경 공지 요청(1건 단말 단위 전달)

    /*
     * EDMP IF
     */

    // 제공정보 변경 공지 요청(1건 단말 단위 전달)
    @POST("v1/edmp/provisioning/provide/main/single")
    Call<ResponseEDMP_003> requestEDMP003 (@HeaderMap HashMap<String, String> header,
                                           @Body RequestEDMP_003 body );

}
