/*
 * Holds one attribute: a type identifier and a list of values, each kept as an already encoded
 * byte array. add turns typed values into DER bytes before storing them. decode refills the list
 * from a SET OF ANY, and encode writes the stored bytes back as ANY elements. Callers read the
 * values by index or by enumeration, and toString prints each one as a hex dump.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.util.Hex;
import com.lordara.cryptox.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Objects of this class represent <em>Attribute</em> object. 
 * Attribute is defined as follows:
 * 
 * <pre>
 * Attribute ::= SEQUENCE {
 *            type      AttributeType,
 *            values    SET OF AttributeValue }
 * 
 * AttributeType ::= OBJECT IDENTIFIER
 * 
 * AttributeValue ::= ANY 
 * </pre>
 */
public class Attribute  implements ASN1Type {
	private ASN1OID   attrType;
	/**
	 * Elements are byte arrays; attributeAt, encode and toString cast each element to byte[].
	 */
	private Vector    values;

	/**
	 * The default this constructor.
	 */
	public Attribute() {
		attrType = new ASN1OID();
		values = new Vector (2);
	}

	public Attribute(String attrtype) {
		attrType = new ASN1OID(attrtype);
		values = new Vector (2);
	}

	public Attribute(String attrtype, Vector values) {
		attrType = new ASN1OID(attrtype);
		// The caller's vector is kept itself, not copied, so changes made through either reference
		// are shared.
		this.values = values;
	}

	public void add(ASN1Type o) {
		try {
			// ASN1Object values supply their own encoding. Any other type is DER-encoded here, and
			// if that throws, nothing is added.
			if (o instanceof ASN1Object)
				values.addElement(((ASN1Object)o).getEncoded());
			else {
				DEREncoder enc = new DEREncoder();
				o.encode(enc);	
				values.addElement(enc.toByteArray());
			}
		}
		catch (Exception ex) {
		}
	}

	public void add(byte [] buf) {
		// Stored as given, with no copy and no check of its encoding.
		values.addElement(buf);
	}

	public byte [] attributeAt(int i) {
		return (byte[])values.elementAt(i);
	}

	public void decode(ASN1Decoder dec) throws ASN1Exception {
		// Clearing first makes decode replace the current values instead of appending to them.
		values.removeAllElements();

		int seq = dec.decodeSequence();
		attrType = dec.decodeObjectIdentifier();
		int sof = dec.decodeSetOf();
		// endOf is the loop test; it reports true once the set's contents are used up.
		while (!dec.endOf(sof)) {
			byte [] buf = dec.decodeAnyAsByteArray();
			values.addElement(buf);
		}
		dec.endOf(seq);
	}

	public Enumeration elements() {
		return values.elements();
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception {
		// With no values, nothing is written at all, not even the type or an empty set.
		if (values.size() == 0)
			return;
		int seq = enc.encodeSequence();
		enc.encodeObjectIdentifier(attrType);
		int sof = enc.encodeSetOf();
		for (int i = 0; i < values.size(); i++)
			enc.encodeAny((byte [])values.elementAt(i));
		enc.endOf(sof);
		enc.endOf(seq);
	}

	public String getAttrID() {
		return attrType.get();
	}

	public String getAttrName() {
		return attrType.getName();
	}

	public void setAttrName(String attrName) {
		attrType.set(attrName);
	}

	public void setAttrValues(Vector values) {
		this.values = values;
	}

	public int size() {
		return values.size();
	}

	public String toString() { return toString(0); }
	public String toString(int indent) {
		StringBuffer sb = new StringBuffer(80);

		toString(sb, indent);

		return new String(sb);
	}

	public void toString(StringBuffer sb, int indent) {
		// Incremented once, so every line of this attribute sits one level deeper than the
		// caller's indent.
		indent++;

		StringUtil.indent(sb, indent);
		sb.append("Type: "); sb.append(attrType.getName()); sb.append("\n");

		for (int i = 0; i < values.size(); i++) {
			byte [] buf = (byte[])values.elementAt(i);
			StringUtil.indent(sb, indent);
			sb.append("Value: "); sb.append(Hex.prettyDump(buf, 48, ' ')); sb.append('\n');
		}
	}
}
