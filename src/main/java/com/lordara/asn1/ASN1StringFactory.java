package com.lordara.asn1;

/**
 * ASN.1 string factory.
 *
 * It is used to set coded string to ASN.1 type field by following
 * X.500/9 coded string type declarations.
 *
 * <pre>
 *
 * X.520
 * DirectoryString ::= CHOICE {teletexString TeletexString (SIZE (1..MAX)), printableString PrintableString (SIZE (1..MAX)),
 * bmpString BMPString (SIZE (1..MAX)), universalString UniversalString (SIZE (1..MAX)), utf8String UTF8String (SIZE (1..MAX))}
 * 
 * PKCS#9
 * DirectoryString {INTEGER:maxSize} ::= CHOICE {ia5String IA5String, t61String T61String}
 *  
 * PKCS9DirectoryString ::= DirectoryString {maxPKCS9String}
 * 
 * </pre>
 */
public class ASN1StringFactory
{
	public static final String DIRECTORY_STRING = "DIRECTORYSTRING";
	public static final String PKCS9DIRECTORY_STRING = "PKCS9DIRECTORYSTRING";
	public static final String PKCS9_STRING = "PKCS9STRING";
	public static final String UTF8_STRING = "UTF8STRING";

	public static final String NUMERIC_STRING = "NUMERICSTRING";
	public static final String PRINTABLE_STRING = "PRINTABLESTRING";
	public static final String IA5_STRING = "IA5STRING";
	public static final String VISIBLE_STRING = "VISIBLESTRING";

	/** Character class bits per ASCII code: 1 printable, 2 IA5, 4 numeric, 8 visible. */
	private static byte[] charClasses = {
		0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		//   !  "  #  $  %  &  '  (  )  *  +  ,  -  .  /
		15,10,10, 2, 2,10,10,11,11,11,10,11,11,11,11,11,
		//   0  1  2  3  4  5  6  7  8  9  :  ;  <  =  >  ?
		15,15,15,15,15,15,15,15,15,15,11,10,10,11,10,11,
		//   @  A  B  C  D  E  F  G  H  I  J  K  L  M  N  O
		 2,11,11,11,11,11,11,11,11,11,11,11,11,11,11,11,
		//   P  Q  R  S  T  U  V  W  X  Y  Z  [  \  ]  ^  _
		11,11,11,11,11,11,11,11,11,11,11, 2, 2, 2, 2, 2,
		//   `  a  b  c  d  e  f  g  h  i  j  k  l  m  n  o
		 2,11,11,11,11,11,11,11,11,11,11,11,11,11,11,11,
		//   p  q  r  s  t  u  v  w  x  y  z  {  |  }  ~  DEL
		11,11,11,11,11,11,11,11,11,11,11, 2, 2, 2, 2, 0,
	};

	/**
	 * Identifies the string type of the specified string.
	 *
	 * @param string  a string to identify
	 *
	 * @return a string type
	 */
	public static int identifyStringTag(String string) {
		int maxKnowledge = 0;
		byte[] bytes = string.getBytes();

		try { 
			bytes = string.getBytes("UTF8");
		} catch(Exception e) {

		}

		int index = -1;
		int length = bytes.length;

		for (index = 0; index < length; index++) { 
			// numericstring
			if (isNumeric(bytes[index]))
				continue;
			// printable
			else if (isPrintable(bytes[index])) {
				if (maxKnowledge <= 0) maxKnowledge = 1;
			}
			// visible string
			else if (isVisible(bytes[index])) {
				if (maxKnowledge < 2) maxKnowledge = 2;
			}
			// ia5 string
			else if (isIA5(bytes[index])) {
				if (maxKnowledge < 3) maxKnowledge = 3;
			}
			// name에 포함되는 문자열이 들어 있을 때
			else {
				maxKnowledge = 4;
				break;
			}
		}
		int tag = 0;

		switch (maxKnowledge) {
			case 0:
				tag = ASN1Tag.NUMERICSTRING;
				break;
			case 1:
				tag = ASN1Tag.PRINTABLESTRING;
				break;
			case 2:
				tag = ASN1Tag.VISIBLESTRING;
				break;
			case 3:
				tag = ASN1Tag.IA5STRING;
				break;
			case 4:
				tag = ASN1Tag.UTF8STRING;
				break;
		}

		return tag;
	}

	/**
	 * Identifies the string type of the specified string for the given column type.
	 *
	 * @param colType  the declared string column type
	 * @param string  a string to identify
	 *
	 * @return a string type
	 */
	public static int identifyStringTag(String colType, String string)
		throws IllegalCharactersException
	{

		int tagNumber = identifyStringTag(string);

		if (colType.equals(DIRECTORY_STRING)) {
			switch(tagNumber) {
				case ASN1Tag.NUMERICSTRING:
					tagNumber = ASN1Tag.PRINTABLESTRING;
					break;
				case ASN1Tag.IA5STRING:  // PRINTABLESTRING does not include '@'
				case ASN1Tag.VISIBLESTRING:
					tagNumber = ASN1Tag.T61STRING;
					break;
				default:
					break;
			}

		} else if (colType.equals(PRINTABLE_STRING)) {
			if ( tagNumber != ASN1Tag.PRINTABLESTRING &&
				 tagNumber != ASN1Tag.NUMERICSTRING )
				throw new IllegalCharactersException(colType, string);
			tagNumber = ASN1Tag.PRINTABLESTRING;
		} else if (colType.equals(IA5_STRING)) {
			if (tagNumber == ASN1Tag.UTF8STRING)
				throw new IllegalCharactersException(colType, string);
			else tagNumber = ASN1Tag.IA5STRING;
		} else if (colType.equals(VISIBLE_STRING)) {
			if (tagNumber == ASN1Tag.IA5STRING || tagNumber == ASN1Tag.UTF8STRING)
				throw new IllegalCharactersException(colType,string);
			else tagNumber = ASN1Tag.VISIBLESTRING;
		} else if (colType.equals(NUMERIC_STRING)) {
			if (tagNumber != ASN1Tag.NUMERICSTRING)
				throw new IllegalCharactersException(colType,string);
			tagNumber = ASN1Tag.NUMERICSTRING;
		} else if (colType.equals(PKCS9_STRING)) {
			if (tagNumber != ASN1Tag.UTF8STRING)
				tagNumber = ASN1Tag.IA5STRING;
		} else if (colType.equals(PKCS9DIRECTORY_STRING)) {
			switch(tagNumber) {
				case ASN1Tag.PRINTABLESTRING:
				case ASN1Tag.NUMERICSTRING:
					tagNumber = ASN1Tag.PRINTABLESTRING;
					break;
				default:
					tagNumber = ASN1Tag.UTF8STRING;
					break;
			}
		} else if (colType.equals(UTF8_STRING)) {
			tagNumber = ASN1Tag.UTF8STRING;
		}

		return tagNumber;
	}

	/**
	 * Determines whether the character is IA5.
	 *
	 * @param c  a character to be determined.
	 *
	 * @return  <code>true</code> if the character is IA5,
	 *          otherwise <code>false</code>.
	 */
	public static boolean isIA5(byte c) {
		if ( c < '\u0000' ) return false;
			else return (charClasses[c] & 2) != 0 ? true : false;
	}

	/**
	 * Determines whether the character is numeric.
	 *
	 * @param c  a character to be determined.
	 *
	 * @return <code>true</code> if the character is numeric,
	 *          otherwise <code>false</code>.
	 */
	public static boolean isNumeric(byte c) {
		if ( c < '\u0000' ) return false;
			else return (charClasses[c] & 4) != 0 ? true : false;
	}

	/**
	 * Determines whether the character is printable.
	 *
	 * @param c  a character to be determined.
	 *
	 * @return <code>true</code> if the character is printable,
	 *          otherwise <code>false</code>.
	 */
	public static boolean isPrintable(byte c) {
		if ( c < '\u0000' ) return false;
			else return (charClasses[c] & 1) != 0 ? true : false;
	}


	/**
	 * Determines whether the tag is one of ASN.1 string type.
	 *
	 * @param tag  a tag to be determined.
	 *
	 * @return <code>true</code> if the tag is one of
	 *          ASN.1 string type, otherwise <code>false</code>.
	 */
	public static boolean isString(int tag) {
	    switch(tag) {
			case ASN1Tag.IA5STRING:
			case ASN1Tag.PRINTABLESTRING:
			case ASN1Tag.T61STRING:
			case ASN1Tag.NUMERICSTRING:
			case ASN1Tag.VISIBLESTRING:
			case ASN1Tag.BMPSTRING:
			case ASN1Tag.UTF8STRING:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Determines whether the character is visible.
	 *
	 * @param c  a character to be determined.
	 *
	 * @return <code>true</code> if the character is visible,
	 *          otherwise <code>false</code>.
	 */
	public static boolean isVisible(byte c) {
		if ( c < '\u0000' ) return false;
			else return (charClasses[c] & 8) != 0 ? true : false;
	}

}
