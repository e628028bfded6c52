package com.lordara.pkix.cmp.transport;

import com.lordara.asn1.IllegalEncodingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The abstract base class of the transport messages of the CMP message over
 * TCP/IP.  Each message starts with a 32-bit <code>'Total Length'</code>
 * of the rest of the packet.  For the RFC2510 version, a single type octet
 * follows; for the PKIX draft version, a version octet (10), a flag octet
 * and a type octet follow.  Bit <code>0x1</code> of the flag octet asks
 * the receiver of this message to close the connection after processing
 * this message.
 */
public abstract class CMPMessage {

    /** The type of the CMP PKI Message.
     */
    public static final byte PKI_MSG = 0;

    /** The type of the CMP PKI Request Message.
     */
    public static final byte PKI_REQ = 0;

    /** The type of the CMP Poll Reply Message.
     */
    public static final byte POLL_REP = 1;

    /** The type of the CMP Poll Request Message.
     */
    public static final byte POLL_REQ = 2;

    /** The type of the CMP Partial Message Reply Message.
     */
    public static final byte PARTIAL_MSG_REP = 4;

    /** The type of the CMP Final Message Reply Message.
     */
    public static final byte FINAL_MSG_REP = 5;

    /** The type of the CMP Negative poll reply Message.
     */
    public static final byte NEG_POLL_REP = 3;

    /** The type of the CMP PKI Reply Message.
     */
    public static final byte PKI_REP = 5;

    /** The type of the CMP Fin Reply Message.
     */
    public static final byte FIN_REP = 3;

    /** The type of the CMP Error Message.
     */
    public static final byte ERR_REP = 6;

    /** The flag value of the version RFC2510 of a TCP message.
     */
    public static final byte VERSION_RFC2510 = 0;

    /** The flag value of the version PKIX Draft of a TCP message.
     */
    public static final byte VERSION_PKIX_DRAFT = 10;

    /** The flag bits of a message.
     */
    protected byte flag;

    /** The body bytes of this packet.
     */
    protected byte[] rawdata;

    /** The type of the message.
     */
    protected byte type;

    /** The version of the message,
     * negotiated version might be set outside.
     */
    protected byte version;

    /** The utility function doing the same role of
     * <code>java.io.DataInputStream.readFully</code> method.
     * @param in The InputStream.
     * @param buffer The buffer to be filled.
     * @param offset The offset of the buffer.
     * @param count The number of bytes to read from the InputStream.
     * @throws SessionClosedException if the stream ends or an IO error occurs.
     */
    private static void readFully(InputStream in, byte[] buffer,
            int offset, int count)
        throws SessionClosedException {
            int total = 0;

            while (count > 0) {
                try {
                    // A read may return fewer bytes than asked; total moves the write position
                    // forward so partial reads fill the buffer in order.
                    int read = in.read(buffer, total + offset, count);

                    // A negative count means end of stream before the frame was complete, reported
                    // as a closed session rather than a short message.
                    if (read < 0) {
                        throw new SessionClosedException(
                                "connection closed by peer");
                    }
                    total += read;
                    count -= read;
                } catch (IOException ie) {
                    throw new SessionClosedException(ie.toString());
                }
            }
    }

    /** This static method creates a new message instance
     * depending on what kind of message is read from the input stream,
     * and reads the next message from the given input stream.
     * @param in The stream from which message is read.
     * @return A new message instance depending on the read message type.
     * @throws SessionException when the read message cannot be decoded.
     * @throws SessionClosedException when the incoming stream is closed.
     * @throws VersionNotSupportedException when the read message is requested
     *      with not supported version.
     * @throws InvalidMessageTypeException when the message type is unknown.
     * @throws InvalidMessageLengthException when the message length is invalid.
     */
    public static final CMPMessage getInstance(InputStream in)
        throws SessionException, SessionClosedException,
                VersionNotSupportedException, InvalidMessageTypeException,
                InvalidMessageLengthException {
        // The default limit caps the body at 0x7fff (32767) bytes.
        return getInstance(in, 0x7fff);
    }

    /** This static method creates a new message instance
     * depending on what kind of message is read from the input stream,
     * and reads the next message from the given input stream.
     * @param in			The stream from which message is read.
     * @param maxbytes	The maximum bytes of the incoming message
     *								allowed to be processed.
     * @return A new message instance depending on the read message type.
     * @throws SessionException when the read message cannot be decoded.
     * @throws SessionClosedException when the incoming stream is closed.
     * @throws VersionNotSupportedException when the read message is requested
     *      with not supported version.
     * @throws InvalidMessageTypeException when the message type is unknown.
     * @throws InvalidMessageLengthException when the message length is invalid.
     */
    public static final CMPMessage getInstance(InputStream in, int maxbytes)
        throws SessionException, SessionClosedException,
                VersionNotSupportedException, InvalidMessageTypeException,
                InvalidMessageLengthException {
        CMPMessage msg;
        byte[] buffer = new byte[4];
        int len, type, i;

        readFully(in, buffer, 0, 4);
        len = ByteIntConvertor.byte2int(buffer, 0);
        // A negative length comes from a high bit set in the 4-byte prefix; rejecting it and
        // anything above maxbytes happens before the buffer allocation.
        if (len > maxbytes || len < 0) {
            throw new InvalidMessageLengthException();
        }

        // The length counts every byte after the prefix, including the version, flag and type
        // octets, so the buffer holds the whole rest of the frame.
        buffer = new byte[len];
        readFully(in, buffer, 0, len);

        /* check if version */
        if ((type = (buffer[0] == VERSION_PKIX_DRAFT ? VERSION_PKIX_DRAFT : 0))
                == 0) {
            type = buffer[0];
        } else {
            type = buffer[2];
        }

        // Several constants share values: PKI_MSG and PKI_REQ are 0, FIN_REP and NEG_POLL_REP are
        // 3, PKI_REP and FINAL_MSG_REP are 5, so only one class is chosen per value and 4 is
        // rejected.
        switch (type) {
            case PKI_REQ:
                msg = new PkiReq();
                break;
            case POLL_REP:
                msg = new PollRep();
                break;
            case POLL_REQ:
                msg = new PollReq();
                break;
            case FIN_REP:
                msg = new FinRep();
                break;
            case PKI_REP:
                msg = new PkiRep();
                break;
            case ERR_REP:
                msg = new ErrMsgRep();
                break;
            default:
                throw new InvalidMessageTypeException((byte)type);
        }
        try {
            // Any decode failure, including an index error from a frame too short for its layout,
            // is wrapped as a SessionException.
            msg.decode(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SessionException("Failed to decode TCP message", e);
        }
        return msg;
    }

    /** Decodes the TCP packet, setting version, flags, and body.
     * @param value The byte array to be decoded.
     * @throws IllegalEncodingException if the packet is invalid.
     */
    public final void decode(byte[] value)
        throws IllegalEncodingException {
            int copy, offset;

            /* get the version of the packet */
            offset = 0;
            // Because an RFC2510 frame whose type octet is 10 cannot exist among the handled
            // types, a first octet of 10 always marks the draft layout.
            version =
                (value[0] == VERSION_PKIX_DRAFT) ?
                    VERSION_PKIX_DRAFT : VERSION_RFC2510;
            /* flag is not supported in RFC2510, set 0x0 */
            if (version == VERSION_RFC2510) {
                flag = 0x0;
                type = value[offset++];
            } else {
                // Skips the version octet; the flag and type follow it.
                offset++;
                flag = value[offset++];
                type = value[offset++];
            }

            // Whatever follows the header is the body, so an RFC2510 frame of length 1 gives an
            // empty body.
            copy = value.length - offset;

            /* copy the body bytes */
            rawdata = new byte[copy];
            System.arraycopy(value, offset, rawdata, 0, copy);
            decodeValue(rawdata);
    }

    /** Decodes the invariant part of the body of the packet
     * depending on the message type.
     * @param value The body bytes.
     * @throws IllegalEncodingException when the packet is invalid.
     */
    protected abstract void decodeValue(byte[] value)
        throws IllegalEncodingException;

    /** Encodes the invariant part of the body of the packet.
     * @return The encoded byte representation.
     */
    protected abstract byte[] encodeValue();

    /** Gets the byte representation of this message to be sent
     * over the TCP.
     * @return The ByteArray of the message.
     */
    public final byte[] getEncoded() {
        byte[] value;
        byte[] buffer;

        value = encodeValue();
        // Storing the freshly encoded body makes getRawData return what was last sent.
        rawdata = value;
        if (version == VERSION_RFC2510) {
            buffer = new byte[value.length + 5];
            // The length prefix excludes its own 4 bytes; for a 10-byte body it is 11 here and 13
            // in the draft layout.
            ByteIntConvertor.int2byte(value.length + 1, buffer, 0);
            buffer[4] = type;
            System.arraycopy(value, 0, buffer, 5, value.length);
        } else {
            buffer = new byte[value.length + 7];
            ByteIntConvertor.int2byte(value.length + 3, buffer, 0);
            buffer[4] = VERSION_PKIX_DRAFT;
            buffer[5] = flag;
            buffer[6] = type;
            System.arraycopy(value, 0, buffer, 7, value.length);
        }

        return buffer;
    }

    /** Gets the message type of this message.
     * @return The type of the message.
     */
    public final byte getMessageType() {
        return type;
    }

    /** Gets the original raw body bytes that is received.
     * For encoding, this method simply returns the raw body array being
     * encoded from the internal representation.  For decoding, this method
     * returns the original raw body array that is received from the peer.
     * @return The original raw data of the body of the message.
     */
    public final byte[] getRawData() {
        // The clone keeps callers from altering the stored body; it fails if no body has been
        // decoded or encoded yet.
        return rawdata.clone();
    }

    /** Gets the version of the TCP message.
     * @return The version of the message.
     */
    public final int getVersion() {
        return version;
    }

    /** Sets to close the connection after processing this message.
     */
    public final void setConnectionClose() {
        // This replaces every flag bit with just the close bit.
        flag = 0x1;
    }

    /** Sets the version of the TCP message.
     * @param value The value of the version to be set.
     */
    public final void setVersion(int value) {
        // Only VERSION_PKIX_DRAFT selects the draft layout in getEncoded; any other value besides
        // VERSION_RFC2510 decodes back as RFC2510.
        version = (byte)value;
    }

    /** Sets the version of the TCP message.
     * @param value The message from which the version is to
     *				be set.
     */
    public final void setVersion(CMPMessage value) {
        // Copying the peer's version lets a reply use the same frame layout as the request it
        // answers.
        version = (byte)value.getVersion();
    }

    /** Gets a boolean to determine if the connection
     * should be closed after processing this message.
     * @return A boolean that is true if the connection
     * should be closed after processing this message.
     */
    public final boolean shouldClose() {
        return ((flag & 0x1) == 0) ? false : true;
    }

    /** Writes the encoded TCP message to the given output stream.
     * @param out The stream to which TCP message is written.
     * @throws SessionException if IO error occurs.
     */
    public final void writeTo(OutputStream out)
        throws SessionException {
            try {
                out.write(getEncoded());
                out.flush();
            } catch (IOException ie) {
                throw new SessionException(ie.toString());
            }
    }
}
