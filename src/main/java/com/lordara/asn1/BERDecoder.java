/*
 * Decodes BER-encoded ASN.1 data read from a pushback stream. Each decodeX call reads one tag
 * octet and a length through decodeTagAndLength, then verifies the tag with checkTag, which honors
 * a pending tag set by nextIsImplicit. It then reads the content octets and converts them.
 * Constructed values (sequence, set, explicit) push a frame that records the tag, the length and
 * the running readOctets count, and return the stack depth; callers later pass that depth to
 * endOf, which detects either the definite-length boundary or an end-of-contents pair of zero
 * octets. Peek methods read ahead and then unread octets, so readOctets is lowered on every
 * pushBack to keep boundaries exact.
 */
package com.lordara.asn1;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;

/**
 * A class that instanciates BER (Basic Encoding Rules) decoder.
 */
public class BERDecoder extends ASN1Decoder {
    public static final int DEFAULT_STACK_CHUNK_SIZE = 0x40;
    /**
     * Inverted flag that is false by default, so indefinite lengths (length octet 0x80) are
     * accepted until allowIndefiniteLength(false) is called.
     */
    protected boolean forbidIndef = false;
    /**
     * A pushback capacity of 8 covers the widest lookahead, peekNextValueLength, which unreads at
     * most 6 octets: the tag, the first length octet and up to four more length octets.
     */
    protected PushbackInputStream input;
    /**
     * Running count of octets consumed from input. Every read and skip raises it and pushBack
     * lowers it; it is compared against frame start offsets to find the end of definite-length
     * constructed values.
     */
    protected int readOctets;
    /**
     * Tag set by nextIsImplicit that replaces the expected tag in the next checkTag; 0 means none
     * is pending.
     */
    protected int implicitTag;
    /**
     * Holds one Triplet per open constructed value; its size is the depth handed back to callers
     * for endOf.
     */
    protected Stack currStack;
    /**
     * Tag of the element most recently read by decodeTagAndLength; valueLength beside it is -1 for
     * indefinite length.
     */
    protected int tag;
    protected boolean constructed;
    protected int valueLength;
    protected int stackPos;

    /**
     * Constructs an instance from an input stream of a byte array.
     * @param[in] input An input stream to be decoded
     * @see java.io.InputStream
     */
    public BERDecoder(InputStream input) {
        // Buffering sits below the pushback layer, so unread octets are returned before any
        // buffered ones.
        this.input = new PushbackInputStream(new BufferedInputStream(input), 8);
        readOctets = 0;
        currStack = new Stack();
        implicitTag = 0;
    }

    /**
     * Constructs an instance from a byte array.
     * @param[in] b An array of byte to be decoded
     * @throws java.lang.NullPointerException
     *         if <code>b</code> is <code>null</code>.
     */
    public BERDecoder(byte[] b) {
        this(b, 0, b.length);
    }

    /**
     * Constructs an instance from a byte array of specific
     * offset and length.
     * @param[in] b An array of byte to be decoded
     * @param[in] offset the position of the first byte to be decoded
     * @param[in] length the number of bytes to be decoded
     */
    public BERDecoder(byte[] b, int offset, int length) {
        ByteArrayInputStream buffer = new ByteArrayInputStream(b, offset, length);
        input = new PushbackInputStream(new BufferedInputStream(buffer), 8);
        readOctets = 0;
        currStack = new Stack();
        implicitTag = 0;
    }

    /**
     * Advances past start octets. InputStream.skip may return 0 without reaching the end, so a
     * single read() is used either to make progress or to detect end of stream, and readOctets is
     * kept in step either way.
     */
    private void skipBytes(long start) throws IOException {
        long read, len = start;
        while (len > 0) {
            read = input.skip(len);
            if (read <= 0) {
                if (input.read() < 0)
                    throw new IOException("EOS");
                read = 1;
            }
            len -= read;
            readOctets += read;
        }

    }

    /**
     * Reports whether the constructed value at stack depth index has finished. It returns false
     * unless that frame is on top of the stack, so an outer endOf never fires while an inner value
     * is still open. For an indefinite frame it looks for two zero octets and, when pop is false,
     * unreads them so the check can be repeated. For a definite frame it compares the octets read
     * since the push with the declared length: length 10 pushed at readOctets 2 ends exactly at
     * readOctets 12.
     */
    private boolean checkEndOfContent(int index, boolean pop) throws ASN1Exception {
        boolean endOfContent = false;

        if (currStack.size() != index)
        	{
            return false;
        	}

         else
        	{
            Triplet trip = (Triplet) currStack.peek();
            // The second value is the length given to push, so -1 marks an indefinite frame.
            if (trip.second == -1) {
                int workByte0 = getOctet();
                int workByte1 = getOctet();

                if (workByte0 == 00 && workByte1 == 00) {
                    endOfContent = true;
                    if (pop == false) {
                        pushBack(workByte1);
                        pushBack(workByte0);
                    }
                } else {
                    // Not an end marker: unread in reverse order so that workByte0 is read first
                    // again.
                    pushBack(workByte1);
                    pushBack(workByte0);
                }
            } else {
                // The third value is the read count at push time, so going beyond the length means
                // an element ran past its enclosing boundary.
                if (readOctets - trip.third > trip.second) {
                    throw new ASN1Exception("Fatal decoding error. read too much");
                } else if (readOctets - trip.third == trip.second) {
                    endOfContent = true;
                }
            }
        }

        if (endOfContent && pop == true)
            currStack.pop();

        return endOfContent;
    }

    /**
     * Packs each pair of bytes big-endian into one char, so BMPString content of n octets yields
     * n/2 UTF-16 code units; for example, 0x00 0x41 becomes 'A'.
     */
    private static char[] bytesToChars(byte[] b, int offset, int length) {
        char temp[] = new char[length / 2];

        int from = 0, to = offset + length, cnt = 0;
        while (from + offset < to) {
            temp[cnt] = (char) (b[from] << 8 | (char) b[from + 1] & 0xFF);
            from += 2;
            cnt++;
        }

        return temp;
    }

    /**
     * Returns true if indefinite length is allowed.
     */
    @Override
    public boolean IndefiniteLengthAllowed() {
        return !forbidIndef;
    }

    @Override
    public void allowIndefiniteLength(boolean allow) {
        forbidIndef = !allow;
    }

    /**
     * Checks that the last decoded tag matches <code>tag</code>, or the
     * pending implicit tag if one was set (marked constructed when
     * <code>tag</code> is constructed), and clears the implicit tag.
     * @param[in] tag the tag to be checked.
     * @return true
     * @throws ASN1Exception if the tag does not match.
     */
    protected boolean checkTag(int tag) throws ASN1Exception {
        boolean ret = true;

        // When the expected tag is constructed, the implicit tag gets the constructed bit as well;
        // nextIsImplicit(0x80) before decodeSequence (expected 48) therefore requires 0xA0 on the
        // wire.
        if ((tag & 0x20) != 0) {
            if (implicitTag != 0)
                implicitTag |= 0x20;
        }

        if (implicitTag != 0) {
            if (implicitTag != this.tag) {
                throwASN1Exception("Invalid Tag Implicit Tag required");
            }
        } else {
            if (this.tag != tag) {
                throwASN1Exception("Invalid Tag");
            }
        }

        implicitTag = 0; // reset the previously set implicit tag
        return ret;
    }

    @Override
    public ASN1Any decodeAny() throws ASN1Exception {
        ASN1Any ret = null;
        int length;

        // getTLVLength only peeks, so the whole element including its header is captured. The
        // indefinite case delegates to decodeAnyAsByteArray, which peeks the same header again.
        length = getTLVLength();
        if (length == -1) {
            if (forbidIndef) {
                throwASN1Exception("INDEF encoding occured");
            }
            ret = new ASN1Any(decodeAnyAsByteArray());
        } else {
            ret = new ASN1Any(getOctets(length));
        }

        return ret;
    }

    @Override
    public byte[] decodeAnyAsByteArray() throws ASN1Exception {
        byte[] ret = null;
        int length = getTLVLength();

        if (length == -1) {
            if (forbidIndef) {
                throwASN1Exception("INDEF encoding occured");
            }
        } else {
            ret = getOctets(length);
        }

        // Indefinite form: copy the outer tag and the 0x80 length octet, then copy nested elements
        // one at a time. depth counts open indefinite elements, rising on each nested 0x80 header
        // and falling on each pair of zero octets. Those zero pairs are copied too, so the result
        // stays a complete encoding.
        if (ret == null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int depth = 1;

            try {
                baos.write(getOctets(2));
                while (depth > 0) {
                    int tag0 = getOctet();
                    int tag1 = getOctet();
                    if (tag0 == 0 && tag1 == 0) {
                        depth--;
                        baos.write(new byte[2]);
                    } else {
                        // Not an end marker: both octets are restored so getTLVLength can read the
                        // header again.
                        pushBack(tag1);
                        pushBack(tag0);
                        length = getTLVLength();
                        if (length == -1) {
                            baos.write(getOctets(2));
                            depth++;
                        } else {
                            baos.write(getOctets(length));
                        }
                    }
                }

                baos.close();

            } catch (IOException ioe) {
                throwASN1Exception(ioe.toString());
            }
            ret = baos.toByteArray();
        }

        return ret;
    }

    @Override
    public String decodeBMPString() throws ASN1Exception {
        String ret;

        decodeTagAndLength();
        // Universal tag 30 is BMPString; its content is decoded two octets per character by
        // bytesToChars.
        checkTag(30);

        try {
            ret = new String(bytesToChars(getOctets(valueLength), 0, valueLength));

        } catch (Exception e) {
            throwASN1Exception(e, e.getMessage());
            ret = null;
        }

        return ret;
    }

    @Override
    public ASN1BitString decodeBitString() throws ASN1Exception {
        decodeTagAndLength();
        checkTag(3);

        // The first content octet is the count of unused bits in the last octet, and the rest are
        // the bits. Empty content gives getOctets(-1), which throws.
        int unused = getOctet();
        byte[] bitString = getOctets(valueLength - 1);

        return new ASN1BitString(unused, bitString);
    }

    @Override
    public boolean decodeBoolean() throws ASN1Exception {
        boolean ret = false;
        decodeTagAndLength();
        checkTag(1);

        // Reads content octets until one is nonzero, so a single 0x00 gives false and 0xFF gives
        // true.
        while (valueLength > 0) {
            valueLength--;
            if (getOctet() != 0) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    @Override
    public int decodeChoice(int[] choices) throws ASN1Exception {
        // Only peeks: it returns the next tag octet if it is among choices, otherwise 0, and
        // leaves the stream unchanged for the chosen decode call.
        int next = peekNextTag();

        for (int i = 0; i < choices.length; i++) {
            if (next == choices[i])
                return next;
        }
        return 0;
    }

    @Override
    public int decodeEnumeration() throws ASN1Exception {
        decodeTagAndLength();
        checkTag(10);

        // Content is big-endian two's complement, so BigInteger keeps the sign; intValue keeps
        // only the low 32 bits.
        return new BigInteger(getOctets(valueLength)).intValue();
    }

    @Override
    public int decodeExplicit(int tagNum) throws ASN1Exception {
        decodeTagAndLength();
        // An explicit tag wraps the inner value and is therefore always constructed. The frame
        // pushed here is closed by endOf with the returned depth.
        checkTag(tagNum | 0x20);
        push();
        return currStack.size();
    }

    /**
     * Clears per-element state so a stale implicit tag cannot affect the next element.
     */
    protected void decodeFinishing() {
        implicitTag = 0;
        tag = 0;
    }

    @Override
    public Date decodeGeneralizedTime() throws ASN1Exception {
        Date ret = null;
        decodeTagAndLength();
        checkTag(24);

        String str;
        try {
            str = new String(getOctets(valueLength), "ISO8859_1");
            int pushFrom, pushTo;

            // The content length selects how much of the pattern applies, and every accepted
            // length drops its last character as the zone marker. For example, 15 characters (14
            // digits plus 'Z') give pushFrom 14 and the pattern yyyyMMddHHmmss, while 19
            // characters give yyyyMMddHHmmss.SSS.
            switch (str.length()) {
            case 13:
                pushFrom = 12;
                break;
            case 15:
                pushFrom = 14;
                break;
            case 17:
                pushFrom = 16;
                break;
            case 18:
                pushFrom = 17;
                break;
            case 19:
                pushFrom = 18;
                break;
            default:
                throwASN1Exception("Invalid GeneralizedTime Encoding");
                pushFrom = 0;
            }

            String format = str.substring(0, pushFrom);
            // Cutting the pattern to the same length as the text keeps digits and pattern letters
            // aligned.
            String dateFormat = "yyyyMMddHHmmss.SSSZ".substring(0, pushFrom);
            SimpleDateFormat ft = new SimpleDateFormat(dateFormat);

            TimeZone tz;
            // A 'Z' anywhere means UTC. Otherwise a +hhmm or -hhmm suffix becomes a zone id; for
            // example, +0530 becomes GMT+05:30.
            if (str.indexOf('Z') != -1) {
                tz = TimeZone.getTimeZone("GMT");
			} else
				{
                pushFrom = str.indexOf('+');
                if (pushFrom == -1) {
                    pushFrom = str.indexOf('-');
                    if (pushFrom == -1)
                        throwASN1Exception("Invalid GeneralizedTime Encoding");
                }
                // pushTo points past the sign and the two hour digits, and the next two characters
                // are the minutes.
                pushTo = pushFrom + 3;
                tz = TimeZone.getTimeZone((new String(("GMT" + str.substring(pushFrom, pushTo))))
                        .concat((":" + str.substring(pushTo, pushTo + 2))));
            }
            ft.setTimeZone(tz);

            ret = ft.parse(format);

        } catch (ParseException pe) {
            throwASN1Exception(pe);
        } catch (UnsupportedEncodingException uee) {
        }

        return ret;
    }

    @Override
    public String decodeIA5String() throws ASN1Exception {
        return decodeString(22);
    }

    @Override
    public BigInteger decodeInteger() throws ASN1Exception {
        decodeTagAndLength();
        checkTag(2);

        // Content octets are big-endian two's complement, the byte order that BigInteger(byte[])
        // expects.
        return new BigInteger(getOctets(this.valueLength));
    }

    @Override
    public int decodeIntegerAsInt() throws ASN1Exception {
        // intValue and longValue keep only the low-order bits of values too large for them.
        return decodeInteger().intValue();
    }

    @Override
    public long decodeIntegerAsLong() throws ASN1Exception {
        return decodeInteger().longValue();
    }

    @Override
    public void decodeNull() throws ASN1Exception {
        decodeTagAndLength();
        // NULL has no content; its length octet is read but not checked.
        checkTag(5);
    }

    @Override
    public String decodeNumericString() throws ASN1Exception {
        return decodeString(18);
    }

    @Override
    public ASN1OID decodeObjectIdentifier() throws ASN1Exception {
        ASN1OID oid = new ASN1OID();

        decodeTagAndLength();
        checkTag(6);

        byte[] encoded = getOctets(valueLength);
        oid = new ASN1OID();
        oid.decode(encoded);

        return oid;
    }

    @Override
    public byte[] decodeOctetString() throws ASN1Exception {
        decodeTagAndLength();
        checkTag(4);

        return getOctets(valueLength);
    }

    @Override
    public String decodePrintableString() throws ASN1Exception {
        return decodeString(19);
    }

    @Override
    public int decodeSequence() throws ASN1Exception {
        decodeTagAndLength();
        // 48 is SEQUENCE (16) with the constructed bit 0x20, and the returned depth identifies
        // this frame for endOf.
        checkTag(48);

        push();

        return currStack.size();
    }

    @Override
    public int decodeSequenceOf() throws ASN1Exception {
        // SEQUENCE OF uses the SEQUENCE tag, so decoding is the same.
        return decodeSequence();
    }


    @Override
    public int decodeSet() throws ASN1Exception {
        decodeTagAndLength();
        // 49 is SET (17) with the constructed bit 0x20.
        checkTag(49);
        push();

        return currStack.size();
    }

    @Override
    public int decodeSetOf() throws ASN1Exception {
        return decodeSet();
    }


    /**
     * Shared by the restricted string types, which differ only in universal tag (22 IA5, 18
     * Numeric, 19 Printable, 20 T61, 26 Visible). Octets map one-to-one to chars through ISO
     * 8859-1.
     */
    protected String decodeString(int tag) throws ASN1Exception {
        decodeTagAndLength();
        checkTag(tag);

        try {
            return new String(getOctets(valueLength), "ISO8859_1");
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    public String decodeT61String() throws ASN1Exception {
        return decodeString(20);
    }


    /**
     * Reads a single-octet tag and then the length into tag, constructed and valueLength. A length
     * octet of 0x80 means indefinite (-1) and a value below 0x80 is the length itself. Otherwise
     * its low 7 bits count the length octets that follow, at most 4; for example, 0x82 0x01 0x00
     * gives 256.
     */
    protected boolean decodeTagAndLength() throws ASN1Exception {
        tag = getOctet();
        if ((tag & 0x20) != 0)
            constructed = true;
        else
            constructed = false;

        int lowLength = getOctet();

        if (lowLength == 0x80) {
            valueLength = -1;
            if (forbidIndef) {
                throwASN1Exception("INDEF encoding occured");
            }
        } else if ((lowLength & 0x80) == 0x00)
            valueLength = lowLength;
        else {
            valueLength = 0;
            int lsb = lowLength & 0x7f;
            if (lsb > 4) {
                throwASN1Exception("Invalid length encoding");
            }

            for (int i = 0; i < lsb; i++) {
                valueLength = (valueLength << 8) | (getOctet());
            }
            // Four octets with the top bit set shift into a negative int, which is rejected.
            if (valueLength < 0) {
                throwASN1Exception("Invalid length encoding");
            }
        }

        return true;
    }

    @Override
    public Date decodeUTCTime() throws ASN1Exception {
        Date ret = null;
        decodeTagAndLength();
        checkTag(23);

        String str;
        try {
            str = new String(getOctets(valueLength), "ISO8859_1");

            String format;
            String dateFormat;
            SimpleDateFormat ft;

            // A digit at index 10 means seconds are present (12 digits before the zone); otherwise
            // there are only 10 digits, YYMMDDhhmm.
            if (str.charAt(10) >= '0' && str.charAt(10) <= '9') {
                format = str.substring(0, 12);
                dateFormat = "yyyyMMddHHmmss";
            } else {
                format = str.substring(0, 10);
                dateFormat = "yyyyMMddHHmm";
            }

            ft = new SimpleDateFormat(dateFormat);

            // Two-digit years are widened with a fixed split: 00-49 become 20xx and 50-99 become
            // 19xx, which is why the patterns start with yyyy.
            if (format.charAt(0) < '5')
                format = new StringBuffer("20").append(format).toString();
            else
                format = new StringBuffer("19").append(format).toString();

            TimeZone tz;
            if (str.indexOf('Z') != -1) {
                tz = TimeZone.getTimeZone("GMT");
			} else
				{
                int pushFrom = str.indexOf('+');
                if (pushFrom == -1) {
                    pushFrom = str.indexOf('-');
                    if (pushFrom == -1)
                        throwASN1Exception("Invalid UTCTime Encoding");
                }
                int pushTo = pushFrom + 3;
                tz = TimeZone.getTimeZone((new String(("GMT" + str.substring(pushFrom, pushTo))))
                        .concat((":" + str.substring(pushTo, pushTo + 2))));
            }

            ft.setTimeZone(tz);
            ret = ft.parse(format);

        } catch (ParseException pe) {
            throwASN1Exception(pe);
        } catch (UnsupportedEncodingException uee) {
        }

        return ret;
    }

    @Override
    public String decodeUTF8String() throws ASN1Exception {
        String ret;

        decodeTagAndLength();
        checkTag(12);

        try {
            ret = new String(getOctets(valueLength), "UTF8");
        } catch (Exception e) {
            throwASN1Exception(e, e.getMessage());
            ret = null;
        }

        return ret;
    }

    @Override
    public String decodeUTF8StringBadEncoding(String encoding) throws ASN1Exception {
        String ret;

        decodeTagAndLength();
        checkTag(12);

        try {
            // Decodes UTF8String content with the charset name given by the caller; an unknown
            // name surfaces as an ASN1Exception.
            ret = new String(getOctets(valueLength), encoding);
        } catch (Exception e) {
            throwASN1Exception(e, e.getMessage());
            ret = null;
        }

        return ret;
    }

    @Override
    public String decodeVisibleString() throws ASN1Exception {
        return decodeString(26);
    }


    @Override
    public boolean endOf(int stackDepth) throws ASN1Exception {
        // Consumes the end-of-contents octets and pops the frame only once depth stackDepth has
        // finished.
        return checkEndOfContent(stackDepth, true);
    }

    /**
     * Reads one octet as 0-255. End of stream raises ASN1Exception instead of returning -1, so
     * callers never see a negative value.
     */
    protected int getOctet() throws ASN1Exception {
        int ret = 0;

        try {
            ret = input.read();
        } catch (IOException ie) {
            ie.printStackTrace();
            throw new ASN1Exception(ie);
        }

        if (ret < 0) {
            throwASN1Exception("EOS");
        }

        readOctets++;
        return ret;
    }

    /**
     * Reads exactly len octets. The buffer starts at no more than 0x2000 bytes and doubles up to
     * len as data arrives, so a large declared length is not allocated in full before the bytes
     * exist; len 20000 grows 8192, 16384, 20000. len 0 returns an empty array.
     */
    protected byte[] getOctets(int len) throws ASN1Exception {
        if (len < 0) {
            throwASN1Exception("Invalid length");
        }
        byte[] bytes = new byte[Math.min(len, 0x2000)];
        int read;
        int from = 0, to = len;

        while (to > 0) {
            try {
                if (from == bytes.length) {
                    bytes = Arrays.copyOf(bytes, (int) Math.min(len, bytes.length * 2L));
                }
                read = input.read(bytes, from, Math.min(to, bytes.length - from));
                if (read < 0) {
                    throwASN1Exception("EOS");
                }
                from += read;
                to -= read;
                readOctets += read;
            } catch (IOException ioe) {
                throwASN1Exception(ioe);
                break;
            }
        }

        return bytes;
    }

    // get total length of the next tlv chunk
    @Override
    public int getTLVLength() throws ASN1Exception {
        // Peeks the header, then adds one tag octet and the minimal number of length octets: 1 for
        // lengths up to 0x7F, otherwise 1 plus the byte count. Length 300 gives nsize 3 and a
        // total of 304, while -1 (indefinite) is returned unchanged.
        int ret = peekNextValueLength();

        if (ret == -1)
            return ret;

        int nsize;

        if (ret <= 0x7F)
            nsize = 1;
        else if (ret <= 0xFF)
            nsize = 2;
        else if (ret <= 0xFFFF)
            nsize = 3;
        else if (ret <= 0xFFFFFF)
            nsize = 4;
        else
            nsize = 5;

        // Guards the addition below against int overflow.
        if (ret > Integer.MAX_VALUE - nsize - 1) {
            throwASN1Exception("Invalid length encoding");
        }
        ret = ret + nsize + 1;

        return ret;
    }


    /**
     * Alphabet constraints are not checked while decoding.
     */
    @Override
    public void nextHasAlphabetConstraint(String str) throws ASN1Exception {
    }


    /**
     * Size constraints are not checked while decoding.
     */
    @Override
    public void nextHasSizeConstraints(long lower, long upper) throws ASN1Exception {
    }


    @Override
    public boolean nextIsDefault(int tag) throws ASN1Exception {
        // Returns true when the element is absent and the default applies: either the enclosing
        // constructed value has ended, or the next tag matches neither the primitive nor the
        // constructed form of tag. The tag octet is unread, so the stream is left as it was.
        boolean ret;

        if (!currStack.empty()) {
            if (checkEndOfContent(currStack.size(), false)) {
                return true;
            }
        }

        int nextTag = getOctet();
        // 16 and 17 are SEQUENCE and SET, which are always constructed, so the octets expected for
        // them become 0x30 and 0x31.
        if (tag == 16 || tag == 17) {
            tag |= 0x20;
        }

        if (nextTag == tag) {
            ret = false;
            pushBack(nextTag);
        } else {
            pushBack(nextTag);
            ret = !(nextTag == (tag | 0x20));
        }
        return ret;
    }


    @Override
    public void nextIsImplicit(int tag) throws ASN1Exception {
        this.implicitTag = tag;
    }


    @Override
    public boolean nextIsOptional(int tag) throws ASN1Exception {
        // Uses the same presence test as nextIsDefault, except that tag 0 always reports the
        // element as present.
        boolean ret;

        if (!currStack.empty()) {
            if (checkEndOfContent(currStack.size(), false)) {
                return true;
            }
        }

        int nextTag = getOctet();
        if (tag == 0) {
            pushBack(nextTag);
            return false;
        }

        if (tag == 16 || tag == 17) {
            tag |= 0x20;
        }

        if (nextTag == tag) {
            pushBack(nextTag);
            ret = false;
        } else {
            pushBack(nextTag);
            ret = !(nextTag == (tag | 0x20));
        }
        return ret;
    }


    public boolean nextTagConstructed() throws ASN1Exception {
        int nextTag = peekNextTag();

        // Bit 0x20 of the tag octet is the constructed flag.
        return (nextTag & 0x20) != 0;
    }


    @Override
    public int peekNextTag() throws ASN1Exception {
        int ret = getOctet();
        pushBack(ret);

        return ret;
    }


    @Override
    public int peekNextValueLength() throws ASN1Exception {
        // Keeps every octet read so it can be unread: the tag, the first length octet and up to
        // four more, at most six in all.
        int[] tagLen = new int[5 + 1];
        int i = 0, j = 0;
        int ret = 0;

        tagLen[i++] = getOctet();
        tagLen[i] = getOctet();

        if (tagLen[i] == 0x80)
        {
            ret = -1;
            i++;
            if (forbidIndef) {
                throwASN1Exception("INDEF encoding occured");
            }
        } else if ((tagLen[i] & 0x80) == 0x00) {
            ret = tagLen[i++];
        } else {
            int lsb = (tagLen[i++] & 0x7F);
            ret = 0;
            if (lsb > 4) {
                throwASN1Exception("Invalid length encoding");
            }

            for (j = 0; j < lsb; j++) {
                tagLen[i + j] = getOctet();
                ret = (ret << 8) + tagLen[i + j];
            }
            // i now counts the octets read, and unreading from the last back to the first restores
            // their original order.
            i = i + j;
            if (ret < 0) {
                throwASN1Exception("Invalid length encoding");
            }
        }

        // restore every octet read so far
        for (--i; i >= 0; i--)
            pushBack(tagLen[i]);

        return ret;
    }

    protected void push() {
        // Records the header just decoded together with the read count after it, so the frame's
        // content starts at that readOctets value.
        Triplet item = new Triplet(this.tag, this.valueLength, this.readOctets);

        currStack.push(item);
    }

    /**
     * Returns one octet to the stream and lowers readOctets, so the boundaries computed by
     * checkEndOfContent stay exact.
     */
    protected void pushBack(int ret) throws ASN1Exception {
        try {
            input.unread(ret);
        } catch (IOException ie) {
            ie.printStackTrace();
            throwASN1Exception(ie);
        }

        readOctets--;
    }

    public InputStream setInputStream(InputStream is) {
        // Restarts decoding on a new stream that is not wrapped in a BufferedInputStream. The read
        // count, open frames and pending implicit tag are discarded, and the argument is returned.
        input = new PushbackInputStream(is, 8);
        readOctets = 0;
        currStack.removeAllElements();
        implicitTag = 0;

        return is;
    }


    @Override
    public void skipNextTag() throws ASN1Exception {
        // Indefinite elements are skipped by walking their nested headers with the same depth
        // counting as decodeAnyAsByteArray. Definite ones are skipped by their whole TLV length at
        // once.
        long skipOver = getTLVLength();

        try {
            if (skipOver == -1) // indef
            {
                skipOver = 2; // skip a tag and a value length octet
                skipBytes(skipOver);
                int stack = 1;
                while (stack > 0) {
                    int skipTag = getOctet();
                    int skipLen = getOctet();
                    if (skipTag == 0 && skipLen == 0) {
                        stack--;
                    } else {
                        pushBack(skipLen);
                        pushBack(skipTag);
                        skipOver = getTLVLength();

                        if (skipOver == -1) { // indef
                            skipOver = 2;
                            skipBytes(skipOver);
                            stack++;
                        } else {
                            skipBytes(skipOver);
                        }
                    }
                }

            } else {
                skipBytes(skipOver);
            }
        } catch (IOException ioe) {
            throw new ASN1Exception(ioe);
        }
    }


    protected void throwASN1Exception(Exception ie) throws ASN1Exception {
        throw new ASN1Exception(ie);
    }


    protected void throwASN1Exception(Exception ie, String msg) throws ASN1Exception {
        throw new ASN1Exception(ie, msg);
    }


    protected void throwASN1Exception(String msg) throws ASN1Exception {
        throw new ASN1Exception(msg);
    }

    @Override
    public String toString() {
        return "BER";
    }
}
