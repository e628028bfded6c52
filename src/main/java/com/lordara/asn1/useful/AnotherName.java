/*
 * Holds an OtherName general name, an object identifier plus a value wrapped in an explicit
 * context tag [0], all inside a SEQUENCE. decode replaces both fields with what the decoder
 * returns, and encode writes them back in the same nesting order. equals compares the identifier
 * and the value, and constrains builds on it: a match returns 0, while a different name of the
 * same type throws. toString prints the identifier's name followed by the value, as text when it
 * converts or as a hex dump when it does not.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.cryptox.util.Hex;

/**
 * AnotherName ::= SEQUENCE {
 *     type-id    OBJECT IDENTIFIER,
 *     value      [0] EXPLICIT ANY DEFINED BY type-id
 * }
 *
 */
public class AnotherName implements GeneralNameInterface {

	protected ASN1OID typeid = new ASN1OID();
	protected ASN1Any value = new ASN1Any();

	public AnotherName() {}

	/**
	 * Package-private constructor that fills the fields straight from the stream, so a decode
	 * failure propagates as ASN1Exception.
	 */
	AnotherName(ASN1Decoder dec)
	throws ASN1Exception {
		decode(dec);
	}

	/**
	 * The given objects are stored by reference, so later changes the caller makes to them show up
	 * here.
	 */
	public AnotherName(ASN1OID oid, ASN1Any obj) {
		this.typeid = oid;
		this.value = obj;
	}

	public AnotherName(ASN1OID oid, String obj)
	throws ASN1Exception {
		this.typeid = oid;
		// setString works on the default ASN1Any created by the field initializer and may throw
		// ASN1Exception.
		this.value.setString(obj);
	}

	public AnotherName(String oid, ASN1Any obj) {
		this.typeid.set(oid);
		this.value = obj;
	}

	public AnotherName(String oid, String obj)
	throws ASN1Exception {
		this.typeid.set(oid);
		this.value.setString(obj);
	}

	/**
	 * Only an exact match (same OID and value) is supported.
	 * Returns -1 for a name of another type, 0 for a match.
	 **/
	public int constrains(GeneralNameInterface name) throws UnsupportedOperationException {

		// type 0 is OtherName
		if (name == null || name.getType() != 0)
			return -1;
		else {
			AnotherName other = (AnotherName)name;

			if( equals(other) )
				return 0;

			// A name of the same type that is not equal throws instead of returning a comparison
			// code.
			throw new UnsupportedOperationException("Narrowing, widening and matching are not "
							+ "supported for OtherName");
		}
	}

	public void decode(ASN1Decoder dec) throws ASN1Exception {
		int seq = dec.decodeSequence();
		typeid = dec.decodeObjectIdentifier();
		// The context wrapper is closed before the sequence because it is nested inside it.
		int context = dec.decodeExplicit( ASN1Tag.makeContextTag(0) );
		value = dec.decodeAny();
		dec.endOf(context);
		dec.endOf(seq);
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int seq = enc.encodeSequence();
		enc.encodeObjectIdentifier(typeid);

		// Same nesting as decode: open the explicit [0], write the value, close it, then close the
		// sequence.
		int context = enc.encodeExplicit( ASN1Tag.makeContextTag(0) );
		enc.encodeAny(value);
		enc.endOf(context);

		enc.endOf(seq);
	}

	public boolean equals( Object obj ) {

		if( this == obj )
			return true;

		if ((obj == null) || !(obj instanceof AnotherName))
			return false;

		AnotherName other = (AnotherName)obj;

		if (!typeid.equals(other.typeid))
			return false;

		if (!value.equals(other.value))
			return false;

		return true;
	}

	public byte[] getBytes() {
		return value.getValue();
	}

	public ASN1OID getOID() {
		return typeid;
	}

	/**
	 * Returns null instead of throwing when the value cannot be read as a string.
	 */
	public String getString() {
		try { return  value.getValueAsString(); }
		catch( Exception e ) { return null; }
	}

	public int getType() {
		// Type code 0 is the value constrains checks for.
		return 0;
	}

	public void setOID( ASN1OID oid ) {
		typeid = oid;
	}

	public void setOID( String oid ) {
		typeid = new ASN1OID( oid );
	}

	public void setValue( String obj )  throws ASN1Exception {
		value.setString( obj );
	}

	public void setValue( String obj, int strtag )  throws ASN1Exception {
		value.setString( obj, strtag );
	}

	public int subtreeDepth() throws UnsupportedOperationException { 
		throw new UnsupportedOperationException("subtreeDepth() not defined for AnotherName");
	}

	public String toString() { return toString( false, false ); }
	
	public String toString( boolean addquote ) { return toString( addquote, false ); }

	public String toString( boolean addquote, boolean addlabel ) {
		
		StringBuffer sb = new StringBuffer(40);
		
		sb.append(typeid.getName());
		sb.append('=');

		String tmp = null;
				
		try { tmp = value.getValueAsString(); }
		catch( Exception e ) { tmp = null; }

		// For example, a value that fails string conversion is shown as its raw bytes in hex.
		sb.append( (tmp==null) ? Hex.prettyDump(value.getValue(), 48, ' ') : tmp );
		String result = new String(sb);
		if (addlabel)
			return new StringBuffer("OtherName: ").append(result).toString();
		return result;
	}
}
