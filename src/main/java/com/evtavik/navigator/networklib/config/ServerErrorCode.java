/*
 * Defines the integer status and error codes that the network library reports, plus one helper
 * that classifies a value. Success is 0. Each remote service gets a base equal to ERROR_CODE_AREA
 * (100) times a service index, so the service bases run in steps of 100 from 1800 up to 5800.
 * Fixed detail codes for exceptions, HTTP failures and common failures lie between 1100 and 1251,
 * below every service base. IS_NETCLIENT_PHYSICAL_ERROR tests against the net-client bases, so
 * changing ERROR_CODE_AREA or their multipliers also moves the range it checks.
 */
package com.evtavik.navigator.networklib.config;

/**
 * \class ServerErrorCode
 * \brief ServerErrorCode 클래스는 각종 에러 코드 값을 가지는 클래스이다.
 *
 * \remark - 각 서버 설정값 및 각종 ERROR CODE 정의
 * \remark - Error 정의
 * \remark - 최상위 error code 영역 100 단위로 구분함.
 * \remark - 호출되는 정보에 따라서 에러 값 coding
 *
 */
public class ServerErrorCode {
	
	/**
	 * Zero means success, and LOCAL_ERROR below has the same value 0.
	 */
	public static final int STATUS_OK                                       =    0;

	//  error code              
	public static final int ERROR_CODE_AREA                                 =  100;                         /**< 각 클라이언트 마다 <br/> */

	//
	//  호출되는 정보에 따라서 에러 값 coding
	//
	public static final int LOCAL_ERROR                                     =    0;
	/**
	 * Each base is 100 times its index, for example PSS 20 × 100 = 2000 and METV 23 × 100 = 2300.
	 * The list is not declared in index order, so check every multiplier, not the position, before
	 * giving a new service a block.
	 */
	public static final int PSS_ERROR                                       = ERROR_CODE_AREA * 20 ;
	public static final int METV_ERROR                                      = ERROR_CODE_AREA * 23 ;
	public static final int WSCS_ERROR                                      = ERROR_CODE_AREA * 22 ;
	public static final int NEW_XPG_ERROR                                   = ERROR_CODE_AREA * 21 ;
	public static final int LIC_ERROR                                       = ERROR_CODE_AREA * 26 ;
	public static final int IPTV_ERROR                                      = ERROR_CODE_AREA * 24 ;
	public static final int SCS_ERROR                                       = ERROR_CODE_AREA * 25 ;
	public static final int URL_ERROR                                       = ERROR_CODE_AREA * 28;
	public static final int POLLER_ERROR                                    = ERROR_CODE_AREA * 27 ;
	public static final int LGS_ERROR                                       = ERROR_CODE_AREA * 29 ;
	public static final int QSCH_ERROR                                      = ERROR_CODE_AREA * 31 ;
	public static final int PNS_ERROR                                       = ERROR_CODE_AREA * 32 ;
	public static final int NSRVS_ERROR                                     = ERROR_CODE_AREA * 33 ;
	public static final int HTB_ERROR                                       = ERROR_CODE_AREA * 34 ;
	public static final int AMS_ERROR                                       = ERROR_CODE_AREA * 36 ;
	/**
	 * FTP_ERROR is 35 × 100 = 3500. The FTPException codes 3501 to 3509 sit directly above this
	 * base.
	 */
	public static final int FTP_ERROR                                       = ERROR_CODE_AREA * 35;
	public static final int QMS_ERROR                                       = ERROR_CODE_AREA * 38 ;
	public static final int SMS_ERROR                                       = ERROR_CODE_AREA * 37 ;
	public static final int SP_ERROR                                        = ERROR_CODE_AREA * 39 ;
	public static final int USS_ERROR                                       = ERROR_CODE_AREA * 40 ;
	public static final int STACM_ERROR                                     = ERROR_CODE_AREA * 41 ;
	public static final int STLOG_ERROR                                     = ERROR_CODE_AREA * 42 ;
	public static final int SMTDV_ERROR                                     = ERROR_CODE_AREA * 43 ;
	public static final int MVS_ERROR                                       = ERROR_CODE_AREA * 44 ;
	public static final int DSM_ERROR                                       = ERROR_CODE_AREA * 45;
	public static final int IIS_ERROR                                       = ERROR_CODE_AREA * 46 ;
	public static final int RAT_ERROR                                       = ERROR_CODE_AREA * 47 ;
	public static final int RWS_ERROR                                       = ERROR_CODE_AREA * 48 ;
	public static final int MNLOG_ERROR                                     = ERROR_CODE_AREA * 49 ;
	public static final int STCLOG_ERROR                                    = ERROR_CODE_AREA * 50 ;
	public static final int RPS_ERROR                                       = ERROR_CODE_AREA * 52 ;
	public static final int DC_ERROR                                        = ERROR_CODE_AREA * 55;
	public static final int TRS_ERROR                                       = ERROR_CODE_AREA * 51 ;
	public static final int NPS_ERROR                                       = ERROR_CODE_AREA * 56 ;
	public static final int UORPS_ERROR                                     = ERROR_CODE_AREA * 54;
	public static final int INSIDE_ERROR                                    = ERROR_CODE_AREA * 57;
	public static final int OPMS_ERROR                                      = ERROR_CODE_AREA * 57 ;
	public static final int EPS_ERROR                                       = ERROR_CODE_AREA * 53 ;
	public static final int STOA_ERROR                                      = ERROR_CODE_AREA * 58;
	/**
	 * The net-client codes split the block from 1800 to 1899. Physical failures start at 1800, and
	 * DNS failures start at 1800 + 100 / 2 = 1850, halfway through the same block. NETCLIENT_ERROR
	 * opens the next block at 1900.
	 */
	public static final int NETCLIENT_PHYSICAL_ERROR                        = ERROR_CODE_AREA * 18 ;
	public static final int NETCLIENT_DNS_ERROR                             = ERROR_CODE_AREA * 18  + ERROR_CODE_AREA / 2;
	public static final int NETCLIENT_ERROR                                 = ERROR_CODE_AREA * 19;

	/* XML Header 에 대한 Validation */
	public static final int XML_ERROR_INVALID_START_DOCUMENT                =   1250;
	/* Exception 발생 시에 반환할 에러 값 (S) */
	public static final int EXCEPTION_ERROR_SOCKET_TIMEOUT                  =   1150;
	/**
	 * The exception codes run from 1150 to 1174 but are not declared in numeric order, so look up
	 * the highest value across the whole list before adding a new one.
	 */
	public static final int EXCEPTION_ERROR_CLIENT_PROTOCOL                 =   1151;
	public static final int EXCEPTION_ERROR_IO                              =   1152;
	public static final int EXCEPTION_ERROR_JSON                            =   1154;
	public static final int EXCEPTION_ERROR_ILLEGALSTATE                    =   1155;
	public static final int EXCEPTION_ERROR_BSON                            =   1156;

	public static final int EXCEPTION_ERROR_INDEX_OUT_OF_BOUNDS             =   1158;
	public static final int EXCEPTION_ERROR_NUMBER_FORMAT                   =   1159;
	public static final int EXCEPTION_ERROR_UNSUPPORTED_ENCODING            =   1157;

	public static final int EXCEPTION_ERROR_SOCKET                          =   1162;

	public static final int EXCEPTION_ERROR_XML_PARSER                      =   1164;
	public static final int EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS       =   1164;
	public static final int EXCEPTION_ERROR_NULL_POINTER                    =   1168;
	public static final int EXCEPTION_ERROR_PARSE                           =   1167;
	public static final int EXCEPTION_ERROR_SQLITE                          =   1166;

	public static final int EXCEPTION_ERROR_INVALID_JSON_OBJECT_CLASS       =   1169;

	/**
	 * FILE_NOT_FOUND takes 1172, and 1173 and 1174 are declared further down, after the HTTP
	 * codes.
	 */
	public static final int EXCEPTION_ERROR_FILE_NOT_FOUND                  =   1172;
	public static final int EXCEPTION_ERROR_DEFAULT                         =   1153;

	public static final int EXCEPTION_ERROR_CONNECTION                      =   1160;

	public static final int EXCEPTION_ERROR_CONNECTION_TIMEOUT              =   1161;


	/**
	 * Common failures use 1100 and 1101, which is below the exception range that starts at 1150.
	 */
	public static final int COMMON_ERROR_HTTP_RESULT_IS_NULL                =   1100;
	public static final int COMMON_ERROR_CREATED_URL_IS_NULL                =   1101;

	/**
	 * HTTP failures occupy 1200 to 1213, and the catch-all HTTP_ERROR_HTTP_ERROR_ETC takes 1203
	 * even though it is declared last. The XML header check (1250) and the AMS control message
	 * (1251) sit just above this range.
	 */
	public static final int HTTP_ERROR_INVALID_INPUT_PARAMETER              =   1200;
	public static final int HTTP_ERROR_HTTP_ERROR_BY_CLINET                 =   1201;
	public static final int HTTP_ERROR_HTTP_ERROR_BY_SERVER                 =   1202;
	public static final int HTTP_ERROR_INVALID_CONTENT_TYPE                 =   1204;
	public static final int HTTP_ERROR_NOT_SUPPORTED_RECEIVE_CONTENT_TYPE   =   1205;
	public static final int HTTP_ERROR_FAILED_CREATE_HTTP_CLIENT            =   1206;
	public static final int HTTP_ERROR_MISSING_CONTENT_TYPE                 =   1207;
	public static final int HTTP_ERROR_NOT_SUPPORTED_SEND_CONTENT_TYPE      =   1208;
	public static final int HTTP_ERROR_FAILED_GET_JSON_OBJECT               =   1209;
	public static final int HTTP_ERROR_FAILED_GET_BSON_OBJECT               =   1210;
	public static final int HTTP_ERROR_FAILED_GET_IMAGE_OBJECT              =   1211;
	public   static final int HTTP_ERROR_FAILED_GET_HTML_OBJECT               =   1212;
	public   static final int HTTP_ERROR_NOT_SUPPORTED_METHOD                 =   1213;
	public static final int HTTP_ERROR_HTTP_ERROR_ETC                       =   1203;


	public static final int AMS_ERROR_FAILED_CREATE_CONTROL_MESSAGE         =   1251;

	/**
	 * The illegal-argument and interrupt codes (1163, 1165) belong to the exception range, even
	 * though they are declared after the HTTP and AMS codes.
	 */
	public static final int EXCEPTION_ERROR_ILLEGAL_ARGUMENT                =   1163;
	/* Exception 발생 시에 반환할 에러 값 (E) */

	public static final int EXCEPTION_ERROR_INTERRUPT                       =   1165;

	public static final int EXCEPTION_ERROR_FILE_IS_CHANGED_NEW_VERSION     =   1173;
	public static final int EXCEPTION_ERROR_PATTERN_SYNTAX                  =   1171;
	public static final int EXCEPTION_ERROR_MALFORMED_URL                   =   1170;
	public static final int EXCEPTION_ERROR_PACKAGENAME_IS_NULL             =   1174;


	// NetClient 물리적 에러 정의
	public static boolean IS_NETCLIENT_PHYSICAL_ERROR(Object obj) {
		// Only a boxed Integer is tested. A null, a Long or any other type makes instanceof false,
		// so the method falls through to false.
		if(obj instanceof Integer) {
			int iNo = (Integer)obj;
			// The lower bound is inclusive and the upper bound exclusive. So 1800, 1850 (DNS) and
			// 1899 return true, while 1900 (NETCLIENT_ERROR) returns false, which keeps general
			// net-client errors out of the physical group.
			if(NETCLIENT_PHYSICAL_ERROR <= iNo &&
				iNo < NETCLIENT_ERROR) {

				return true;
			}
		}

		// This line is reached for non-Integer input and for integers outside 1800 to 1899, for
		// example 0 (success) or 2000 (the PSS base).
		return false;
	}
}
