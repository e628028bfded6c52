package com.lordara.pkix.cmp.transport;

/** A general client error reply of the controlled Message Protocol
 * over TCP/IP, with the error category CLIENT_ERROR.
 */
public final class GeneralClientErrorRep extends ErrMsgRep {

    /** Constructs a GeneralClientErrorRep object.
     */
    public GeneralClientErrorRep() {
        // A null data array is turned into an empty one by setData.
        super(CLIENT_ERROR, (byte)0x0, null, "Unknown Client Error");
    }

    /** Constructs a GeneralClientErrorRep object.
     * @param text The message of this error.
     */
    public GeneralClientErrorRep(String text) {
        super(CLIENT_ERROR, (byte)0x0, null, text);
    }

    /** Constructs a GeneralClientErrorRep object.
     * @param text The message of this error.
     * @param lang The language of the message.
     */
    public GeneralClientErrorRep(String text, String lang) {
        super(CLIENT_ERROR, (byte)0x0, null, text, lang);
    }

    /** Gets the byte array for the RFC2510 error message.
     * @return A string representation of this error reply message.
     */
    public final byte[] getRFC2510String() {
        // The prefix is applied only for the duration of the encode; finally restores the text so
        // getMessage still returns the original.
        String original = text;
        text = "Client Error : " + text;
        try {
            return super.getRFC2510String();
        } finally {
            text = original;
        }
    }
}
