package com.lordara.asn1;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <code>BaseBEREncoder</code> provides abstract class for
 * Basic Encoding Rule groups of Encoders.
 */
public abstract class BaseBEREncoder extends ASN1Encoder {

	/* GeneralizedTime patterns, with three fractional second digits and with none */
	private static final String[] timePatterns = { "yyyyMMddHHmmss.SSS'Z'", "yyyyMMddHHmmss'Z'" };

	/* implicit tag */

	/**
	 * Tag value to use for implicit tagged item.
	 * 
	 * Assigned in nextIsImplicit()
	 */
	protected int implicitTag = 0x00;

	/**
	 * Indicates nextIsImplicit method has been called.
	 * 
	 */
	protected boolean specialTag = false;

	/* sanity check */

	/*
	 * Tag list used to check if tag of a item is what expected by
	 * ASN.1 file. When you are not sure, them set to null.
	 */
	protected int[] expectedTaglist;

	/*
	 * utility methods
	 */

	/**
	 * Returns byte array transformed from character array.
	 * 
	 * @param src source character array
	 * @return transformed byte array
	 */
	protected static byte[] charArrayToByteArray(char[] src) {
		// Each char becomes two bytes, high byte first, so "AB" (0x0041, 0x0042) gives 00 41 00
		// 42.
		byte[] ret = new byte[src.length << 1];

		for (int i = 0, j = 0; i < src.length; i++, j += 2) {
			ret[j] = (byte) ((src[i] >>> 8) & 0xff);
			ret[j + 1] = (byte) (src[i]);
		}

		return ret;
	}

	/*
	 * ASN.1 Type Encoding Methods
	 */

	/**
	 * Encodes ANY to the encoding system
	 * 
	 * @param val ANY to encode
	 * 
	 * @throws ASN1Exception when ANY is null
	 */
	public void encodeAny(ASN1Any val)
			throws ASN1Exception {
		byte[] bytes = null;

		bytes = val.getEncoded();

		encodeAny(bytes, 0, bytes.length);
	}

	/**
	 * Encodes ANY to the encoding system
	 * 
	 * This method just put the bytes literally.
	 * If the data format can't be decoded by a Decoder followed by
	 * or the binary assumption is wrong, decoding might fail.
	 * Here us the assumption.<br>
	 * * It should be Encoding scheme that this encoder use.<br>
	 * * The bytes should be already validated to be right.
	 * <br><br>
	 * 
	 * @param source binary format of ANY to encoding.
	 * 
	 * @throws ASN1Exception when source is null
	 */
	public void encodeAny(byte[] source)
			throws ASN1Exception {
		encodeAny(source, 0, source.length);
	}

	/**
	 * Encodes ANY to the encoding system
	 * 
	 * This method just put the bytes literally. If the data format can't
	 * be decoded by a Decoder followed by or the binary assumption is wrong,
	 * decoding might fail. Here us the assumption.<br> * It should be the
	 * encoding rule that this encoder use.<br> * The bytes should be already
	 * validated to be right.
	 * 
	 * @param src_bytes binary format of ANY to encoding.
	 * @param startIdx where to start a source bytes.
	 * @param endIdx where to stop to read. encoding is executed untill
	 *        srcBytes[endIdx - 1].
	 * 
	 * @throws ASN1Exception when source is null
	 */
	public void encodeAny(byte[] src_bytes, int startIdx, int endIdx)
			throws ASN1Exception {
		// Becomes 1 when the first source byte has the constructed bit 0x20 set.
		int cls = 0;

		// verify range
		if (startIdx < 0 || endIdx > src_bytes.length
				|| (endIdx - startIdx) < 0 || endIdx < 0) {
			// The range check throws before any byte is written, so a bad range leaves the output
			// unchanged.
			throwASN1Exception(new IndexOutOfBoundsException());
		}
		else if (endIdx == startIdx) {
			// An empty range writes nothing.
			return;
		}

		// check class of first tag and decode
		cls = (src_bytes[startIdx] & 0x20) != 0 ? 1 : 0;
		// The first byte is re-emitted through encodeTag, so a pending IMPLICIT tag or an expected
		// tag list applies to it. A pending IMPLICIT tag replaces that byte.
		encodeTag(cls == 1, src_bytes[startIdx] & 0xff);

		// put remaining bytes
		putOctets(src_bytes, startIdx + 1, endIdx - startIdx - 1);
	}

	/**
	 * Encodes input String into BMPString with specific encoder in
	 * Encoding Rule.
	 * 
	 * @param val input String
	 * 
	 * @throws ASN1Exception when String is corrupted
	 */
	public void encodeBMPString(String val)
			throws ASN1Exception {
		// No null check here, unlike encodeGenericString: a null val fails on toCharArray().
		byte[] dst = charArrayToByteArray(val.toCharArray());

		encodeTagAndLength(false, 0x1e, dst.length);
		putOctets(dst, 0, dst.length);
	}

	/**
	 * Encodes input BIT STRING with specific encoder in Encoding System.
	 * 
	 * @param val bit string
	 * 
	 * @throws ASN1Exception if val is corrupted
	 */
	public void encodeBitString(ASN1BitString val)
			throws ASN1Exception {
		// The unused-bit count is the first content octet, so the length is the data bytes plus
		// one.
		int unusedBits = val.getUnusedBits();
		byte[] bytes = val.getAsByteArray();
		encodeTagAndLength(false, 3, bytes.length + 1);
		putOctet(unusedBits);
		putOctets(bytes, 0, bytes.length);
	}

	/**
	 * Encodes input data into BOOLEAN in the encoding system.
	 * 
	 * @param value input value
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	public void encodeBoolean(boolean value)
			throws ASN1Exception {
		encodeTagAndLength(false, 1, 1);
		if (value) {
			// A true value is written as 0xff, the only true octet the DER decoder accepts.
			putOctet(0xff);
		}
		else {
			putOctet(0x00);
		}
	}

	/*
	 * CHOICE related methods
	 */

	/**
	 * Pick a CHOICE that has valid index starting from 0. Only good for
	 * CHOICEs with [APPLICATION] or [CONTEXT SPECIFIC] tags.
	 * 
	 * Let the encoder know about this choice. Just record expected value for
	 * sanity check.
	 * 
	 * @param index valid index starting from 0
	 * @param expectedTags possible tag numbers
	 */
	public void encodeChoice(int index, int[] expectedTags)
			throws ASN1Exception {
		this.expectedTaglist = expectedTags;

		/*
		 * Actual encoding of CHOICE is reflected with encodeTag method. See
		 * encodeTag. Method.
		 */
	}

	/**
	 * Denotes next tag is for DEFAULT field
	 * 
	 * Encoders for DEFAULT fields should call this method for consistency.
	 * 
	 * @return always false
	 * 
	 * @throws ASN1Exception when I/O or other error occurs during encoding
	 */
	public boolean encodeDefault()
			throws ASN1Exception {
		/*
		 * The DEFAULT field shall not exist as you assume.
		 */
		return false;
	}

	/*
	 * Encoding rules
	 */

	/**
	 * Encodes input data into ENUMERATED in the encoding system.
	 * 
	 * @param val input data bytes
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	public void encodeEnumeration(int val)
			throws ASN1Exception {
		// toByteArray gives minimal two's complement bytes, e.g. 128 gives 00 80, where the 00
		// must stay to keep the value positive.
		byte[] bval = BigInteger.valueOf(val).toByteArray();
		int startidx = 0;

		// A leading 00 or ff byte is skipped only when the next byte keeps the same sign, so the
		// content stays the shortest two's complement form.
		if (bval.length > 1) {
			// Checking MSB bytes is 0 or not.
			// Check whether negative or positive.
			while ((bval[startidx] == 0 && ((bval[startidx + 1] & 0x80) == 0))
					|| (bval[startidx] == 0xff && ((bval[startidx + 1] & 0x80) != 0))) {
				startidx++;
			}
		}
		// The third argument of putOctets is a byte count, not an end index.
		encodeTagAndLength(false, 10, bval.length - startidx);
		putOctets(bval, startidx, bval.length - startidx);
	}

	/**
	 * Writes GeneralizedTime in the encoding system.
	 * 
	 * @param date The time to encode; it is formatted in the GMT time zone.
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	public void encodeGeneralizedTime(Date date)
			throws ASN1Exception {
		String time;
		// This pattern never writes a fraction, so milliseconds are dropped.
		String gtpattern = "yyyyMMddHHmmss'Z'";
		SimpleDateFormat sdf;
		// Formatting in GMT keeps the trailing 'Z' correct whatever the default zone is.
		TimeZone tz = TimeZone.getTimeZone("GMT");

		sdf = new SimpleDateFormat(gtpattern);
		sdf.setTimeZone(tz);
		time = sdf.format(date);

		try {
			byte[] bytes = time.getBytes("ISO8859_1");

			encodeTagAndLength(false, 24, bytes.length);
			putOctets(bytes, 0, bytes.length);
		}
		catch (UnsupportedEncodingException e) {
			// ignore. "ISO8859_1" will be found.
		}
	}

	/**
	 * Writes GeneralizedTime in the encoding system.
	 * 
	 * The only difference that millisecond function is added compared to the
	 * encodeGeneralizedTime(Date).
	 * 
	 * @param date The time to encode; it is formatted in the GMT time zone.
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 * 
	 * @see ASN1Encoder#encodeGeneralizedTimeMillis
	 */
	public void encodeGeneralizedTimeMillis(Date date)
			throws ASN1Exception {
		String time;
		SimpleDateFormat sdf;
		TimeZone tz = TimeZone.getTimeZone("GMT");
		// The number of fraction digits comes from the millisecond remainder. 1500 ms ends in
		// ".5Z", 1250 ms in ".25Z" and 1001 ms in ".001Z", so no trailing zero is written.
		long ms = date.getTime();

		// The remainder is taken on the full epoch value. A negative time still gives 0 for whole
		// units, so the same branch is chosen.
		boolean wholeSeconds = ms % 1000 == 0;
		if (wholeSeconds) {
			// whole seconds: no fraction
			sdf = new SimpleDateFormat(timePatterns[1]);
		}
		else {
			// three fractional digits, less the trailing zeros cut below
			sdf = new SimpleDateFormat(timePatterns[0]);
		}

		// set time zone and format
		sdf.setTimeZone(tz);
		time = sdf.format(date);
		if (!wholeSeconds) {
			time = time.replaceAll("0+Z$", "Z");
		}

		try {
			byte[] bytes = time.getBytes("ISO8859_1");

			encodeTagAndLength(false, 24, bytes.length);
			putOctets(bytes, 0, bytes.length);
		}
		catch (UnsupportedEncodingException e) {
			// ignore. "ISO8859_1" will be found.
		}
	}

	/**
	 * Encodes input String as an ISO8859_1 based string type with the given
	 * tag.
	 * 
	 * @param tag tag number. Used for IA5String, NumericString,
	 *        PrintableString, VisibleString, T61String.
	 * @param val String to encode; null encodes an empty value
	 * 
	 * @throws ASN1Exception when writing error occurs
	 */
	protected void encodeGenericString(int tag, String val)
			throws ASN1Exception {
		// A null value writes the tag with length 0 and no content.
		if (val == null) {
			encodeTagAndLength(false, tag, 0);
			return;
		}

		try {
			// Characters outside ISO8859_1 are replaced by the charset encoder, so no exception is
			// raised for them.
			byte[] dst = val.getBytes("ISO8859_1");

			encodeTagAndLength(false, tag, dst.length);
			putOctets(dst, 0, dst.length);
		}
		catch (UnsupportedEncodingException e) {
			// ignore. "ISO8859_1" will be found.
		}
	}

	/**
	 * Encodes input String into IA5String with specific encoder in Encoding
	 * System.
	 * 
	 * @param val String
	 * 
	 * @throws ASN1Exception when String is corrupted
	 */
	public void encodeIA5String(String val)
			throws ASN1Exception {
		encodeGenericString(22, val);
	}

	/**
	 * Encodes input data into INTEGER in the encoding system.
	 * 
	 * @param val integer value
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	public void encodeInteger(int val)
			throws ASN1Exception {
		encodeInteger(BigInteger.valueOf(val));
	}

	/**
	 * Encodes input data into INTEGER in the encoding system.
	 * 
	 * @param val long value
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	public void encodeInteger(long val)
			throws ASN1Exception {
		encodeInteger(BigInteger.valueOf(val));
	}

	/**
	 * Encodes input data into INTEGER in the encoding system.
	 * 
	 * @param val BigInteger value
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	public void encodeInteger(BigInteger val)
			throws ASN1Exception {
		// This takes the same minimal-sign trimming path as encodeEnumeration, under tag 2.
		byte[] bval = val.toByteArray();
		int startidx = 0;

		if (bval.length > 1) {
			// Checking MSB bytes is 0 or not.
			// Check whether negative or positive.
			while ((bval[startidx] == 0 && ((bval[startidx + 1] & 0x80) == 0))
					|| (bval[startidx] == 0xff && ((bval[startidx + 1] & 0x80) != 0))) {
				startidx++;
			}
		}
		encodeTagAndLength(false, 2, bval.length - startidx);
		putOctets(bval, startidx, bval.length - startidx);
	}

	/**
	 * Put next byte stream with right length expression. A length of -1 is
	 * written as the indefinite length format('0x80'). Other lengths of 128
	 * or more are put out in long form with minimum byte usage. Anyway length
	 * value can't exceed 4 byte.
	 * 
	 * @param length The length value
	 * 
	 * @throws ASN1Exception when writing error occurs
	 */
	protected void encodeLength(int length)
			throws ASN1Exception {
		// Zero gets its own branch, but it writes the same octet the short form would.
		if (length == 0) {
			putOctet(0);
		}
		else if (length == -1) {
			// Indefinite form : This will be illegal though
			// I don't catch it now
			putOctet(0x80);
		}
		else if (length < 0x80) {
			// Short form
			putOctet(length);
		}
		else {
			int dstIdx; // which byte?
			// long form.
			int len = 4; // used byte
			// The big-endian bytes of the length; the leading bytes that are zero are skipped by
			// dstIdx below.
			byte[] lenBuf = new byte[] {
					(byte) (length >> 24), (byte) (length >>> 16),
					(byte) (length >>> 8), (byte) (length) };

			// Example: 300 (0x012c) takes 2 bytes, giving 82 01 2c. A value of 0x80 to 0xff gives
			// 81 followed by the value.
			if (length > 0xff) {
				if (length > 0xffff) {
					if (length > 0xffffff) {
						dstIdx = 0;
					}
					else {
						// 3 byte
						len = 3;
						dstIdx = 1;
					}
				}
				else {
					// 2 byte
					len = 2;
					dstIdx = 2;
				}
			}
			else {
				// 1 byte
				len = 1;
				dstIdx = 3;
			}

			// The first octet is 0x80 plus the number of length bytes that follow.
			putOctet(0x80 | len);
			putOctets(lenBuf, dstIdx, len);
		}
	}

	/**
	 * put known NULL tag of ASN.1
	 */
	public void encodeNull()
			throws ASN1Exception {
		encodeTagAndLength(false, 0x05, 0);
	}

	/**
	 * Encodes input String into NumericString with specific encoder in Encoding
	 * System.
	 * 
	 * @param val NumericString
	 * 
	 * @throws ASN1Exception when String is invalid as NumericString
	 */
	public void encodeNumericString(String val)
			throws ASN1Exception {
		encodeGenericString(18, val);
	}

	/**
	 * Writes an object identifier.
	 * 
	 * @param oid OID to encode
	 * 
	 * @throws ASN1Exception if oid is invalid
	 */
	public void encodeObjectIdentifier(ASN1OID oid)
			throws ASN1Exception {
		// A null result from encode() is turned into an exception before any tag is written.
		byte[] encodeed = oid.encode();

		if (encodeed == null) {
			throwASN1Exception("Invalid OID");
		}

		encodeTagAndLength(false, 6, encodeed.length);
		putOctets(encodeed, 0, encodeed.length);
	}

	/**
	 * Write object identifier in .(dot) deliminated string.
	 * 
	 * @param oid_string OID in .(dot) deliminated string.
	 * 
	 * @throws ASN1Exception if oid_string is invalid
	 */
	public void encodeObjectIdentifier(String oid_string)
			throws ASN1Exception {
		ASN1OID oid = new ASN1OID(oid_string);

		encodeObjectIdentifier(oid);
	}

	/**
	 * Encodes an octet string.
	 * 
	 * @param src source byte stream
	 * @param startIdx starting position of encoding
	 * @param endIdx number of bytes to encode
	 * 
	 * @throws ASN1Exception when I/O or other error occurs during encoding
	 */
	public void encodeOctetString(byte[] src, int startIdx, int endIdx)
			throws ASN1Exception {
		// endIdx is used as the content length, both in the header and as the byte count to copy.
		encodeTagAndLength(false, 4, endIdx);
		putOctets(src, startIdx, endIdx);
	}

	/**
	 * Encodes input String into PrintableString with specific encoder in
	 * Encoding System.
	 * 
	 * @param val PrintableString
	 * 
	 * @throws ASN1Exception when String is invalid as PrintableString
	 */
	public void encodePrintableString(String val)
			throws ASN1Exception {
		encodeGenericString(19, val);
	}

	/*
	 * LEAF TYPE ENCODING METHODS
	 */

	/**
	 * Encodes input String into T61String with specific encoder in Encoding
	 * System.
	 * 
	 * @param val T61String
	 * 
	 * @throws ASN1Exception when String is invalid as T61String
	 */
	public void encodeT61String(String val)
			throws ASN1Exception {
		encodeGenericString(20, val);
	}

	/**
	 * Just put the tag and return done so that master class can make correct
	 * length. This private method is useful for CHOICE tag. If CHOICE need
	 * special treatment on encoding tag, it can override this method.
	 * 
	 * @param cls true for a constructed encoding
	 * @param tag number of tag
	 * 
	 * @return the tag value actually used
	 * 
	 * @throws ASN1Exception if corrupted
	 * 
	 * @see ASN1Tag
	 */
	protected int encodeTag(boolean cls, int tag)
			throws ASN1Exception {
		return encodeTag(cls, tag, true);
	}

	/**
	 * Just put the tag and return done so that master class can make correct
	 * length. This private method is useful for CHOICE tag. If CHOICE need
	 * special treatment on encoding tag, it can override this method.
	 * 
	 * @param cls true for a constructed encoding
	 * @param tag number of tag
	 * @param emit true if ready to emit the tag, false otherwise
	 * 
	 * @return the tag value actually used
	 * 
	 * @throws ASN1Exception if the tag is not one of the expected tags
	 * 
	 * @see ASN1Tag
	 */
	protected int encodeTag(boolean cls, int tag, boolean emit)
			throws ASN1Exception {
		int pToput = 0;

		/* check if next tag is IMPLICIT and put out right tag */
		if (specialTag) {
			// The IMPLICIT tag replaces the tag number the caller passed, and it is used only
			// once; the constructed bit is still added below.
			tag = implicitTag;
			specialTag = false;
		}

		/* check constructed or not */
		if (cls) {
			tag |= 0x20;
		}

		// The expected tag list is checked once and then cleared whether or not it matched, so it
		// only applies to the next tag.
		if (expectedTaglist != null) {
			pToput = 0;
			for (int i = 0; i < expectedTaglist.length; i++) {
				if (tag == expectedTaglist[i]) {
					pToput = 1;
					break;
				}
			}
			expectedTaglist = null;

			if (pToput == 0) {
				throwASN1Exception(new StringBuffer("Unexpected Tag : ").append(
						ASN1Tag.tagToString(tag)).toString());
			}
		}

		/* put out tag */
		if (emit == true) {
			putOctet(tag);
		}

		return tag;
	}

	/**
	 * Write tag and length.
	 * 
	 * @param cls true for a constructed encoding
	 * @param tag tag index
	 * @param length the length of the contents
	 * 
	 * @throws ASN1Exception when tag or length is invalid
	 * 
	 * @see ASN1Tag
	 */
	protected void encodeTagAndLength(boolean cls, int tag, int length)
			throws ASN1Exception {
		encodeTag(cls, tag);
		encodeLength(length);
	}

	/**
	 * Writes UTCTime in the encoding system.
	 * 
	 * @param date The time to encode; it is formatted in the GMT time zone.
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	public void encodeUTCTime(Date date)
			throws ASN1Exception {
		String time;
		String utpattern = "yyMMddHHmmss'Z'";
		SimpleDateFormat sdf;
		TimeZone tz = TimeZone.getTimeZone("GMT");

		sdf = new SimpleDateFormat(utpattern);
		sdf.setTimeZone(tz);
		time = sdf.format(date);

		try {
			byte[] bytes = time.getBytes("ISO8859_1");

			encodeTagAndLength(false, 23, bytes.length);
			putOctets(bytes, 0, bytes.length);
		}
		catch (UnsupportedEncodingException e) {
			// ignore. "ISO8859_1" will be found.
		}
	}

	/**
	 * Encodes input String into UTF8String with specific encoder in Encoding
	 * Rule.
	 * 
	 * @param val UTF8 String
	 */
	public void encodeUTF8String(String val)
			throws ASN1Exception {
		byte[] bytes = null;

		try {
			// The exception is rethrown, so the null bytes are never used below.
			bytes = val.getBytes("UTF8");
		}
		catch (Exception uee) {
			uee.printStackTrace();
			throwASN1Exception(uee, "Unsupported Encoding");
		}

		encodeTagAndLength(false, 12, bytes.length);
		putOctets(bytes, 0, bytes.length);
	}

	/**
	 * Encodes input String into VisibleString with specific encoder in Encoding
	 * System.
	 * 
	 * @param val VisibleString
	 * 
	 * @throws ASN1Exception when String is corrupted
	 */
	public void encodeVisibleString(String val)
			throws ASN1Exception {
		encodeGenericString(26, val);
	}

	/**
	 * put single octet to the end of encoding system.
	 * 
	 * @param data input data byte
	 * 
	 * @throws ASN1Exception if writing error occurs or data corrupted
	 */
	protected abstract void putOctet(int data)
			throws ASN1Exception;

	/**
	 * put bytes in given byte array specified with encoding rule to the end of
	 * encoding system.
	 * <p>
	 * 
	 * @param srcBytes data bytes
	 * @param startIdx starting position in srcBytes
	 * @param endIdx number of bytes to put
	 * 
	 * @throws ASN1Exception when writing error occurs or data corrupted
	 */
	protected abstract void putOctets(byte[] srcBytes, int startIdx, int endIdx)
			throws ASN1Exception;

	/**
	 * Throws ASN1Exception
	 * 
	 * @see com.lordara.asn1.ASN1Exception
	 */
	protected void throwASN1Exception(Exception e)
			throws ASN1Exception {
		throw new ASN1Exception(e);
	}

	/**
	 * Throws ASN1Exception with error message
	 * 
	 * @see com.lordara.asn1.ASN1Exception
	 */
	protected void throwASN1Exception(Exception e, String msg)
			throws ASN1Exception {
		throw new ASN1Exception(e, msg);
	}

	/**
	 * Throws ASN1Exception with error message
	 * 
	 * @see com.lordara.asn1.ASN1Exception
	 */
	protected void throwASN1Exception(String msg)
			throws ASN1Exception {
		throw new ASN1Exception(msg);
	}

	/* This is just ignored */
	public void nextHasAlphabetConstraint(String chars)
			throws ASN1Exception {
	}

	/* This is just ignored */
	public void nextHasSizeConstraints(long lowerLimit, long upperLimit)
			throws ASN1Exception {
	}

	/**
	 * Denotes next tag is IMPLICIT tagged one with specific tag number.
	 */
	public void nextIsImplicit(int tag)
			throws ASN1Exception {
		// Stays set until the next encodeTag call uses it, even if that tag belongs to another
		// item.
		this.specialTag = true;
		this.implicitTag = tag;

		/*
		 * The only thing to do for encoding is just remember tag type to attach
		 * when encoding continues. The tag is attached when 'encodeTag' is
		 * called.
		 */
	}
}
