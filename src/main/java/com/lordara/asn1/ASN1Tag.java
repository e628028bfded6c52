package com.lordara.asn1;

/**
 * represents ASN.1 Tag.
 */
public abstract class ASN1Tag
{
	public static final int INDEF_LEN = -1;
	public static final int ANY = 0;

	/**
	 * <i>TAG_CONSTRUCTED</i> is used to express <em>structured</em>,
	 * or <em>constructed</em>, tags.
	 *
	 * @see #TAG_PRIMITIVE
	 */
	public static final int TAG_CONSTRUCTED = 32;

	/**
	 * <i>TAG_PRIMITIVE</i> is used to express <em>simple</em>,
	 * or <em>primitive</em>, tags.
	 *
	 * @see #TAG_CONSTRUCTED
	 */
	public static final int TAG_PRIMITIVE = 0;

	/**
	 * Tag's universal class.
	 */
	public static final int UNIVERSAL_TAG_CLASS = 0;

	/**
	 * Tag's application class.
	 */
	public static final int APPLICATION_TAG_CLASS = 64;

	/**
	 * Tag's context specific class.
	 */
	public static final int CONTEXT_TAG_CLASS = 128;

	/**
	 * Tag's private class.
	 */
	public static final int PRIVATE_TAG_CLASS = 192;

	/**
	 * Tag's tag class mask.
	 */
	public static final int TAG_CLASS_MASK = 192;

	/**
	 * Tag's tag number mask.
	 */
	public static final int TAG_NUMBER_MASK = 1 | 2 | 4 | 8 | 16; /* 0x1F */

	/**
	 * Each is a universal tag number in the low five bits.
	 */
	public final static int INVALID   = 0x00;
	public final static int BOOLEAN   = 0x01;
	public final static int INTEGER    = 0x02;
	public final static int BITSTRING = 0x03;

	public final static int OCTETSTRING = 0x04;
	public final static int NULL = 0x05;
	public final static int OID = 0x06;
	public final static int ENUMERATION = 0x0A;

	public final static int UTF8STRING = 0x0C;
	public final static int SEQUENCE = 0x10;
	public final static int SET = 0x11;
	public final static int NUMERICSTRING = 0x12;
	public final static int PRINTABLESTRING = 0x13;
	public final static int T61STRING = 0x14;
	public final static int IA5STRING = 0x16;
	public final static int UTCTIME = 0x17;
	public final static int GENERALIZEDTIME = 0x18;
	public final static int VISIBLESTRING = 0x1A;
	public final static int BMPSTRING = 0x1E;

	/**
	 * Replaces the tag class of the given tag.
	 *
	 * @param  tag an ASN.1 class specific tag
	 * @param  newClass the new tag class
	 * @return  a class specific tag
	 */
	public static int changeTagClass(int tag, int newClass) {
		// Only bits 7 and 6 are cleared, so the number and constructed bit remain.
		return (tag & ~TAG_CLASS_MASK) | newClass;
	}

	/**
	 * Tag's tag class reader.
	 *
	 * @param tag a tag to read.
	 *
	 * @return the tag class.
	 */
	public static int getTagClass(int tag) {
		return tag & TAG_CLASS_MASK;
	}

	/**
	 * Tag's tag number reader.
	 *
	 * @param tag a tag to read.
	 *
	 * @return the tag number.
	 */
	public static int getTagNumber(int tag) {
		return tag & TAG_NUMBER_MASK;
	}

	/**
	 * Makes a tag according to the tag number given.
	 *
	 * @param tagNumber tag number.
	 *
	 * @return non-universal ASN.1 tag.
	 */
	public static int makeApplicationTag(int tagNumber) {
		return makeTag(APPLICATION_TAG_CLASS, tagNumber);
	}

	/**
	 * Makes a tag according to the tag number given.
	 *
	 * @param tagNumber tag number.
	 *
	 * @return non-universal ASN.1 tag.
	 */
	public static int makeContextTag(int tagNumber) {
		return makeTag(CONTEXT_TAG_CLASS, tagNumber);
	}

	/**
	 * Makes a constructed context specific tag according to the tag number given.
	 *
	 * @param tagNumber
	 *
	 * @return ASN.1 tag.
	 */
	public static int makeExplicitTag(int tagNumber) {
	    // 0xA0 sets the context class and constructed bits; context class is then ORed in again,
	    // so 3 yields 0xA3.
	    return makeContextTag((tagNumber  | 0xA0));
	}

	/**
	 * Makes a tag according to the tag class and tag number given.
	 *
	 * @param tagClass
	 * @param tagNumber
	 *
	 * @return ASN.1 tag.
	 */
	public static int makeExplicitTag(int tagClass, int tagNumber) {
	    // The constructed bit, 0x20, is set on the number before the class is added.
	    return makeTag(tagClass, (tagNumber  | TAG_CONSTRUCTED));
	}

	/**
	 * Makes a tag according to the tag number given.
	 *
	 * @param tagNumber tag number.
	 *
	 * @return non-universal ASN.1 tag.
	 */
	public static int makePrivateTag(int tagNumber) {
		return makeTag(PRIVATE_TAG_CLASS, tagNumber);
	}

	/**
	 * Makes a tag according to the tag class and tag number given.
	 *
	 * @param tagClass
	 * @param tagNumber
	 *
	 * @return ASN.1 tag.
	 */
	public static int makeTag(int tagClass, int tagNumber) {
		// A plain OR: the number must fit in five bits or it runs into the constructed and class
		// bits.
		return (tagClass | tagNumber);
	}

	/**
	 * Makes a tag according to the tag number given.
	 *
	 * @param tagNumber tag number.
	 *
	 * @return universal ASN.1 tag.
	 */
	public static int makeUniversalTag(int tagNumber) {
		return makeTag(UNIVERSAL_TAG_CLASS, tagNumber);
	}

	/**
	 * Returns a tag class string.
	 *
	 * @param tag a tag whose class is represented as a string.
	 *
	 * @return the string which represents the tag class.
	 */
	public static String tagClassToString(int tag)
	{
		switch(tag & TAG_CLASS_MASK) {
			case UNIVERSAL_TAG_CLASS:
				return "UNIVERSAL";
			case APPLICATION_TAG_CLASS:
				return "APPLICATION";
			case CONTEXT_TAG_CLASS:
				return "CONTEXT SPECIFIC";
			case PRIVATE_TAG_CLASS:
			    return "PRIVATE";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * Returns a tag string; always empty.
	 *
	 * @param tag a tag.
	 *
	 * @return an empty string.
	 */
	public static String tagToString(int tag)
	{
		return "";
	}

	/**
	 * Checks that the tag is of universal class; returns an empty string.
	 *
	 * @param tag a universal class tag.
	 *
	 * @return an empty string.
	 */
	public static String universalTagNumberToString(int tag)
		throws IllegalArgumentException
	{

		// Tags of any class other than universal are rejected before the empty string is returned.
		if ((tag & TAG_CLASS_MASK) != UNIVERSAL_TAG_CLASS )
			throw new IllegalArgumentException("not universal tag");

		return "";
	}
}
