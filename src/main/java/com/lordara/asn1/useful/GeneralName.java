package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;

import java.net.InetAddress;
import java.net.URL;

/**
 * Represents the X.509 GeneralName structure.
 */
public class GeneralName implements ASN1Type {
	// tag numbers for GeneralName element types.
	public static final int URI = 6;
	public static final int dNSName = 2;
	public static final int directoryName = 4;
	public static final int ediPartyName = 5;
	public static final int otherName = 0;
	public static final int RID = 8;
	public static final int rfc822Name = 1;
	public static final int x400Address = 3;
	public static final int IP = 7;
	public static final int NullDN = -1;

	// tag numbers as they appear on wire
	private final static int[] choiceTags = {
		0xA0,
		0x81,
		0x82,
		0xA3,
		0xA4,
		0xA5,
		0x86,
		0x87,
		0x88
	};

	private GeneralNameInterface nameInterface;

	/* Encoding of a directoryName holding an empty
	 * distinguished name. It is written when this
	 * general name has no value.*/
	private final static byte[] nullNameBytes = {
		(byte) 0xA4,
		0x02, //Length of DN is 2
		0x30,
		0x00 //Length of DN seq is 0
	};

	/**
	 * Default constructor.
	 */
	public GeneralName() {
		nameInterface = null;
	}


	/**
	 * Constrcutor for the class.
	 *
	 * @param gni an object that implements the GeneralNameInterface
	 */
	public GeneralName(GeneralNameInterface gni) {
		set(gni);
	}


	/**
	 * Constructor for the clas.
	 *
	 * @param name User provided string representation of the name of a format
	 * from the defined choices in GeneralNames structure.
	 */
	public GeneralName(String name) {
		setFromString(name);
	}


	/**
	 * Decodes data and constructs the proper GeneralName using the data.
	 *
	 * @param inDecoder Decoder to read data from.
	 * @exception ASN1Exception is thrown while decoding process encounters errors.
	 */
	public void decode(ASN1Decoder inDecoder)
		throws ASN1Exception {
		// decodeChoice returns the wire tag that was read, so each branch compares against
		// choiceTags indexed by the type constant, not against the constant itself.
		int tag = inDecoder.decodeChoice(choiceTags);
		int len = NullDN;

		// The tag constants double as indexes into choiceTags, so their order and the table order
		// must stay in step; otherName 0 maps to 0xA0, IP 7 to 0x87.
		if (tag == choiceTags[otherName]) {
			inDecoder.nextIsImplicit(tag);
			nameInterface = new AnotherName(inDecoder);
		}
		else if (tag == choiceTags[rfc822Name]) {
			inDecoder.nextIsImplicit(tag);
			nameInterface = new RFC822Name(inDecoder);
		}
		else if (tag == choiceTags[dNSName]) {
			inDecoder.nextIsImplicit(tag);
			nameInterface = new DNSName(inDecoder);
		}
		else if (tag == choiceTags[x400Address]) {
			inDecoder.nextIsImplicit(tag);
			nameInterface = new X400Address(inDecoder);
		}
		else if (tag == choiceTags[directoryName]) {

			Name name = new Name();
			// A directoryName is explicitly tagged because a Name is a CHOICE, so its own SEQUENCE
			// tag stays inside the [4] wrapper; every other choice is implicit.
			len = inDecoder.decodeExplicit(choiceTags[directoryName]);
			name.decode(inDecoder);
			inDecoder.endOf(len);
			nameInterface = name;
			// An empty DN decodes to the null state, so a round trip of nullNameBytes gives back
			// isNullName() true instead of an empty Name.
			if (name.isNullDN()) nameInterface = null;
		}
		else if (tag == choiceTags[ediPartyName]) {
			inDecoder.nextIsImplicit(tag);
			nameInterface = new EDIPartyName(inDecoder);

		}
		else if (tag == choiceTags[URI]) {

			inDecoder.nextIsImplicit(tag);
			nameInterface = new URIName(inDecoder);
		}
		else if (tag == choiceTags[IP]) {
			inDecoder.nextIsImplicit(tag);
			nameInterface = new IPAddressName(inDecoder);
		}
		else if (tag == choiceTags[RID]) {
			inDecoder.nextIsImplicit(tag);
			nameInterface = new OIDName(inDecoder);
		}
	}


	/**
	 * Encodes this generalName Object to the supplied encoder.
	 *
	 * @param inEncoder Encoder for encoding.
	 * @exception ASN1Exception whne encoding errors occur.
	 */
	public void encode(ASN1Encoder inEncoder)
		throws ASN1Exception {


		// A null name is written as a directoryName holding an empty DN, so decode reads it back
		// as null again.
		if (nameInterface == null) {
			inEncoder.encodeAny(nullNameBytes);
		}
		else {
			if (nameInterface.getType() == directoryName) {

				int len = inEncoder.encodeExplicit(choiceTags[directoryName]);

				nameInterface.encode(inEncoder);
				inEncoder.endOf(len);
			}
			else {
				// getType() must return one of 0 to 8 here; NullDN or any other value would index
				// outside choiceTags.
				inEncoder.nextIsImplicit(choiceTags[nameInterface.getType()]);
				nameInterface.encode(inEncoder);
			}
		}

	}


	/**
	 * Compares this GeneralName to the object supplied.
	 *
	 * @param inObj the object to be compared against this GeneralName.
	 * @return true if the two GeneralNames are the same. Otherwise false.
	 */
	public boolean equals(Object inObj) {
		if (this == inObj) {
			return true;
		}
		if (inObj instanceof GeneralName) {
			GeneralName tmp = (GeneralName)inObj;
			GeneralNameInterface tmpName = tmp.nameInterface;
			// Two null names are equal, and a null name never equals a non-null one.
			if (nameInterface == null) return (tmpName == null);
			if (tmpName == null) return false;

			// constrains returning 0 means a match; names whose type cannot compare throw
			// UnsupportedOperationException, which counts as not equal.
			try {
				// 0 means the names match
				return (this.nameInterface.constrains(tmpName) == 0);
			}
			catch (UnsupportedOperationException e) {}
			return false;
		}
		else if (inObj instanceof GeneralNameInterface) {
			GeneralNameInterface tmpName = (GeneralNameInterface)inObj;
			if (nameInterface == null) return tmpName == null;
			if (tmpName == null) return false;
			try {
				return (nameInterface.constrains(tmpName) == 0);
			}
			catch (UnsupportedOperationException e) {}

		}
		return false;
	}


	/**
	 * Returns the GeneralNameInterface for this GeneralName.
	 *
	 * @return GeneralNameInterface for this GeneralName
	 */
	public GeneralNameInterface getGeneralNameInterface() {

		return nameInterface;

	}


	/**
	 * Returns the type of this generalname.
	 *
	 * @return type of this generalname
	 */
	public int getType() {
		if (nameInterface != null) return nameInterface.getType();
		return NullDN;
	}


	public int hashCode() {
		// Null names hash to 0, matching equals where two null names are equal.
		if (nameInterface == null) return 0;
		return nameInterface.hashCode();
	}


	/**
	 * Checks if this is null general name.
	 *
	 * @return true if this is null general name. otherwise false.
	 */
	public boolean isNullName() {
		return (nameInterface == null);
	}


	/**
	 * Sets new value. Possibly one of the names supported by GeneralNames definition.
	 *
	 * @param type type of the name. Basically one of the choices in the GeneralNames structure.
	 * @param name the name value itself.
	 */
	public void set(int type, String name)
		throws IllegalArgumentException {
		// Only the six string-parsable types are accepted; any other type throws before the
		// current value is replaced.
		GeneralNameInterface tmp = null;
		switch (type) {
			case dNSName:
				tmp = new DNSName(name);
				break;
			case directoryName:
				tmp = new Name(name);
				break;
			case IP:
				tmp = new IPAddressName(name);
				break;
			case rfc822Name:
				tmp = new RFC822Name(name);
				break;
			case RID:
				tmp = new OIDName(name);
				break;
			case URI:
				tmp = new URIName(name);
				break;
			/** name conversion from otherName, x400Address, ediPartyName is not supported. */
			default:
				throw new IllegalArgumentException();
		}
		nameInterface = tmp;
	}


	/**
	 * Sets a new OID as the registered ID of this general name.
	 *
	 * @param inName new OID as registered ID.
	 */
	public void set(ASN1OID inName) {
		nameInterface = new OIDName(inName);
	}


	/**
	 * Sets new GeneralNameInterfac.
	 *
	 * @param gni new GeneralNameInterface
	 */
	public void set(GeneralNameInterface gni) {
		nameInterface = gni;
	}


	/**
	 * set a new IP address name for this object.
	 *
	 * @param inAddress
	 */
	public void set(InetAddress inAddress) {
		nameInterface = new IPAddressName(inAddress);
	}


	/**
	 * Sets a URL object for this General Name.
	 * Please note URI name is used for the URL object when generating name.
	 *
	 * @param inURL new URL value for this name.
	 */
	public void set(URL inURL) {
		nameInterface = new URIName(inURL.toString());
	}


	/**
	 * Parses and names according to the given string.
	 * The format of the string is as follows:
	 * prefix:name
	 *
	 * 'prefix' is one of MAIL | URI | DN | IP | DNS | RID
	 * where 'name' conforms to the each of the definition in the
	 * corresponding protocol.
	 *
	 * A string without one of these prefixes is rejected.
	 *
	 * @param inName string value to parse name from.
	 * @throws IllegalArgumentException if input name is not valid for any one of choices.
	 */
	public void setFromString(String inName)
		throws IllegalArgumentException {
		// A null argument throws NullPointerException here, before the length check.
		inName = inName.trim();
		if (inName.length() == 0) throw new IllegalArgumentException("Zero length string");
		int idx = 0;
		GeneralNameInterface tmp = null;
		String name = null;

		// Prefixes are matched case-sensitively at the very start, so "mail:x" or " DNS:x" after
		// trim fails as unsupported.
		if (inName.startsWith("MAIL:")) {
			idx = inName.indexOf("MAIL:") + "MAIL:".length();
			name = inName.substring(idx).trim();
			tmp = new RFC822Name(name);
		}
		else if (inName.startsWith("URI:")) {
			idx = inName.indexOf("URI:") + "URI:".length();
			name = inName.substring(idx).trim();
			tmp = new URIName(name);
		}
		else if (inName.startsWith("DN:")) {
			idx = inName.indexOf("DN:") + "DN:".length();
			name = inName.substring(idx).trim();
			tmp = new Name(name);
		}
		else if (inName.startsWith("IP:")) {
			idx = inName.indexOf("IP:") + "IP:".length();
			name = inName.substring(idx).trim();
			tmp = new IPAddressName(name);
		}
		else if (inName.startsWith("DNS:")) {
			idx = inName.indexOf("DNS:") + "DNS:".length();
			name = inName.substring(idx).trim();
			tmp = new DNSName(name);
		}
		else if (inName.startsWith("RID:")) {
			idx = inName.indexOf("RID:") + "RID:".length();
			name = inName.substring(idx).trim();
			tmp = new OIDName(name);
		}
		else //Nothing is defined for x400Address, ediPartyName, otherName
		{
			throw new IllegalArgumentException("Unsupported GeneralName type & value : " + inName);
		}

		// The current value changes only after the name parsed, so a failed parse leaves it as it
		// was.
		nameInterface = tmp;
	}


	/**
	 * Nullifies current name value.
	 */
	public void setNull() {
		nameInterface = null;
	}


	/**
	 * Retrusn string representation of this name.
	 *
	 * @see #toString(boolean,boolean)
	 * @return string representation of this name.
	 */
	public String toString() {
		return toString(false);
	}


	/**
	 * Returns the string representation of this name without a header.
	 *
	 * @param inDisp display flag passed on to the underlying name.
	 */
	public String toString(boolean inDisp) {
		return toString(inDisp, false);
	}


	/**
	 * Returns the string representation of this object.
	 *
	 * @param inDisp display flag passed on to the underlying name.
	 * @param header if true header is added to the display name.
	 * @return name in string representation.
	 */
	public String toString(boolean inDisp, boolean header) {

		if (nameInterface == null) {
			// This marker text is returned for the null name in every toString variant.
			return "<NULL NAME>";
		}
		return nameInterface.toString(inDisp, header);
	}
}
