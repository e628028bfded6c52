/*
 * Presents the content of one OCTET STRING from an ASN1Decoder as a byte stream, whether it
 * arrives primitive in one piece or constructed as a series of segments. prepareDecode must run
 * first to open the value. Reads then pull segments one at a time into chunk, and finalizeDecode
 * skips any segments left unread so that the decoder ends past the value.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.InputStream;

public class OctetStringInputStream
        extends InputStream {

    /******************************* Attributes *********************************/
    private ASN1Decoder   decoder;
    /**
     * Handle returned by decodeSequence for a constructed string, or -1 for a primitive one.
     */
    private int           sequenceId;
    private boolean       berEncoded;

    private boolean       exhausted; // All OCTET STRINGS have been read
    private int           implicitTag;
    private int           position;
    /**
     * Current segment; position indexes the next byte to return.
     */
    private byte[]        chunk;

    /******************************* Constructors *******************************/
    public OctetStringInputStream(ASN1Decoder d, int impTag) {
        decoder     = d;
        berEncoded  = (decoder instanceof BERDecoder);
        implicitTag = impTag;
        position    = 0;
        chunk       = null;
    }

    private boolean fillChunk() throws IOException {
        try {
            if (exhausted) {
                return false;
            }
            // A primitive string is decoded whole the first time data is needed, and an empty one
            // ends the stream at once.
            if (sequenceId < 0) {
                chunk    = decoder.decodeOctetString();
                position = 0;
                if (chunk == null || chunk.length == 0) {
                    exhausted = true;
                    return false;
                }
                exhausted = true; // a primitive OCTET STRING comes in one piece
            }
            else {
                // An empty segment inside a constructed string is skipped; reading goes on with the
                // next segment, if any.
                do {
                    if (decoder.endOf(sequenceId)) {
                        exhausted = true;
                        return false;
                    }
                    chunk = decoder.decodeOctetString();
                    position = 0;
                } while (chunk == null || chunk.length == 0);
            }

            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.toString());
        }
    }

    public int available() throws IOException {
        if (chunk == null) {
            if (!fillChunk()) {
                return 0;
            }
        }

        // Counts only the current segment, so it can be 0 while later segments remain.
        return chunk.length - position;
    }

    public void finalizeDecode()
    throws ASN1Exception {
        if (sequenceId >= 0 && !exhausted) {
            while (!decoder.endOf(sequenceId)) {
                chunk = decoder.decodeOctetString();
            }
        }
    }

    public void prepareDecode()
    throws ASN1Exception {
        // Bit 0x20 of the next tag marks a constructed string, which is opened as a sequence under
        // the implicit tag.
        if ((decoder.peekNextTag() & 0x20) != 0) {
            decoder.nextIsImplicit(implicitTag);
            sequenceId = decoder.decodeSequence();
        }
        else {
            // The universal OCTET STRING tag needs no override.
            if (implicitTag != ASN1Tag.OCTETSTRING) {
                decoder.nextIsImplicit(implicitTag);
            }
            sequenceId = -1;
        }
        exhausted = false;
    }

    public int read() throws IOException {
        if ((chunk == null || chunk.length <= position) && !fillChunk()) {
            return -1;
        }
        return chunk[position++]&0xFF;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // Reads byte by byte, so segment boundaries are crossed without the caller noticing;
        // returns -1 only if no byte was read.
        for (int i = off; i < off + len; i++) {
            int tmpByte = read();
            b[i] = (byte)tmpByte;
            if (tmpByte < 0) {
                return (i == off) ? -1 : i - off;
            }
        }
        return len;
    }

    public long skip(long n) throws IOException {
        // Skipping reads the bytes through read, so it may decode further segments.
        for (long i = 0; i < n; i++) {
            if (read() < 0) {
                return i;
            }
        }
        return n;
    }
}
