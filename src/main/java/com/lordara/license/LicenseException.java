/*
 * Defines the checked exception used by license loading and checking, carrying a numeric code and
 * a message looked up by that code. The codes are chained so each is one more than the one before,
 * from 21 for UNKNOWN_ERROR to 29 for INVALID_LICENSEFILE. The messages array is sized to the last
 * code plus one (30 slots), so every defined code has its own slot and the slots below 21 stay
 * empty.
 */
package com.lordara.license;

/**
 * 라이센스와 관련된 예외
 *
 */
public class LicenseException extends Exception {
    private static final long serialVersionUID = -7531133894289209943L;
    
    /** 알 수 없는 오류 */
    public static final int UNKNOWN_ERROR = 21;
    
    /** 라이센스 파일이 존재하지 않음. */
    public static final int NOT_EXIST_FILE = UNKNOWN_ERROR +1;
    
    /** 라이센스 정책의 전자서명이 올바르지 않음. */
    public static final int INVALID_SIGN = NOT_EXIST_FILE +1;
    
    /** 라이센스 정책에 포함된 호스트가 아님. */
    public static final int NOT_GRATED_HOST = INVALID_SIGN +1;
    
    /** 라이센스 정책의 유효기간이 만료됨. */
    public static final int NOT_VALID_DATE = NOT_GRATED_HOST +1;
    
    /** 라이센스 정책에 허가된 접근이 아님. */
    public static final int NOT_GRANTED_ACCESS = NOT_VALID_DATE + 1;
    
    /** 제품의 (jar 파일의)전자서명이 올바르지 않음. */
    public static final int INVALID_JAR_SIGN = NOT_GRANTED_ACCESS +1;
    
    /** 라이센스 정책에 포함된 제품이 아님. */
    public static final int INVALID_PRODUCT = INVALID_JAR_SIGN + 1;
    
    /** 라이센스 파일 오류. */
    public static final int INVALID_LICENSEFILE = INVALID_PRODUCT + 1;
    
    /** 오류 번호와 메세지를 mapping */
    private static String[] messages =
        new String[INVALID_LICENSEFILE + 1];
    
    /**
     * Every constructor overwrites this, and the String-only constructor sets it to UNKNOWN_ERROR.
     */
    private int errorCode = 0;
    
    static {
        messages[UNKNOWN_ERROR] = "Unexpected error";
        messages[NOT_EXIST_FILE] = "라이센스 파일이 존재하지 않습니다";
        messages[INVALID_SIGN] = "라이센스 파일의 전저서명이 올바르지 않습니다";
        messages[NOT_GRATED_HOST] = "라이센스 정책에 포함된 호스트가 아닙니다";
        messages[NOT_VALID_DATE] = "라이센스 정책의 유효기간이 만료되었습니다";
        messages[NOT_GRANTED_ACCESS] = "라이센스 정책에 허가된 접근이 아닙니다";
        messages[INVALID_JAR_SIGN] = "제품의 전자서명이 올바르지 않습니다";
        messages[INVALID_PRODUCT] = "라이센스 정책에 포함된 제품이 아닙니다";
        messages[INVALID_LICENSEFILE] = "잘못된 라이센스 파일입니다";
    }
    
    public LicenseException(int errorCode) {
        // The message is built as "[code] text", for example code 22 gives "[22] " followed by the
        // NOT_EXIST_FILE text. The code must lie within 0 to 29, or indexing the array throws
        // ArrayIndexOutOfBoundsException.
        super("[" + errorCode + "] " + messages[errorCode]);
        this.errorCode = errorCode;
    }
    
    public LicenseException(int errorCode, String message) {
        // Same prefix as above, with the caller's detail appended in parentheses after the table
        // text.
        super("[" + errorCode + "] " + messages[errorCode] + " (" + message + ")");
        this.errorCode = errorCode;
    }
    
    /**
     * Uses the message as given, with no code prefix or table text.
     */
    public LicenseException(String message) {
        super(message);
        this.errorCode = UNKNOWN_ERROR;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
}
