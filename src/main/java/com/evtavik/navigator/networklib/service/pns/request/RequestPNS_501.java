package com.evtavik.navigator.networklib.service.pns.request;

import com.evtavik.navigator.networklib.service.pns.PNSRequestDto;

public class RequestPNS_501 extends PNSRequestDto {

    // Customer와 RealTV 캠페인 리스트 읽기 (기능유지)
    public String stb_model; 	//STB 모델명
    public String stb_id; 		//STB id
    public String sw_ver;      //STB 펌웨어 버전
    public String ui_name;     //UI name.
    public String ui_ver;    	//UI 버전
    public String cug; 		//CUG ID
    public String customer_ver; //customer String 버전
    public String realtv_ver;   //realtv String 버전
    public String id_package;   //IP/DVB 여부에 따른 패키징 구분 정보
    public String genre_code;    //장르 소분류 ID
    public String ver = "1.0";          // naimi_api_ver
    public String response_format;

    /**
     * Only the interface id and response format are set here; the version strings and package
     * fields start out null.
     */
    public RequestPNS_501() {
        IF = "IF-PNS-501";
        response_format = "json";
    }
}
