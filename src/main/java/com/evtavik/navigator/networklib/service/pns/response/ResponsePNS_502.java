package com.evtavik.navigator.networklib.service.pns.response;

import com.evtavik.navigator.networklib.service.pns.PNSResponseDto;

/**
 * Holds a single notice object, not a list as in the 501 response.
 */
public class ResponsePNS_502 extends PNSResponseDto {

    /*
	"IF"              : "IF-PNS-502",
	"ver"             : "1.0",
	"ui_name"         : "UIC",
	"svc_name"        : "PNS Push Service",
	"result"          : "SUCCESS | FAIL",
	"reason"          : "Error message",
	"customer_notice" : {
								"n_type" : "customer",
								"s_type" : "poster",
								"id" : "20151208000000",
								"title" : "고객공지사항 테스트",
								"desc" : "고객공지사항오늘전부보고가세오테트그리한 헤 춤추라 장미꽃이 부른다",
								"date" : "20160124",
                                               "poster_info" : { "i_type" : "stb",
                                                                           "poster" : "909090,,0,0,0,201245690850438152,6000000001,26,/,4,포스터TEXT3,{,}@9999999999,http://",
                                                                       },
                                          	}
	(PNS%)*/

    public String IF;
    public String ver;
    public String ui_name;
    public String svc_name;

    public class noticeItem {
        public String n_type;
        public String s_type;
        public String id;
        public String title;
        public String desc;
        public String date;
        public posterItem poster_info;
    }

    public class posterItem {
        public String i_type;
        public String poster;
    }

    /**
     * Null when the key is absent from the response.
     */
    public noticeItem customer_notice;
}
