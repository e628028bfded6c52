package com.lordara.asn1;

import com.lordara.cryptox.util.Hex;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Represents the any type in ASN1.
 */
public class ASN1Any implements Serializable
{
    private byte[] encodedBytes;

    /**
     * Constructs a ASN1 any type.
     */
    public ASN1Any() {
    	encodedBytes = null;
    }

    /**
     * Constructs a ASN1 any type with existing bytes.
     *
     * @param value  bytes which represent a any type.
     */
    public ASN1Any(byte[] value) {
        encodedBytes = value;
    }

    /**
     * Decodes any type as string.
     *
     * @param dec  an ASN.1 decoder.
     */
    public static String decodeAsString(ASN1Decoder dec)
    	throws ASN1Exception
    {
		// A one-slot array is needed because the two-argument form writes the detected tag into
		// outtag[0]; that value is dropped here.
		return decodeAsString(dec, new int[1]);
	}

    /**
     * Decodes the ASN.1 any type as string.
     *
     * @param dec  an ASN.1 decoder.
     * @param outtag  receives the actual ASN.1 string type.
     */
    public static String decodeAsString(ASN1Decoder dec, int[] outtag)
    	throws ASN1Exception
    {
    	int tag = dec.peekNextTag();

    	// Only the tags handled below are accepted; any other tag throws, and outtag is written
    	// only when a string is returned.
    	switch (tag) {
    		case ASN1Tag.UTF8STRING:
    			String utf8 = dec.decodeUTF8String();
    			outtag[0] = ASN1Tag.UTF8STRING;
	    		return utf8;
	    	case ASN1Tag.IA5STRING:
	    		String ia5 = dec.decodeIA5String();
				outtag[0] = ASN1Tag.IA5STRING;
		    	return ia5;
	    	case ASN1Tag.T61STRING:
	    		String t61 = dec.decodeT61String();
				outtag[0] = ASN1Tag.T61STRING;
		    	return t61;
    		case ASN1Tag.PRINTABLESTRING:
	    		String ps = dec.decodePrintableString();
				outtag[0] = ASN1Tag.PRINTABLESTRING;
		    	return ps;
		    case ASN1Tag.NUMERICSTRING:
				String num = dec.decodeNumericString();
				outtag[0] = ASN1Tag.NUMERICSTRING;
				return num;
			case ASN1Tag.VISIBLESTRING:
	    		String visibleStr = dec.decodeVisibleString();
				outtag[0] = ASN1Tag.VISIBLESTRING;
		    	return visibleStr;
			case ASN1Tag.BMPSTRING:
				String bmpStr = dec.decodeBMPString();
				outtag[0] = ASN1Tag.BMPSTRING;
				return bmpStr;
	    	// This case prints a hex dump of the octets and then falls into the default case, so
	    	// an OCTET STRING still ends in the unsupported-type exception.
	    	case ASN1Tag.OCTETSTRING:
		    	byte[] octetBytes = dec.decodeOctetString();
		    	Hex.prettyDump(octetBytes);
	    	default:
				throw new ASN1Exception("Unsupported String Type : " + tag);
		}
	}

    /**
     * Encodes the ASN.1 string to the ASN.1 any type.
     *
     * @param enc  an ASN.1 encoder.
     * @param string  string to be encoded.
     */
    public static void encodeAsString(ASN1Encoder enc, String string)
    	throws ASN1Exception
    {
		encodeAsString(enc, string, -1);
    }

    /**
     * Encodes the ASN.1 string to the ASN.1 any type.
     *
     * @param enc  an ASN.1 encoder.
     * @param string  string to be encoded.
     * @param tag  the ASN.1 type of the string to be encoded.
     */
	public static void encodeAsString(ASN1Encoder enc, String string, int tag)
		throws ASN1Exception
	{
		// Zero or a negative tag, such as the -1 passed by the short forms, means the type is
		// chosen from the characters of the string.
		if ( tag <= 0 ) {
			tag = ASN1StringFactory.identifyStringTag(string);
		}

		// A tag not listed here writes nothing to the encoder and throws nothing.
		switch (tag) {
			case ASN1Tag.IA5STRING:
				enc.encodeIA5String(string);
				break;
			case ASN1Tag.NUMERICSTRING:
				enc.encodeNumericString(string);
				break;
			case ASN1Tag.PRINTABLESTRING:
				enc.encodePrintableString(string);
				break;
			case ASN1Tag.T61STRING:
				enc.encodeT61String(string);
				break;
			case ASN1Tag.VISIBLESTRING:
				enc.encodeVisibleString(string);
				break;
			case ASN1Tag.BMPSTRING:
				enc.encodeBMPString(string);
				break;
			case ASN1Tag.UTF8STRING:
				enc.encodeUTF8String(string);
				break;
			case ASN1Tag.OCTETSTRING:
				// For OCTET STRING the text is taken as hex and its parsed bytes are encoded, not
				// its characters.
				enc.encodeOctetString(Hex.parseHexaString(string));
				break;
		}
	}

    /**
     * Compares specified object with this ASN.1 any type.
     *
     * @param obj  an object to be compared.
     * @return <code>true</code> if both objects are equal,
     *         otherwise <code>false</code>.
     */
    public boolean equals(Object obj)
    {
		if ( obj instanceof ASN1Any ) {
			// Equality is by encoded bytes alone, and a raw byte array with the same content also
			// counts as equal.
			return (Arrays.equals(encodedBytes,
					((ASN1Any)obj).getValue()) );
		}
		else if ( obj instanceof byte[] )
			return (Arrays.equals(encodedBytes, (byte[])obj));
	  	else
			return false;
    }

    /**
     * Changes the tag value of the DER-encoded bytes.
     *
     * @param newTag  new tag value.
     */
    public void fixTag(int newTag)
    {
    	// SEQUENCE and SET are always constructed, so their constructed bit is added; for
    	// SEQUENCE, 0x10 becomes 0x30.
    	if (newTag == ASN1Tag.SEQUENCE || newTag == ASN1Tag.SET)
        newTag |= ASN1Tag.TAG_CONSTRUCTED;

    	// Only the first byte is replaced, so this holds only for single-byte tags; it throws when
    	// no bytes are set.
    	encodedBytes[0] = (byte)newTag;
    }

    /**
	 * Returns an ASN.1 Decoder according to the encoding type.
	 * @return  an ASN.1 Decoder.
	 */
    public ASN1Decoder getDecoder() {
    	// A decoder is built from the stored bytes on each call; with no bytes, null is returned.
    	return ((encodedBytes != null) ? new DERDecoder(encodedBytes) : null);
    }

    /**
     * Returns DER-encoded bytes.
     *
     * @return  a DER byte array
     */
    public byte[] getEncoded() {
    	return encodedBytes;
    }

    /**
     * Returns the any in asn.1 der bytes format.
     *
     * @return  the any in asn.1 der bytes format
     */
    public byte[] getValue()
    {
		return encodedBytes;
    }

    /**
     * Returns this as a String.
     *
     * @return this String.
     */
    public String getValueAsString()
    	throws ASN1Exception
    {
    	ASN1Decoder dec = getDecoder();
    	return (dec == null)? null : decodeAsString(dec);
	}


    /**
     * Sets string to this ASN.1 any.
     *
     * @param string string  to set.
     */
	public void setString(String string)
		throws ASN1Exception
	{
		setString(string, -1);
    }

	/**
   	 * Sets ASN.1 string to this ASN.1 any type with specified type.
   	 *
   	 * @param string string to set.
   	 * @param tag  string type.
   	 */
	public void setString(String string, int tag)
		throws ASN1Exception
	{
		DEREncoder enc = new DEREncoder();
		encodeAsString(enc, string, tag);
		// The bytes are read from the encoder before it is finished.
		encodedBytes = enc.toByteArray();
		enc.finish();
	}

    /**
     * Sets an ASN.1 any to the ASN.1 type which will be encoded to DER format.
     *
     * @param val  an ASN.1 type to set.
     */
    public void setValue(ASN1Type val)
		throws ASN1Exception
    {
    	DEREncoder enc = new DEREncoder();
    	val.encode(enc);
    	// The encoding of val replaces any bytes held before.
    	encodedBytes = enc.toByteArray();
    }


    /**
     * Sets the any to the value which is specified with bytes.
     *
     */
    public void setValue(byte[] b)
    {
    	encodedBytes = b;
    }

}
