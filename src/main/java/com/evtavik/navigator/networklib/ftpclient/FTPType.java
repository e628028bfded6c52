package com.evtavik.navigator.networklib.ftpclient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * \class FTPType
 * \brief FTPType 클래스는 요청 타입 값을 가지는 클래스이다.
 *
 * \remark Network Library 에서 사용하는 request 타입 값을 정의한다.
 *
 */
public class FTPType {

    /**
     * Source-only constant group; the chosen value reaches FTPInput.eRequestType as a plain int
     * with no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    /**< ftp 서비스 thread id 별 요청 타입  */
    public @interface FTPTYPE {
        int REQUEST_TYPE_FULL_MENU                  = 0;                 /**< 메뉴이미지 full 받기 <br/> */
        int REQUEST_TYPE_PARTIAL_MENU               = 1;                 /**< 메뉴이미지 delta 받기 <br/> */
        int REQUEST_TYPE_FULL_THUMBNAIL             = 2;                 /**< 썸네일이미지 full 받기 <br/> */
        int REQUEST_TYPE_PARTIAL_THUMBNAIL          = 3;                 /**< 썸네일이미지 delta 받기 <br/> */
        int REQUEST_TYPE_AMS_APPLICATION            = 4;                 /**< swup 관련 이미지 받기<br/>  */
        /**
         * The value 5 is only a request type and is not tied to the response ID numbers in FTPID.
         */
        int REQUEST_TYPE_SMI                        = 5;                 /**<  RAT 이미지 받기 <br/> */
    }
}
