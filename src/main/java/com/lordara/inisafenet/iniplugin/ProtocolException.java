package com.lordara.inisafenet.iniplugin;

/**
 * 최종 Protocol Exception 클래스
 * 
 *         Protocol Exception을 발생하는 class. sub exception이 있으면 message 앞에
 *         prepend함.
 */
public class ProtocolException extends LordaraException {
    /**
     * Stack 출력 여부
     */
    public static boolean stackTrace = false;

    /**
     * sub exception
     */
    Exception subExt = null;

    /**
     * Constructor
     * 
     * @param errMeg
     *            error message
     */
    public ProtocolException(String errMeg) {
        super(errMeg);
    }

    /**
     * Constructor
     * 
     * @param errMeg
     *            error message
     * @param ext
     *            sub exception
     */
    public ProtocolException(String errMeg, Exception ext) {
        super(errMeg);
        subExt = ext;
    }

    /**
     * message 출력
     * 
     * @return String message
     */
    public String getMessage() {
        // With a sub exception the text reads "subExt.toString() : message", e.g.
        // "java.io.IOException: x : parse failed".
        if (subExt == null) {
            return super.getMessage();
        } else {
            // sub exception이 있는경우 prepend함
            return subExt.toString() + " : " + super.getMessage();
        }
    }

    /**
     * message 반환
     * 
     * @return String message
     */
    public String toString() {
        // Unlike the usual Throwable.toString, the class name is left out here.
        return getMessage();
    }

}
