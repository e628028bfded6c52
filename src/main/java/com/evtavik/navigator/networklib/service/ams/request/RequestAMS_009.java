/*
 * Query-parameter request for IF-AMS-009 built from ItemString pairs: buildQuery hands each of its
 * five items to the inherited querySet, then returns what the parent's buildQuery produces.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ams.AMSv2RequestDto;

import java.util.HashMap;

/**
 * AMS에서 BTV_PKG정보를 가져오는 IF
*/

public class RequestAMS_009 extends AMSv2RequestDto {
	/*
		IF-AMS-009	BTV_PKG info
	*/

	public ItemString if_no = new ItemString("if_no", "IF-AMS-009");
	public ItemString response_format = new ItemString("response_format", "json");

    /**
     * Built from a key alone, unlike if_no and response_format, which also carry a preset value.
     */
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString ver = new ItemString("ver");
    public ItemString is_btv_pop = new ItemString("is_btv_pop");


	@Override
	public HashMap<String, String> buildQuery() {
		// Only the five items listed here reach querySet, so a newly declared field must be added
		// to this list as well.
		querySet(if_no);
		querySet(response_format);
        querySet(ui_name);
        querySet(ver);
        querySet(is_btv_pop);

		return super.buildQuery();
	}

}
