package com.lordara.inisafenet.exception;

/**
 * INISAFE Exception 클래스
 * 
 *         모든 예외 처리를 담당하는 Exception Class.
 */
public class INISAFENetException extends Exception {
    /**
     * Stays "" unless a two- or three-argument constructor or setErrorCode sets it, so callers of
     * the shorter constructors see an empty code, not null.
     */
    private String errorCode = "";
    /**
     * Only the two- and three-argument constructors set this, so getErrorMessage returns null
     * after the others even though getMessage has text.
     */
    private String errorMessage = null;

    Exception subExt = null;

    public INISAFENetException() {
        super("INISAFENetException");
    }

    /**
     * Constructor
     * 
     * @param errMeg
     *            error message
     */
    public INISAFENetException(String errMeg) {
        super(errMeg);
    }

    /**
     * Constructor
     * 
     * @param errMeg
     *            error message
     * @param errCode
     *            error code
     */
    public INISAFENetException(String errMeg, String errCode) {
        super(errMeg);
        this.errorMessage = errMeg;
        this.errorCode = errCode;
    }

    /**
     * Constructor
     * 
     * @param errMeg
     *            error message
     * @param errCode
     *            error code
     * @param ext
     *            sub exception
     */
    public INISAFENetException(String errMeg, String errCode, Exception ext) {
        super(errMeg, ext);
        this.errorMessage = errMeg;
        this.errorCode = errCode;
        // Held in this field and also passed to super as the cause, so getCause() returns it.
        subExt = ext;
    }

    /**
     * @return Returns the errorCode.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @return Returns the errorMessage.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorCode
     *            The errorCode to set.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
