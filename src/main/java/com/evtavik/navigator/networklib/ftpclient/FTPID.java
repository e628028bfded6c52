package com.evtavik.navigator.networklib.ftpclient;

/**
 * \class FTPID
 * \brief FTPID 클래스는 FTP 에서 사용되는 ID 를 관리하는 클래스이다.
 *
 * \remark FTP에서 사용되는 request ID 를 정의한다.
 *
 */
public class FTPID {

    private static final int REQUEST                                        = 100;
    /**
     * Requests and responses share the base 100, so message IDs are unique only within one
     * direction.
     */
    private static final int RESPONSE                                       = 100;
    /**
     * Equals MESSAGE_RESPONSE_FTP_COMMON_ERROR (100); a handler that takes both directions must
     * tell them apart by some other means.
     */
    public static final int MESSAGE_REQUEST_THREAD_DESTROY = REQUEST;
    public static final int MESSAGE_REQUEST_DOWNLOAD_FILE = REQUEST + 1;

    public static final int MESSAGE_RESPONSE_FTP_COMMON_ERROR 			    = RESPONSE + 0;     /**< Request message 가 잘못되었을 경우  */
    public static final int MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_SUCCESS	= RESPONSE + 1;     /**< FTP로 부터 다운로드가 성공한 경우  */
    public static final int MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_STATUS		= RESPONSE + 2;     /**< FTP로 부터 다운로드 진행률 <br/> */
    public static final int MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_ERROR		= RESPONSE + 3;     /**< FTP로 부터 FullMenuImage 다운로드 받을때 실패 한 경우  */
    public static final int MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_SUCCESS	= RESPONSE + 4;     /**< FTP로 부터 다운로드가 성공한 경우   */
    public static final int MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_STATUS		= RESPONSE + 5;     /**< FTP로 부터 다운로드 진행률 <br/> */
    public static final int MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_ERROR	= RESPONSE + 6;     /**< FTP로 부터 PartialMenuImage 다운로드 받을때 실패 한 경우  */
    public static final int MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_SUCCESS= RESPONSE + 7;     /**< FTP로 부터 다운로드가 성공한 경우   */
    public static final int MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_STATUS = RESPONSE + 8;     /**< FTP로 부터 다운로드 진행률  <br/> */
    public static final int MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_ERROR	= RESPONSE + 9;     /**< FTP로 부터  FullThumbnailImage다운로드 받을때 실패 한 경우   */
    /**
     * Codes above the base run in groups of three (success, status, error) per request type, e.g.
     * full menu 101 to 103.
     */
    public static final int MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_SUCCESS= RESPONSE + 10;     /**< FTP로 부터 다운로드가 성공한 경우   */
    public static final int MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_STATUS= RESPONSE + 11;    /**< FTP로 부터 다운로드 진행률 <br/> */
    public static final int MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_ERROR= RESPONSE + 12;    /**< FTP로 부터 PartialThumbnail   Image다운로드 받을때 실패 한 경우  */
    public static final int MESSAGE_RESPONSE_FTP_APPLICATION_SUCCESS= RESPONSE + 13;    		   /**< FTP로 부터 RAT 컨텐츠 다운로드가 성공한 경우 */
    public static final int MESSAGE_RESPONSE_FTP_APPLICATION_STATUS= RESPONSE + 14;    		       /**< FTP로 부터 RAT 컨텐츠 다운로드 진행률 <br/> */
    public static final int MESSAGE_RESPONSE_FTP_APPLICATION_ERROR= RESPONSE + 15;    		       /**< FTP로 부터 RAT 컨텐츠 다운로드 받을때 실패 한 경우  */
    public static final int MESSAGE_RESPONSE_FTP_APPLICATION_INTERRUPTED_OK= RESPONSE + 16;    		       /**< FTP로 부터 RAT 컨텐츠 다운로드가 강제 종료된 경우  */
    public static final int MESSAGE_RESPONSE_FTP_APPLICATION_NOT_ENOUGH_SPACE= RESPONSE + 17;    		       /**< FTP로 부터 RAT 컨텐츠 다운로드를 하려고 하는데 할당된 공간이 충분하지 않은 경우  */
    /**
     * Reuses 110 to 112, the same values as the partial thumbnail responses, so a receiver cannot
     * tell the two apart by ID alone.
     */
    public static final int MESSAGE_RESPONSE_FTP_SMI_SUCCESS= RESPONSE + 10;    		          /**< FTP로 부터 RAT 이미지 다운로드가 성공한 경우 */
    public static final int MESSAGE_RESPONSE_FTP_SMI_STATUS= RESPONSE + 11;    		      /**< FTP로 부터 RAT 이미지 다운로드 진행률 <br/> */
    public static final int MESSAGE_RESPONSE_FTP_SMI_ERROR= RESPONSE + 12;    		   /**< FTP로 부터 RAT 이미지 다운로드 받을때 실패 한 경우  */
}
