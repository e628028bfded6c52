/*
 * Retrofit interface for DSM: requestSetting posts a RequestDSM_001 body to dsm/1.0/doGet.jsp with
 * the given headers and an Integer request tag, returning a call for ResponseDSM_001.
 */
package com.evtavik.navigator.networklib.service.dsm;

import com.evtavik.navigator.networklib.service.dsm.request.RequestDSM_001;
import com.evtavik.navigator.networklib.service.dsm.response.ResponseDSM_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * DSM
 */
public interface DSMService {

     /**
      * Interface id that RequestDSM_001 writes into its IF field.
      */
     String IF_DSM_001 = "IF-DSM-001";         //설정 설정 정보 요청


    //설정 설정 정보 요청
    @POST("dsm/1.0/doGet.jsp")
    Call<ResponseDSM_001> requestSetting(@HeaderMap HashMap<String, String> headermap
            , @Body RequestDSM_001 body
            , @Tag Integer dummy
    );
}
