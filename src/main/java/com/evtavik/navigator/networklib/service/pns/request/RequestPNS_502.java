package com.evtavik.navigator.networklib.service.pns.request;

import com.evtavik.navigator.networklib.service.pns.PNSRequestDto;

public class RequestPNS_502 extends PNSRequestDto {

    // 공지사항 읽기
	public String id;      //notice ID
	public String stb_id;  //STB id.
	public String stb_model; 	//STB 모델명
	public String sw_ver;      //STB 펌웨어 버전
	public String cug; 		//CUG ID
	public String ui_name;      //UI name.
	public String ui_ver;    	//UI 버전
	public String ver = "1.0";          // naimi_api_ver
	public String response_format;

	/**
	 * The notice id field carries the notice to fetch; it is not set here and starts out null.
	 */
	public RequestPNS_502() {
        IF = "IF-PNS-502";
        response_format = "json";
    }
}
