/*
 * Collects the bytes written as the content of one OCTET STRING and encodes them through an
 * ASN1Encoder. In BER segment mode, prepareEncode opens a constructed indefinite value under the
 * implicit tag, and each full 1024-byte buffer goes out as one OCTET STRING segment.
 * finalizeEncode then writes the rest and closes the value. Otherwise the buffer keeps growing,
 * and finalizeEncode writes a single primitive string; the order is always prepareEncode, writes,
 * finalizeEncode.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

public class OctetStringOutputStream
        extends OutputStream
{

    /******************************* Attributes *********************************/
    private ASN1Encoder   encoder;
    private int           sequenceId;
    private boolean       berEncoded;

    private int           implicitTag;
    private int           count;
    private byte[]        buffer;

    /******************************* Constructors *******************************/
    public OctetStringOutputStream(ASN1Encoder e, int impTag) {
        encoder     = e;
        berEncoded  = (encoder instanceof BEREncoder);
        implicitTag = impTag;
        buffer      = new byte[1024];
        count       = 0;
    }

    public OctetStringOutputStream(ASN1Encoder e, boolean indefinite, int impTag) {
        encoder     = e;
        berEncoded  = (encoder instanceof BEREncoder);
        // Segmenting needs both a BER encoder and an indefinite request.
        berEncoded  = berEncoded && indefinite;
        implicitTag = impTag;
        buffer      = new byte[1024];
        count       = 0;
    }

    private void flushBuffer() throws IOException {
        try {
            if (berEncoded) {
                encoder.encodeOctetString(buffer, 0, count);
                count = 0;
            }
            else {
                // Non-segmented mode grows the buffer by 1024 bytes on each overflow, keeping
                // every byte until finalizeEncode.
                byte[] newBuffer = new byte[buffer.length + 1024];
                System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                buffer = newBuffer;
            }
        }
        catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    public void finalizeEncode()
    throws ASN1Exception{
        if (berEncoded) {
            try {
                flushBuffer();
            } catch (Exception e) {
                throw new ASN1Exception(e.toString());
            }
            encoder.endOf(sequenceId);
        }
        else {
            // Only a tag other than the universal OCTET STRING one is set as implicit.
            if (implicitTag != ASN1Tag.OCTETSTRING) {
                encoder.nextIsImplicit(implicitTag);
            }
            encoder.encodeOctetString(buffer, 0, count);
        }
    }

    public void prepareEncode()
    throws ASN1Exception {
        if (berEncoded) {
            encoder.nextIsImplicit(implicitTag);
            sequenceId = encoder.encodeSequence(true);
        }
    }

    public void write(int b) throws IOException {
        // A full buffer is flushed before the next byte is stored; e.g. 2500 bytes give segments
        // of 1024 and 1024, then 452 at finalizeEncode.
        if (buffer.length <= count) {
            flushBuffer();
        }
        buffer[count++] = (byte)b;
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }
    
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = off; i < off + len; i++) {
            write(b[i] & 0xFF);
        }
    }
}
