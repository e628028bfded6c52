package com.lordara.cpv.vfsvf;

/**
 * VFSVR Exception class.
 */
public class VFSVRException extends Exception {
    /**
     * Constructors that take no code keep "000", the same value requestRAW treats as success.
     * Callers should not rely on the code alone to tell success from failure.
     */
    private String errCode = "000";
    private String errMsg = "";

    /**
     * Constructor
     */
    public VFSVRException() {
        super();
    }

    /**
     * Constructor
     *
     * @param msg An error message
     */
    public VFSVRException(String msg) {
        super(msg);
    }

    /**
     * Constructor
     *
     * @param code An error code
     * @param msg An error message
     */
    public VFSVRException(String code, String msg) {
        // The code is put into the message text and also kept separately for getErrCode.
        super("ErrorCode(" + code + "): " + msg);
        this.errCode = code;
        this.errMsg = msg;
    }


    /**
     * Gets the error code.
     *
     * @return Error code
     */
    public String getErrCode(){
        return errCode;
    }

    /**
     * Gets the error message.
     *
     * @return Error message
     */
    public String getErrMsg(){
        return errMsg;
    }
}
