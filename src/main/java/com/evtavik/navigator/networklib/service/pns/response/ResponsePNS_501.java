package com.evtavik.navigator.networklib.service.pns.response;

import com.evtavik.navigator.networklib.service.pns.PNSResponseDto;

import java.util.ArrayList;

/**
 * The notice lists may be empty, as realtv_notices is in the sample, or absent, which leaves them
 * null.
 */
public class ResponsePNS_501 extends PNSResponseDto {

    /*
	"IF"              : "IF-PNS-501",
	"svc_name"        : "PNS Push Service",
	"ver"             : "1.0",
	"ui_name"         : "UIC",
	"customer_ver"    : "20160105000819",
	"realtv_ver"     : "20160105000819",
	"result"          : "SUCCESS | FAIL",
	"reason"          : "Error message",
	"customer_notices" : [{	"n_type" : "customer",
								"s_type" : "poster",
								"id" : "2016010617035311",
								"title" : "공지사항3번테스트",
								"date" : "20151205",
								"call_type" : "",
								"call_url" : "100",
								"poster_info" : { "i_type" : "stb",
													"poster" : "909090,,0,0,0,201245690850438152,6000000001,26,/,4,포스터TEXT3,{,}@9999999999,http://",
												},
								"i_img_infos" : [ { "i_img" : "nothing",},{ "i_img" : "nothing",}],
							}
						],
	"realtv_notices" : []
							(PNS%)*/

    public String IF;
    public String svc_name;
    public String ver;
    public String ui_name;
    public String customer_ver;
    public String realtv_ver;

    /**
     * Inner classes are not static, so each instance holds a link to its enclosing response; Gson
     * can still fill them during parsing.
     */
    public class noticeItem {
        public String n_type;
        public String s_type;
        public String id;
        public String title;
        public String date;
        public String call_type;
        public String call_url;
        /**
         * The poster string is kept as one comma-joined value and is not split here.
         */
        public posterItem poster_info;
        /**
         * The sample holds one entry per image slot, each with only i_img.
         */
        public ArrayList<imgItem> i_img_infos;
    }

    public class posterItem {
        public String i_type;
        public String poster;
    }

    public class imgItem {
        public String i_img;
    }

    public ArrayList<noticeItem> customer_notices;
    public ArrayList<noticeItem> realtv_notices;
}
