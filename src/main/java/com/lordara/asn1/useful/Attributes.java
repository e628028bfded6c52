package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Objects of this class represent a list of <em>Attribute</em> objects.
 * Attributes are defined as follows:
 * 
 * <pre>
 * Attributes ::= SET OF Attribute
 * </pre>
 * 
 * <P>The attributes are sorted by their DER encodings when
 * decoding and encoding.
 * 
 * @see   com.lordara.asn1.useful.Attribute
 */
public class Attributes implements ASN1Type {
	private Vector attributes = new Vector();

	/**
	 * The default this constructor.
	 */
	public Attributes() {}

	/**
		 * 
		 * Adds attribute.
		 * @param attr the attribute to add.
		 */
	public void add(Attribute attr) {
		attributes.addElement(attr);
	}

	/**
		 * 
		 * Clears all the attributes.
		 */
	public void clear() {
		attributes.removeAllElements();
	}

	/**
	 * Shorter arrays sort first regardless of content. Equal lengths compare as unsigned bytes,
	 * e.g. 0x80 becomes 128 and sorts after 0x7F (127).
	 */
	public int compare(byte [] buf1, byte [] buf2) {
		if (buf1.length > buf2.length)
			return +1;
		else if (buf1.length < buf2.length)
			return -1;
		else {
			for (int i = 0; i < buf1.length; i++) {
				int i1 = buf1[i] & 0xff;
				int i2 = buf2[i] & 0xff;

				if (i1 > i2)
					return +1;
				else if (i1 < i2)
					return -1;
			}
			return 0;
		}
	}
	
	public void decode(ASN1Decoder dec) throws ASN1Exception {
		attributes.removeAllElements();

		int sof = dec.decodeSetOf();
		while (!dec.endOf(sof)) {
			Attribute attr = new Attribute();
			attr.decode(dec);
			attributes.addElement(attr);
		}
		// Sorted after decoding so the element order matches what encode will produce.
		sort();
	}

	/**
	 * Returns an enumeration of attributes in this SET OF.
	 *
	 * @return enumeration of attributes in this SET OF.
	 */
	public Enumeration elements() {
		return attributes.elements();
	}
	
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		// Every encode sorts first, and sorting encodes each attribute once more, so each
		// attribute is encoded twice per call.
		sort();
		int sof = enc.encodeSetOf();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute attr = (Attribute)attributes.elementAt(i);
			attr.encode(enc);
		}
		enc.endOf(sof);
	}
	
	public Attribute get(String attrName) {
		// The name goes through ASN1OID, so lookup compares OIDs. The first matching attribute is
		// returned.
		String attrID = (new ASN1OID(attrName)).get();

		for (int i = 0; i < attributes.size(); i++) {
			Attribute attr = (Attribute)attributes.elementAt(i);
			if (attrID.equals(attr.getAttrID()))
				return attr;
		}
		return null;
	}

	/**
		 * Returns how many attributes in this SET OF.
		 */
	public int size() {
		return attributes.size();
	}

	/**
	 * Sorts the attributes so that they are compatible with DER
	 * encoding rules.
	 */
	public void sort()
		throws ASN1Exception
	{
		// Encodings are computed once and swapped together with the attributes, keeping both
		// arrays aligned by index.
		byte [][] encodings = new byte[attributes.size()][];
		for (int i = 0; i < attributes.size(); i++) {
			DEREncoder enc = new DEREncoder();
			((Attribute)attributes.elementAt(i)).encode(enc);
			encodings[i] = enc.toByteArray();
		}

		// -- Sort the attributes --
		for (int i = 0; i < (attributes.size() - 1); i++) {
			// hwi never moves. Any smaller encoding found later is swapped into position i, so i
			// ends up holding the smallest of the remaining elements.
			int hwi = i;

			for (int j = i + 1; j < attributes.size(); j++) {
				if (compare(encodings[hwi], encodings[j]) > 0) {
					byte [] b = encodings[hwi];
					encodings[hwi] = encodings[j];
					encodings[j] = b;
					Object o = attributes.elementAt(hwi);
					attributes.setElementAt(attributes.elementAt(j), hwi);
					attributes.setElementAt(o, j);
				}
			}
		}
	}
}
