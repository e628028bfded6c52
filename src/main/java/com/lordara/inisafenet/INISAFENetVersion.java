/*
 * Holds the product's fixed name, code and version strings and prints a banner built from them.
 * printVersion is called from static initializers such as HandShakeManager_RSA's, so the banner
 * appears once each time such a class is loaded, stamped with the time of that call.
 */
package com.lordara.inisafenet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class INISAFENetVersion {

	private static final String PRODUCT_NAME = "INISAFENet";

	private static final String PRODUCT_CODE = PRODUCT_NAME + "(J)";

	private static final String PRODUCT_NAME_Android = PRODUCT_NAME + "_Android";
	private static final String PRODUCT_NAME_NS = PRODUCT_NAME + "_NS";
	
	private static final String LORDARA_INFO = "Copyright(c) 1997-2012 by EXAMPLESOFT";
	
	/**
	 * Rewritten on every printVersion call with the time of that call, so it holds the time of the
	 * most recent banner.
	 */
	private static String PRODUCT_CUR_DATE;
	private static String PRODUCT_UPDATE_DATE = "2012/09/21";
	
	private static String version = "7.2.21";	
	
	public static String getProductCode(){
		return PRODUCT_CODE;
	}
	
	public static String getVersion(){
		return version;
	}
	
	/**
	 * A null name prints the Android product name alone; otherwise the name is appended after a
	 * slash, e.g. "HandShakeManager_RSA" gives the Android product name followed by
	 * "/HandShakeManager_RSA".
	 */
	public static void printVersion(String productName){
		
		// Pattern puts a space rather than a colon between minutes and seconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
		Date currentTime = new Date();
		PRODUCT_CUR_DATE = formatter.format(currentTime);
		
		if(productName == null){
			productName = PRODUCT_NAME_Android;
		}else{
			productName = PRODUCT_NAME_Android + "/" + productName;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("\n***************************************************").append("\n* EXAMPLESOFT PRODUCT INFO")
		.append("\n***************************************************").append("\n- Product : " + productName)
		.append("\n- Version : " + version + " release").append("\n- Build Date :" + PRODUCT_UPDATE_DATE)
		.append("\n- Current Time : " + PRODUCT_CUR_DATE).
		append("\n***************************************************")
		.append("\n* Copyright(c) 1997-2012 by EXAMPLESOFT")
		.append("\n===================================================")
		.append("\n\n");
		
		System.out.println(sb.toString());
	}
}
