/*
 * Checked exception for the CMP client whose message is built as "[type:errorCode] guideMessage".
 * For example, the two-argument form with type 6 gives "[6:0] " followed by the text. The getters
 * return each part separately.
 */
package com.lordara.pkix.cmp.client;

/**
 * An error of a CMP client operation. The type tells the stage (1 message, 2 response count,
 * 3 key store, 4 request type, 6 response check); errorCode, classCode and methodCode locate the
 * failure, and the guide message says it for the user.
 */
public class CMPException extends Exception {
    private int type;
    private short errorCode;
    private short classCode;
    private short methodCode;
    private String guideMessage;

    /**
     * Leaves type and all codes at 0 and guideMessage null.
     */
    public CMPException() {
        super();
    }

    public CMPException(int type, String message) {
        // All three codes default to 0, so errors from this form can be told apart only by type
        // and text.
        this(type, (short) 0, (short) 0, (short) 0, message);
    }

    public CMPException(int type, short errorCode, short classCode, short methodCode,
                        String guideMessage) {
        super("[" + type + ":" + errorCode + "] " + guideMessage);
        this.type = type;
        this.errorCode = errorCode;
        this.classCode = classCode;
        this.methodCode = methodCode;
        this.guideMessage = guideMessage;
    }

    public int getType() {
        return type;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public short getClassCode() {
        return classCode;
    }

    public short getMethodCode() {
        return methodCode;
    }

    public String getGuideMessage() {
        return guideMessage;
    }
}
