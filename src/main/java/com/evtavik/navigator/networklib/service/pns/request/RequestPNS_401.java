package com.evtavik.navigator.networklib.service.pns.request;

import com.evtavik.navigator.networklib.service.pns.PNSRequestDto;

public class RequestPNS_401 extends PNSRequestDto {

    // STB 공지사항 읽기
	public String stb_id;       //STB id. STB pairing key.
	public String stb_model;	//STB 모델명 STB 모델에 따라  기능 차이
	public String state;     	//STB & UI status
	public String cug;    		//CUG ID
	public String sw_ver;    	//펌웨어 버전
	public String ui_name;    	//UI name
	public String ui_ver;    	//UI 버전
	public String ver = "1.0";          // naimi_api_ver
	public String response_format;

	/**
	 * Unlike the 201 request, ver is set at its declaration, so this constructor sets only the
	 * interface id and format.
	 */
	public RequestPNS_401() {
        IF = "IF-PNS-401";
        response_format = "json";
    }
}
