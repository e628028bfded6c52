package com.lordara.pkix.cmp.transport;

/** A general server error reply of the controlled Message Protocol
 * over TCP/IP, with the error category SERVER_ERROR.
 */
public final class GeneralServerErrorRep extends ErrMsgRep {

    /** Constructs a GeneralServerErrorRep object.
     */
    public GeneralServerErrorRep() {
        // A null data array is turned into an empty one by setData.
        super(SERVER_ERROR, (byte)0x0, null, "Unknown Server Error");
    }

    /** Constructs a GeneralServerErrorRep object.
     * @param message The message of this error.
     */
    public GeneralServerErrorRep(String message) {
        super(SERVER_ERROR, (byte)0x0, null, message);
    }

    /** Constructs a GeneralServerErrorRep object.
     * @param message The message of this error.
     * @param lang The language of the message.
     */
    public GeneralServerErrorRep(String message, String lang) {
        super(SERVER_ERROR, (byte)0x0, null, message, lang);
    }

    /** Gets the byte array for the RFC2510 error message.
     * @return A string representation of this error reply message.
     */
    public final byte[] getRFC2510String() {
        // The prefix is applied only for the duration of the encode; finally restores the text so
        // getMessage still returns the original.
        String original = text;
        text = "Server Error : " + text;
        try {
            return super.getRFC2510String();
        } finally {
            text = original;
        }
    }
}
