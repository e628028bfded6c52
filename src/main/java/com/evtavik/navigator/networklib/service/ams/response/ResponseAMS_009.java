/*
 * Response body for IF-AMS-009 whose result_data holds an app_conf with an app count and an
 * app_info list. Each app carries catalogue strings, a list of in-app product ids and a list of
 * binaries, each with a version code and a list of supported model names. Strings start empty,
 * while lists and nested objects start null until filled.
 */
package com.evtavik.navigator.networklib.service.ams.response;

import com.evtavik.navigator.networklib.service.ams.AMSResponseDto;

import java.util.ArrayList;

public class ResponseAMS_009 extends AMSResponseDto {
	public String if_no = "";
	public String ver = "";
	public ResultData result_data;
	public String ui_name = "";
    public String svc_name = "";

	public static class ResultData {
		public AppConf app_conf;
		public ArrayList<AppInfo> app_info;
	}

	public static class AppConf {
        /**
         * A string rather than a number; nothing here checks it against the size of app_info.
         */
        public String app_cnt = "";
    }

	public static class AppInfo {
	    public String app_id = "";
	    public String service_id = "";
	    public String i_img = "";
	    public String title = "";
	    public String vas_id = "";
	    public String package_name = "";
	    public String dca_num = "";
	    public String is_preload = "";
	    public String is_ott = "";
	    public String updatable = "";
	    public String service_name = "";
	    public String kids_app = "";
	    public String level = "";
	    public ArrayList<Product> inapp_product;
        public String inapp_purchase_type = "";
        public String invisible_app = "";
	    public ArrayList<BinaryInfo> binary_info;
	}
	
	public static class BinaryInfo {
        public String version_code = "";
        public ArrayList<String> sup_model_list;
    }
	public static class Product {
		public String id_product = "";
	}

}
