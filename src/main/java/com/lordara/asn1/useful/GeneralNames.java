package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.cryptox.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * Collection of general names.
 */
public class GeneralNames implements ASN1Type {

	private Vector names;


	/**
	 * Creates an empty collection.
	 */
	public GeneralNames() {
		names = new Vector();
	}


	/**
	 * Adds the GeneralName to this collection unless it is already present.
	 *
	 * @param gn
	 */
	public void add(GeneralName gn) {
		// Duplicate check uses GeneralName.equals, so two names that match by constrains are
		// stored once.
		if (names.contains(gn) == false) {
			names.addElement(gn);
		}
	}


	/**
	 * Clears all names in this collection
	 */
	public void clear() {
		names.removeAllElements();
	}


	/**
	 * Returns true if this collection contains the specified general name.
	 *
	 * @param gn general name to check if it exists in this collection.
	 * @return true if the gn exists in this collection. otherwise false.
	 */
	public boolean contains(GeneralName gn) {
		return names.contains(gn);
	}


	/**
	 * Returns true if the given name equals one of the names in this collection.
	 */
	public boolean contains(GeneralNameInterface inName) {
		// This works only because GeneralName.equals accepts a GeneralNameInterface argument.
		return names.contains(inName);
	}


	/**
	 * Decodes this collection of general names.
	 *
	 * @param decoder to decode data from.
	 * @exception ASN1Exception decoding errors such as malformed data or unexpected decoding
	 * logic.
	 */
	public void decode(ASN1Decoder decoder)
		throws ASN1Exception {

		// Any previous content is discarded, so decoding replaces rather than appends.
		names.removeAllElements();
		int seq = decoder.decodeSequenceOf();
		// Each pass decodes one GeneralName until the sequence length is used up; duplicates on
		// the wire are kept, unlike add.
		while (decoder.endOf(seq) == false) {
			GeneralName gn = new GeneralName();
			gn.decode(decoder);
			names.addElement(gn);
		}
		decoder.endOf(seq);
	}


	/**
	 * Get a general name at the specified position.
	 *
	 * @param index position to get the name at.
	 *
	 * @return GeneralName at the position if the position is proper.
	 * @see java.util.Vector#elementAt(int)
	 */
	public GeneralName elementAt(int index) {
		// Out of range indexes give null instead of throwing.
		if ((index >= 0) && (index < names.size())) return (GeneralName)names.elementAt(index);
		return null;
	}


	/**
	 * Returns an enumeration of the names in this collection.
	 */
	public Enumeration elements() {
		return names.elements();
	}


	/**
	 * Encodes data in this collection to an encoder.
	 * Nothing is written when the collection is empty.
	 *
	 * @param encoder encoder to write the data in this collection to.
	 * @exception ASN1Exception any encoding errors.
	 */
	public void encode(ASN1Encoder encoder)
		throws ASN1Exception {

		// An empty collection writes no bytes at all, not an empty SEQUENCE, so decode cannot read
		// back what this writes for zero names.
		if (names.size() == 0) return;
		int seq = encoder.encodeSequenceOf();
		for (int i = 0; i < names.size(); i++) {
			GeneralName gn = (GeneralName)names.elementAt(i);
			gn.encode(encoder);
		}
		encoder.endOf(seq);
	}


	/**
	 * Returns the number of names in this collection.
	 *
	 * @return the number of names in this collection.
	 */
	public int size() {
		return names.size();
	}


	/**
	 * @see #toString(int)
	 */
	public String toString() {
		return toString(0);
	}


	/**
	 * @see #toString(StringBuffer,int)
	 */
	public String toString(int level) {
		// The 40 characters per name only sizes the buffer up front.
		StringBuffer buf = new StringBuffer(names.size() * 40);
		toString(buf, level);
		return new String(buf);
	}


	/**
	 * @see #toString(StringBuffer,int,boolean)
	 */
	public void toString(StringBuffer buf, int level) {
		toString(buf, level, false);
	}


	/**
	 * returns the string representation of this object.
	 */
	public void toString(StringBuffer buffer, int level, boolean header) {

		for (int ii = 0; ii < names.size(); ii++) {
			GeneralName gn = (GeneralName)names.elementAt(ii);
			StringUtil.indent(buffer, level);
			buffer.append(gn.toString(false, header));
			buffer.append('\n');
		}
	}
}
