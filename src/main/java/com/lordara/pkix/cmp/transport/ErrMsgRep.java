package com.lordara.pkix.cmp.transport;

import com.lordara.asn1.IllegalEncodingException;
import com.lordara.pkix.cmp.util.UTF8Strings;

/** The Error Message Reply of the controlled Message Protocol over TCP/IP.
 */
public class ErrMsgRep extends CMPMessage {

    /** The error code for the version error.
     */
    public static final byte VERSION_ERROR = (byte)0x01;

    /** The error code for the client error.
     */
    public static final byte CLIENT_ERROR = (byte)0x02;

    /** The error code for the server error.
     */
    public static final byte SERVER_ERROR = (byte)0x03;
    /* byte array representation of string "Error", used when the
     * message cannot be converted.
     */
    private byte fallbackBytes[] = { 0x45, 0x72, 0x72, 0x6f, 0x72 };
    String text;
    private byte[] errorCodes;
    private byte[] errorData;
    private UTF8Strings utf8Message;

    /** Constructs a ErrMsgRep object.
     */
    public ErrMsgRep() {
        super();
        type = ERR_REP;
        errorCodes = new byte[2];
        errorData = new byte[0];
    }

    /** Constructs a ErrMsgRep object.
     */
    public ErrMsgRep(byte type, byte data, byte error, String message) {
        this();
        setErrorType(type, data);
        setData(new byte[]{error});
        setMessage(message, "en");
    }

    /** Constructs a ErrMsgRep object.
     */
    public ErrMsgRep(byte type, byte data, byte[] error, String message) {
        this();
        setErrorType(type, data);
        setData(error);
        setMessage(message, "en");
    }

    /** Constructs a ErrMsgRep object.
     */
    public ErrMsgRep(byte type, byte data, byte[] error, String message, String lang) {
        this();
        setErrorType(type, data);
        setData(error);
        setMessage(message, lang);
    }

    /** Decodes the byte array from this object.
     * @param value The byte array representing this object.
     * @throws IllegalEncodingException if the byte array is invalid.
     */
    protected void decodeValue(byte[] value)
    throws IllegalEncodingException {
        // An RFC2510 body is only the message text; the error codes and data stay at their
        // defaults.
        if (version == CMPMessage.VERSION_RFC2510) {
            try {
                text = new String(value, "UTF8");
            } catch (Exception e) {}
        } else {
            short len;

            if (value.length < 4) {
                throw new IllegalEncodingException();
            }
            errorCodes[0] = value[0];
            errorCodes[1] = value[1];
            // The draft body is two code octets, a 2-byte data length, the data, and then the
            // UTF-8 message; a length above 32767 reads as negative and is rejected.
            len = ByteIntConvertor.byte2short(value, 2);
            if (len < 0 || len > value.length - 4) {
                throw new IllegalEncodingException();
            }
            errorData = new byte[len];
            System.arraycopy(value, 4, errorData, 0, len);
            // The message is whatever follows the data; for a 10-byte body with 2 data bytes it
            // spans offsets 6 to 9.
            utf8Message = new UTF8Strings(value, len + 4, value.length - 4 - len);
        }
    }

    /** Encodes the byte array representing this object.
     * @return The byte representation of this object.
     */
    protected byte[] encodeValue() {
        byte[] ret, none;

        if (version == CMPMessage.VERSION_RFC2510) {
            ret = getRFC2510String();
        } else {
            // A missing message is encoded as zero bytes so the frame still carries the codes and
            // data.
            none = utf8Message != null ? utf8Message.getBytes() : new byte[0];
            ret = new byte[2 + 2 + errorData.length + none.length];
            ret[0] = errorCodes[0];
            ret[1] = errorCodes[1];
            // The data length must fit in a signed short for decodeValue to accept it on the other
            // side.
            ByteIntConvertor.short2byte((short)errorData.length, ret, 2);
            System.arraycopy(errorData, 0, ret, 4, errorData.length);
            System.arraycopy(none, 0, ret, 4 + errorData.length, none.length);
        }
        return ret;
    }

    /** Gets the extra data of this message.
     * @return The byte array representing the errorData
     */
    public byte[] getData() {
        return errorData;
    }

    /** Gets the category of the error code, which is implicitly specified
     * for RFC2510.
     * @return The category of the error.
     */
    public byte getErrorCategory() {
        return errorCodes[0];
    }

    /** Gets the detailed error code, which is implicitly specified
     * for RFC2510.
     * @return The detailed error code.
     */
    public byte getErrorCode() {
        return errorCodes[1];
    }

    /** Gets the corresponding error message.
     * @return The corresponding message.
     */
    public String getMessage() {
        // Which field is returned follows the version, so a draft message decoded without text
        // still answers through utf8Message.
        return version == CMPMessage.VERSION_RFC2510 ?
                    text : utf8Message.toString();
    }

    /** Converts the error message to the RFC2510 string.
     * @return A string representation of this error reply message.
     */
    public byte[] getRFC2510String() {
        try {
            return text.getBytes("UTF8");
        } catch (Exception e) {
            // Any failure of the conversion, including a null text, yields the fixed fallback
            // bytes.
            return fallbackBytes;
        }
    }

    /** Sets the extra data of this message, which is an array representation
     * for error code specification for the RFC2510 case.
     * If the value is specified as null, the value is replaced with an
     * empty byte array.
     * @param v The extra data.
     */
    public void setData(byte[] v) {
        // Null is replaced so encodeValue can always read errorData.length.
        errorData = v != null ? v: new byte[0];
    }

    /** Sets the type of the error.
     * @param category	The error category code, currently in RFC2510, the
     *					content code is implicit.
     * @param code		The error code, currently in RFC2510, the content code
     *					is not supported.
     */
    public void setErrorType(byte category, byte code) {
        errorCodes[0] = category;
        errorCodes[1] = code;
    }

    /** Sets the error message of this message.
     * @param message The String message of this Error Message.
     */
    public void setMessage(String message) {
        utf8Message = new UTF8Strings(message);
        text = message;
    }

    /** Sets the error message of this message with the given language.
     * @param message The String message of this Error Message.
     * @param lang The language of the message.
     */
    public void setMessage(String message, String lang) {
        utf8Message = new UTF8Strings(message, lang);
        text = message;
    }
}
