package com.evtavik.navigator.networklib.ftpclient;

/**
 * \class FTPException
 * \brief FTPException 클래스는 FTP에서 Exception 발생에 따른 에러 값을 담는 클래스이다.
 *
 */
public class FTPException extends Exception {

    // Socket 연결 실패
    public static final int FTP_ERROR_REFUSED_CONNECTION                    =	3503;

    // 로그인 실패
    public static final int FTP_ERROR_FAILED_LOGIN                          =	3504;

    /**
     * The FTP codes 3501 to 3509 lie inside the FTP_ERROR block, 35 * 100 = 3500.
     */
    public static final int FTP_ERROR_INVALID_INPUT_PARAMETER               = 	3501;   /**< InValid parameter 체크 error  */
    public static final int FTP_ERROR_UNSUPPORTED_REQUEST_MESSAGE           = 	3502;   /**< Request message 가 ftp Client 에서 지원하지 않는 경우  */

    // 파일 다운로드 실패
    public static final int FTP_ERROR_FAILED_DOWNLOAD_FILE                  =	3505;

    // 다운로드 받은 파일 저장 실패
    public static final int FTP_ERROR_FAILED_SAVED_IMAGE_FILE               =	3506;

    // 홈 디렉토리 경로를 이미지 파일 경로로 변경 실패
    public static final int FTP_ERROR_FAILED_RENAME_TARGET_DIRECTORY        =	3507;

    // 버전 디렉토리 경로를 홈 디렉토리 경로로 변경 실패
    public static final int FTP_ERROR_FAILED_RENAME_SOURCE_DIRECTORY        =	3508;

    // 이미지 파일 다운로드 실패 - storage 공간이 충분하지 않음.
    public static final int FTP_ERROR_FAILED_DOWNLOAD_FILE_NOT_ENOUGH_SPACE =	3509;

    /**
     * Stays 0 only if no constructor sets it; every constructor shown here stores the passed code.
     */
    private int m_iError = 0;

    public FTPException(int eError) {
        m_iError = eError;
    }

    public FTPException(String message, int eError) {
        super(message);

        m_iError = eError;
    }

    public FTPException(String message, Throwable cause, int eError) {
        super(message, cause);

        m_iError = eError;
    }

    /**
     * The message comes from the cause as Exception(Throwable) builds it, while the code is kept
     * separately.
     */
    public FTPException(Throwable cause, int eError) {
        super(cause);

        m_iError = eError;
    }

    /**
     * Returns the numeric code given at construction, independent of the message text.
     */
    public int getError() {return m_iError;}
}
