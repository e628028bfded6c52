package com.evtavik.google.tv.server.ams;

import com.evtavik.google.tv.server.config.SSMEnumData;

import java.io.Serializable;

/**
 * A flat, serializable record for one application entry. Every field is public and mutable, and
 * String fields default to null.
 */
public class SSMApplicationItem implements Serializable {

	private static final long serialVersionUID = -4665819395961780842L;

	public String iser_url			= null;
	public String imgUrl			= null;
	public String call_type			= null; // "service",
	/**
	 * Per the example, this holds '#'-separated parts, listed as service, package, class and
	 * parameter type.
	 */
	public String call_url			= null; // "6356376#152#465073",   // # 구분자 service.. package.. class 구분자 파라미터 타입
	public String title				= null; // "버스정보얻기",
	public String description		= null;
	public String ottId             = null;
	public String pid				= null;
	public String vass_id			= null; // "ITVTGHAND00000001",
	public String versionCode		= null; // "0",
	public String newPackageName	= null; 
	public String appId				= null; // "1001",       // - nDrm
	public String level				= null; // 19세이용가
	
	
	public String i_img				= null;
	public String service_id		= null; //
	public String service_name;
	public String content_id		= null;
	public String item_id			= null;
	public String priority			= null; // 우선순위
	
	/*****
	 *  inAppPurchaseType: 인앱타입(“free” 또는 “paid” string 형태로 담음) 
	 *  hover_image : App 썸네일 표시
	 *  series_price : App 가격표시
	 *  i_image (128X128): 홈 오뎃세이지(App 등록/해지), 전체앱/오늘의 추천(App등록/해지/구매/미구매 표시), 응용앱(사용/미사용 표시)
	 *  p_image (192 X 128) : App store 팝업
	 *  app_res_h: App 화면 height 값(픽셀)
	 *  app_res_w: App 화면 width 값(픽셀)
	 *****/

	public String i_image			= null;
	public String p_image			= null; //Small image
	public String hover_image		= null; 
	public String series_price		= null;
	public String inAppPurchaseType	= null; //인앱타입
	public String isPreload;
	public String isUpdatable;
	public String app_res_h			= null; // App 화면 height 값
	public String app_res_w			= null;	// App 화면 width 값

	public String		package_name				= null;
	public String		installedPackageName		= null;
	
	public boolean		isUse				= false;
	public boolean		isChild				= false;
	public boolean		isKids				= false;
	/**
	 * Starts at RATING_CODE_NONE rather than null, so readers can compare it without a null check.
	 */
	public SSMEnumData.eRATING_CODE	eRatingCode			= SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
	
	public boolean		isInVisible			= false;
	
	public boolean		isOtt				= false;
	
	public String 		dcaNumber = null;
	public String		dcaName = null; //DCA 카테고리 명
	
	@Override
	public String toString() {
		// Prints only the title, vass id and package name. All other fields are left out of log
		// output.
		return "installed item { title='" + title + "', vassId='" + vass_id + "', packageName='" + package_name + "'}";
	}
	
}
