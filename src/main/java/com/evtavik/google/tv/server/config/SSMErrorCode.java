package com.evtavik.google.tv.server.config;

/**
 * Error codes are grouped into ranges, and each service base below is added to a small offset, as
 * in AMS_ERROR + 9.
 */
public class SSMErrorCode {
	//   구간 :  100 -  999	: Data Size Error Code
	//   구간 : 1000 - 1999 : Local Error Code
	//   구간 : 2000 - 2999 : IPTV Server와 연결되는 서비스 장애
	//   구간 : 3000 - 3999 : ETV 서비스 장애
	//   구간 : 4000 - 4999 : Portal 서비스 장애
	//   구간 : 5000 - 5999 : Call 서비스 장애
	//   구간 : 6000 - 6999 : Other 서비스 장애

	public static final int STATUS_OK											=  0;
	/**
	 * Zero means no error, matching STATUS_OK.
	 */
	public static final int	 LOCAL_ERROR										=  0;
	public static final int	ERROR_CODE_AREA										= 100;

        // Local internal error code
        	//   local network error : 1000 - 1999
               public static final int	  NETCLIENT_PHYSICAL_ERROR				= 1800;  // 1800 ~ 1849
               public static final int	  NETCLIENT_DNS_ERROR				    = 1850;  // 1850 ~ 1899
               /**
                * The network client codes split 1800–1999 into physical (1800–1849), DNS
                * (1850–1899) and general (1900–1999) sub-ranges.
                */
               public static final int    NETCLIENT_ERROR				        = 1900;  // 1900 ~ 1999

            // true for Integer codes in [1800, 1900)
            public static boolean IS_NETCLIENT_PHYSICAL_ERROR(Object error)
            {
                // The upper bound is NETCLIENT_ERROR, so DNS codes 1850–1899 also return true.
                // Non-Integer values, including null, return false without casting.
                if( (error instanceof Integer) && (NETCLIENT_PHYSICAL_ERROR <= (int)error && (int)error < NETCLIENT_ERROR) ) {
                    return true;
                }
                return false;
            }

        // XML관련
            public static final int   XML_ERROR_INVALID_START_DOCUMENT			= 1250; // InvalidCharacterException: character 값이 invalid한경우
            
        // HTTP관련 전용 에러 코드
        	public static final int	  HTTP_ERROR_INVALID_INPUT_PARAMETER					= 1200; // HTTP에서 필요한 Getmethod, URL, ContentType 등이 전달되지 않은경우
        	/**
        	 * The HTTP codes 1200–1213 map one code to each failure kind, listed in the trailing
        	 * comments.
        	 */
        	public static final int	  HTTP_ERROR_HTTP_ERROR_BY_CLINET						= 1201; // HTTP 400~499 에러
        	public static final int	  HTTP_ERROR_HTTP_ERROR_BY_SERVER						= 1202; // HTTP 500~599 internal 에러
        	public static final int	  HTTP_ERROR_HTTP_ERROR_ETC								= 1203; // HTTP 기타 에러
        	public static final int	  HTTP_ERROR_INVALID_CONTENT_TYPE						= 1204; // AMS BSON 등 리턴 데이터와 ContentType이 같지 않은경우
        	public static final int	  HTTP_ERROR_NOT_SUPPORTED_RECEIVE_CONTENT_TYPE			= 1205; // 현재 로직에서 지원하지 않는 ContentType인 경우
        	public static final int	  HTTP_ERROR_FAILED_CREATE_HTTP_CLIENT					= 1206; // HttpClient 생성에 실패한 경우
        	public static final int	  HTTP_ERROR_MISSING_CONTENT_TYPE						= 1207; // 전송 데이터에 ContentType가 없는경우
        	public static final int	  HTTP_ERROR_NOT_SUPPORTED_SEND_CONTENT_TYPE			= 1208; // 전송 데이터의 ContentType이 지원하지 않는 type인 경우
        	public static final int	  HTTP_ERROR_FAILED_GET_JSON_OBJECT						= 1209; // JSON 데이터를 받았지만 데이터 구성에 문제가 있는 경우
        	public static final int	  HTTP_ERROR_FAILED_GET_BSON_OBJECT						= 1210; // BSON 데이터를 받았지만 데이터 구성에 문제가 있는 경우
        	public static final int	  HTTP_ERROR_FAILED_GET_IMAGE_OBJECT					= 1211; // 이미지 데이터(PNG/JPG 등)를 받았지만 데이터 구성에 문제가 있는 경우
        	public static final int	  HTTP_ERROR_FAILED_GET_HTML_OBJECT						= 1212; // HTML 데이터(script 부분)를 받았지만 데이터 구성에 문제가 있는 경우
        	public static final int	  HTTP_ERROR_NOT_SUPPORTED_METHOD						= 1213; // Http 외에 다른 프로토콜을 사용하는 경우 예 : FTP

            // EXCEPTION을 위한 에러 코드
        	public static final int	  EXCEPTION_ERROR_SOCKET_TIMEOUT						= 1150; // SocketTimeOutException
       		/**
       		 * The exception codes 1150–1174 map one code to each caught exception type.
       		 */
       		public static final int	  EXCEPTION_ERROR_CLIENT_PROTOCOL						= 1151; // ClientProtocolException
        	public static final int	  EXCEPTION_ERROR_IO									= 1152; // IOException 일반적인 에러가 발생한경우
        	public static final int	  EXCEPTION_ERROR_DEFAULT								= 1153; // Exception 로직에서 처리하지 못한 에러를 대응하기 위함
        	public static final int	  EXCEPTION_ERROR_JSON									= 1154; // JSONException : JSON 생성시 에러 또는 parsing 에러
        	public static final int	  EXCEPTION_ERROR_ILLEGALSTATE							= 1155; // IllegalStateException
          public static final int	  EXCEPTION_ERROR_BSON								    = 1156; // BSON 데이터 에러
        	public static final int	  EXCEPTION_ERROR_UNSUPPORTED_ENCODING					= 1157; // UnsupportedEncodingException
        	public static final int	  EXCEPTION_ERROR_NUMBER_FORMAT					    = 1159; // NumberFormatException
        	public static final int	  EXCEPTION_ERROR_CONNECTION							= 1160; // ConnectionException
        	public static final int	  EXCEPTION_ERROR_CONNECTION_TIMEOUT					= 1161; // ConnectionPoolTimeoutException: Connection timeout 인경우
        	public static final int	  EXCEPTION_ERROR_SOCKET								= 1162; // SocketException
        	public static final int	  EXCEPTION_ERROR_ILLEGAL_ARGUMENT						= 1163; // IllegalArgumentException: 데이터 파싱시 error
        	public static final int   EXCEPTION_ERROR_XML_PARSER                            = 1164; // XmlPullParserException

            public static final int   EXCEPTION_ERROR_INTERRUPT                             = 1165; // InterruptedException
            public static final int   EXCEPTION_ERROR_SQLITE                                = 1166; // SQLiteException
            public static final int   EXCEPTION_ERROR_PARSE                                 = 1167; // ParseException

            public static final int   EXCEPTION_ERROR_NULL_POINTER                          = 1168; // NullPointerException
            public static final int   EXCEPTION_ERROR_INVALID_JSON_OBJECT_CLASS             = 1169; // ClassCastException
            public static final int   EXCEPTION_ERROR_MALFORMED_URL                         = 1170; // MalformedURLException: URL 변환 에러
            public static final int   EXCEPTION_ERROR_PATTERN_SYNTAX                        = 1171; // PatternSyntaxException
            public static final int   EXCEPTION_ERROR_FILE_NOT_FOUND                        = 1172; // 파일 사용중
            public static final int   EXCEPTION_ERROR_FILE_IS_CHANGED_NEW_VERSION           = 1173; // 파일이 신규 버전으로 교체됨
            public static final int   EXCEPTION_ERROR_PACKAGENAME_IS_NULL                   = 1174; // 패키지명이 null인 경우.
            
            // indexOutofBounds
        	public static final int	  EXCEPTION_ERROR_INDEX_OUT_OF_BOUNDS					= 1158; // IndexOutOfBounds Exception

			//지원하지 않는 Class Type 예외처리
        	public static final int	  EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS				= 1164; // ClassCastException: Invalid Class type casting

            // COMMON - Error Code
            public static final int   COMMON_ERROR_HTTP_RESULT_IS_NULL                     = 1100;
            public static final int   COMMON_ERROR_CREATED_URL_IS_NULL			          = 1101;

        // AMS - Error Code
            public static final int	  AMS_ERROR_FAILED_CREATE_CONTROL_MESSAGE               = 1251;


	// IPTV Server
	public static final int PSS_ERROR											= 2000;
	public static final int NEW_XPG_ERROR										= 2100;
	public static final int WSCS_ERROR											= 2200;
	public static final int METV_ERROR											= 2300;
	public static final int SCS_ERROR											= 2500;
	public static final int LIC_ERROR											= 2600;
	public static final int POLLER_ERROR										= 2700;
	public static final int URL_ERROR											= 2800;
	public static final int IPTV_ERROR											= 2400;
	public static final int LGS_ERROR											= 2900;

	// ETV
	public static final int ADS_ERROR											= 3000;
	public static final int QSCH_ERROR											= 3100;
	public static final int PNS_ERROR											= 3200;
	public static final int NSRVS_ERROR											= 3300;
	public static final int HTB_ERROR											= 3400;
	public static final int FTP_ERROR											= 3500;
	/**
	 * SSMAMSException builds its codes on top of this base.
	 */
	public static final int AMS_ERROR											= 3600;
	public static final int SMS_ERROR											= 3700;
	public static final int QMS_ERROR											= 3800;
	public static final int SP_ERROR											= 3900;
	public static final int USS_ERROR											= 4000;

	// Portal
	public static final int STACM_ERROR											= 4100;
	public static final int SMTDV_ERROR											= 4300;
	public static final int MVS_ERROR											= 4400;
	public static final int DSM_ERROR											= 4500;
	public static final int IIS_ERROR											= 4600;
	public static final int RAT_ERROR											= 4700;
	public static final int RWS_ERROR											= 4800;

    // Etc & Call(EPG)
    public static final int   MNLOG_ERROR                                       = 4900;
	public static final int   STCLOG_ERROR										= 5000;
	public static final int   TRS_ERROR											= 5100;
	public static final int   RPS_ERROR											= 5200;
	public static final int   EPS_ERROR                                         = 5300;
	public static final int   NPS_ERROR											= 5600;

	// DC
	public static final int	  DC_ERROR											= 5500;
	
	// OPMS
	public static final int	   OPMS_ERROR										= 5700;
	/**
	 * This shares 5700 with OPMS_ERROR, so codes derived from either base overlap.
	 */
	public static final int    INSIDE_ERROR                                     = 5700;
	public static final int    STOA_ERROR                                       = 5800;
	public static final int	   SRPS_ERROR										= 5900;

	/**
	 * Placed out of numeric order; 5400 sits between TRS (5100) and DC (5500).
	 */
	public static final int UORPS_ERROR                                        = 5400;

	// DIS
	public static final int DIS_ERROR											= 6000;
	public static final int RPS_IMAGE_ERROR																= 6100;
	
}
