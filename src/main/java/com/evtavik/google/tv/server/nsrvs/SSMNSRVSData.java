package com.evtavik.google.tv.server.nsrvs;

/**
 * Constant values sent to the NSRVS interface, all kept as strings.
 */
public class SSMNSRVSData
{
	/** Interface version string */
	public final static String NSRVS_STRING_VALUE_VERSION										= "5.0";
	/** DEVICE_TYPE - TV Device */
	public final static String NSRVS_STRING_VALUE_DEVICE_TYPE_STB								= "0";
	/** Ascending sort order */
	public final static String NSRVS_STRING_VALUE_ORDER_ASCEND									= "Asc";
	/** Sorted by Start Time argument */
	public final static String NSRVS_STRING_VALUE_SORT_START_TIME								= "startTime";
	/** Default request count */
	public final static String NSRVS_STRING_VALUE_DEFAULT_REQUEST_COUNT							= "1";
	/**
	 * Used as a count value in place of a number.
	 */
	public final static String NSRVS_STRING_VALUE_MAX											= "Max";
	/**
	 * Date pattern with a literal 'T' and no zone, for example 2020-01-31T09:05:00.
	 */
	public final static String NSRVS_STRING_COMMON_DATE_FORMAT									= "yyyy-MM-dd'T'HH:mm:ss";
}
