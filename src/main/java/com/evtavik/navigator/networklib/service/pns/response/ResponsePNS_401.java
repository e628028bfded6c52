package com.evtavik.navigator.networklib.service.pns.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.pns.PNSResponseDto;

/**
 * Fields are bound to JSON keys by Gson annotations, so renaming a Java field does not change the
 * key it reads.
 */
public class ResponsePNS_401 extends PNSResponseDto {

    /*
"IF": "IF-PNS-401",
"ver"             : "1.0",
"ui_name"         : "UIC",
"svc_name"        : "PNS Push Service",
"result"          : "SUCCESS",
"reason"          : "Error message",
"popup" : {
		"s_type"   : "poster",
		"c_style"  : "move_to_click",
		"p_style"  : {"icon" : "shopping",
						"timeout" : "0",
						"blinktime" : "0",
						"direct" : "0",
						"closeable_yn" : "n",
						"pausable_yn" : "n",
					},
		"id" : "20160122114849",
		"title" : "1",
		"desc" : "테스트 팝업 입니다",
		"i_img_info" : { "i_img":"nothing", "i_img_width":0, "i_img_height":0},
		"poster_info" : {"i_type" : "photo",
						  "poster" : "photo/000/001/0000000001814709_c.jpg"
						},
		"vass_id" : "vod@nonms",
		"service_id" : "service_id",
		"link_info" : {"link_type" : "account_register",
						"call_url" : "",
						"link_name" : "button_text" }
		}
(PNS%)*/

    @SerializedName("ver")
    public String ver;
    @SerializedName("svc_name")
    public String svc_name;
    @SerializedName("ui_name")
    public String ui_name;
    /**
     * Shadows the interface id name, so the echoed id in the response lands here.
     */
    @SerializedName("IF")
    public String IF;
    @SerializedName("popup")
    public StylePopup popup;

    /**
     * Prints result and reason inherited from the base type as well as the popup tree, for
     * logging.
     */
    @Override
    public String toString() {
        return "ResponsePNS_401{" +
                "IF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", ui_name='" + ui_name + '\'' +
                ", svc_name='" + svc_name + '\'' +
                ", result='" + result + '\'' +
                ", reason='" + reason + '\'' +
                ", popup=" + popup +
                '}';
    }
}
