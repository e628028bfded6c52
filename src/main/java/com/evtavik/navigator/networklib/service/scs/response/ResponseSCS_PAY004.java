/*
 * Gson target for a PAY004 reply, with header Strings and payperview_list of pay-per-view items.
 * payperview_list has no initializer and is null when its key is absent. Every String in
 * PayPerViewItem defaults to "" because Gson builds that static class through its no-arg
 * constructor.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PAY004 extends SCSResponseDto
{
	public String ver			= "";
	public String ui_name		= "";
	public String svc_name		= "";
	@SerializedName("if") public String mIf;
	public String stb_id		= "";
	public String cur_time		= "";

	public String verf_res_data	= "";

	public ArrayList<PayPerViewItem> payperview_list;

	public static class PayPerViewItem
	{
		public String pid			= "";
		public String ptype			= "";
		public String cltyn			= "";
		public String cd_type_dtl	= "";
		public String pname			= "";
		public String prod_desc		= "";
		public String price			= "";
		public String v_price		= "";
		public String orgn_price	= "";
		public String v_orgn_price	= "";
		public String yn_purchase	= "";
		public String purc_no		= "";
		public String purc_sta_dt	= "";
		public String purc_end_dt	= "";
		public String first_purc_ppm_yn	= "";
	}

}
