package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.ASN1Object;

/**
 * Holds one attribute as an OID type and an ASN1Any value, encoded as SEQUENCE { type OBJECT
 * IDENTIFIER, value ANY }.
 */
public class AttributeTypeAndValue
	extends ASN1Object
{ 
	private ASN1OID type = new ASN1OID();
	private ASN1Any value = new ASN1Any();
	
	/**
	 * Constructs an empty AttributeTypeAndValue
	 */
	public AttributeTypeAndValue() { }
	
	/**
	 * Constructs an AttributeTypeAndValue
	 * @param type	An OID for the attribute type
	 * @param value	An structure for an attribute value (AttributeTypeAndValueContent)
	 * @throws ASN1Exception	If there is an error constructing the value
	 */
	public AttributeTypeAndValue(ASN1OID type, AttributeTypeAndValueContent value) throws ASN1Exception {
		this.type.set(type);
		// The content is stored already encoded, so changing the content object afterwards does
		// not change this attribute.
		this.value.setValue(value.getEncoded());
		modified = true;
	}
	
	/**
	 * Constructs an AttributeTypeAndValue
	 * @param type		A ASN1OID for the attribute type
	 * @param value		A Java String for the attribute value
	 * @throws ASN1Exception	If the string is an unrecognized format
	 */
	public AttributeTypeAndValue(ASN1OID type, String value) throws ASN1Exception {
		this.type.set(type);
		this.value.setString(value);
		modified = true;
	}
	
	/**
	 * Constructs an AttributeTypeAndValue
	 * @param type		A ASN1OID for the attribute type
	 * @param value		A byte array for the attribute value
	 */
	public AttributeTypeAndValue(ASN1OID type, byte[] value) {
		this.type.set(type);
		this.value.setValue(value);
		modified = true;
	}
	
	/**
	 * Decodes a AttributeTypeAndValue object from the supplied ASN1Decoder
	 * @param decoder			The decoder engine that will process the value
	 * @throws ASN1Exception	If there is an error decoding the value
	 */
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int seq = decoder.decodeSequence();
		// Decoding replaces the field objects rather than filling them, so an OID or value
		// returned by a getter earlier stays with its old content.
		type = decoder.decodeObjectIdentifier();
		value = decoder.decodeAny();
		decoder.endOf(seq);
	}
	
	/**
	 * Encodes a AttributeTypeAndValue object using the supplied ASN1Encoder
	 * @param encoder			The DER encoder engine that will process the value
	 * @throws ASN1Exception	If there is an error encoding the value
	 */
	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int seq = encoder.encodeSequence();
		encoder.encodeObjectIdentifier(type);
		encoder.encodeAny(value);
		encoder.endOf(seq);
	}

	/**
	 * gets the ASN1OID object representing the type attribute
	 * @return The ASN1OID for this attribute
	 */
	public ASN1OID getType() {
		return type;
	}
	
	/**
	 * Gets a recognized name for the TYPE OID
	 * @return  The name of the OID
	 */
	public String getTypeName() {
		// The name comes from the OID object; getTypeOID is the form to use for comparisons.
		return type.getName();
	}
	
	/**
	 * Returns the OID for this attribute
	 * @return	String containing OID in string form.
	 */
	public String getTypeOID() {
		return type.get();
	}
	
	/**
	 * Returns the attribute value as a byte array
	 * @return  byte array containing the value
	 */
	public byte[] getValueAsByteArray() {
		return value.getValue();
	}
	
	/**
	 * Getes the value for this ATAV structure as a String.
	 * This method may result in a failure if the types of strings represented by the
	 * underlying data cannot be represented in a String value (i.e.; non-printable 
	 * strings or OID containing encrypted data, etc)
	 * @return  String value for this method.
	 * @throws ASN1Exception	If the data in the ATAV structure cannot be read as a String
	 */
	public String getValueAsString() throws ASN1Exception {
		return value.getValueAsString();
	}
	
	/**
	 * sets the ASN 1 type for this ATAV structure
	 * @param type  ASN1OID for the type.
	 */
	public void setType(ASN1OID type) {
		modified = true;
		this.type.set(type);
	}
	
	/**
	 * Set the type from a string representation of the OID
	 * @param type 
	 */
	public void setType(String type) {
		modified = true;
		this.type.set(type);
	}
	
	/**
	 * Sets the value field for this attribute to the contents of value.  The
	 * value is immediately encoded with the DEREncoder and stored as raw bytes.
	 * @param value	The ASN1Type object whose DER encoding will be used to set the data
	 * @throws ASN1Exception 
	 */
	public void setValue(ASN1Type value) throws ASN1Exception {
		// A fresh encoder per call keeps bytes from an earlier setValue out of the stored value.
		DEREncoder der = new DEREncoder();
		value.encode(der);
		// Unlike the other setters this one does not set modified, so a cached encoding of this
		// attribute may not be rebuilt.
		this.value.setValue(der.toByteArray());
	}
	
	/**
	 * converts a String to an anonymous structure.
	 * @param value
	 * @throws ASN1Exception
	 */
	public void setValue(String value) throws ASN1Exception {
		modified = true;
		this.value.setString(value);
	}
	
	/**
	 * Sets the string representation used for the value of this attribute
	 * @param value		The value to insert
	 * @param type		The ASN1 String type to use
	 * @throws ASN1Exception
	 * @see ASN1Any
	 */
	public void setValue(String value, int type) throws ASN1Exception {
		modified = true;
		this.value.setString(value, type);
	}
	
	/**
	 * Sets the raw encode value for thie attribute to the contents in "value".
	 * This method does not process the structure in any way.
	 * @param value
	 */
	public void setValue(byte[] value) {
		modified = true;
		// The bytes are stored as given, so they must already be one complete DER element or the
		// enclosing encoding is invalid.
		this.value.setValue(value);
	}
}
