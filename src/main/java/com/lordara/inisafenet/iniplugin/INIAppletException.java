package com.lordara.inisafenet.iniplugin;

/**
 * Wrapper Applet Exception 클래스 Applet 클래스에서 사용하는 Exception
 * 
 *         Wrapper Applet Exception 클래스.
 */
public class INIAppletException extends Exception {
    /**
     * 에러 메세지
     */
    private String errorMsg = null;

    /**
     * 에러 코드
     */
    private int errorCode = 0;

    // Error Code Standard
    /**
     * 에러코드: Applet 초기화 실패
     */
    public static int APPLET_INIT_FAIL = 1001;

    /**
     * 에러코드: 플래그 에러
     */
    public static int FLAG_ERROR = 1002;

    /**
     * 에러코드: 서버 시간 확인 에러
     */
    public static int GET_SERVER_TIME_ERROR = 1003;

    /**
     * 에러코드: 오브젝트 초기화 실패
     */
    public static int OBJECT_NOT_INITIALIZE = 1004;

    /**
     * 에러코드: 서버 인증서 확인 실패
     */
    public static int CACERT_NOT_FOUND = 1005;

    /**
     * 에러코드: 초기화 실패
     */
    public static int INIT_FAIL = 1006;

    /**
     * 에러코드: 인증서 verify 실패
     */
    public static int CERT_VERIFY_ERROR = 1007;

    /**
     * 에러코드: 인증서 삽입 실패
     */
    public static int INSERT_CACERT_FAIL = 1008;

    /**
     * 에러코드: Key Pair 생성 실패
     */
    public static int GENERATE_KEY_FAIL = 3001;

    /**
     * 에러코드: Private Key 생성 실패
     */
    public static int MAKE_PRIV_FAIL = 3002;

    /**
     * 에러코드: Request 생성 실패
     */
    public static int MAKE_REQ_FAIL = 3003;

    /**
     * 에러코드: Request 파일 생성 실패
     */
    public static int MAKE_REQ_FILE_FAIL = 3004;

    /**
     * 에러코드: Private Key 파일 생성 실패
     */
    public static int MAKE_PRIV_FILE_FAIL = 3005;

    /**
     * Constructor
     * 
     * @param err
     *            error code
     */
    public INIAppletException(int err) {
        // No message is passed to super, so getMessage() returns null for this constructor.
        errorCode = err;
    }

    /**
     * Constructor
     * 
     * @param errcode
     *            error code
     * @param msg
     *            error message
     */
    public INIAppletException(int errcode, String msg) {
        super(msg);
        // The code is kept only in a private field with no getter, so callers cannot read it from
        // this class.
        errorCode = errcode;
        errorMsg = msg;
    }
}
